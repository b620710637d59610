/*
 * Shows one list of refund records, all filtered by the "type" string passed to newInstance. The
 * arguments are read back in the ActiveAndroid where clauses, the request body, the response
 * parser and each parsed record, so every path agrees on which list this fragment holds.
 * handleHttpData turns the server reply into Refund objects. bindItemData then fills each row,
 * picking a coloured status label from the state code and making a row clickable only when the
 * goods must be shipped back.
 */
package com.welvozo.agentbuy.activity.mine.refund.fm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.activeandroid.query.From;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.ui.fragment.AbsRecyclerViewFM;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.MineOrderReturnLogisticsUI;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.Refund;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundListRFM extends AbsRecyclerViewFM<Refund> {

    /**
     * Use this factory rather than the bare constructor: without the arguments Bundle,
     * getArguments() returns null and every later getString("type") call throws.
     */
    public static RefundListRFM newInstance(String type) {
        RefundListRFM fm = new RefundListRFM();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_rv_refund_list;
    }

    @Override
    protected void bindView(View fm) {
        super.bindView(fm);

    }

    @Override
    protected int setItemLayoutId(int viewType) {
        return R.layout.item_rv_refund;
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    @Override
    protected From setSqlParams(From sql) {
        // Uses the same filter as setDeleteSqlParams, so both reads and deletes on the given From
        // touch only rows whose type column equals this fragment's type.
        return sql.where("type = ?", getArguments().getString("type"));
    }

    @Override
    protected From setDeleteSqlParams(From sql) {
        return sql.where("type = ?", getArguments().getString("type"));
    }

    @Override
    protected int setHttpPort() {
        return 3218;
    }

    @Override
    protected org.json.JSONObject setHttpParams() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // Sends the same type to the server that filters the local rows, so fetched and stored
            // data describe the same list.
            object.put("type", getArguments().getString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected List<Refund> handleHttpData(org.json.JSONObject data) {
        String type = getArguments().getString("type");
        List<Refund> datalist = new ArrayList<>();
        // A list is built only when the outer result is "1", the inner code is 1 and the array is
        // non-empty. Any other reply yields an empty list rather than an error.
        if ("1".equals(data.optString("result"))) {//如果成功
            data = data.optJSONObject("data");
            if (1 == data.optInt("code")) {
                JSONArray array = data.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Reuses the data variable for each element; the outer objects are no
                        // longer needed once the array has been taken.
                        data = array.optJSONObject(i);
                        Refund refund = new Refund();
                        refund.setNid(data.optString("id"));
                        refund.setIcon(data.optString("icon"));
                        refund.setTitle(data.optString("goods_name"));
                        // Blank amounts and counts fall back to "0.00" and "0", so the row shows
                        // "￥0.00" and "x0" instead of a bare symbol.
                        if (Util.isEmpty(data.optString("refund"))) {
                            refund.setMoney("0.00");
                        } else {
                            refund.setMoney(data.optString("refund"));
                        }
                        if (Util.isEmpty(data.optString("count"))) {
                            refund.setNumber("0");
                        } else {
                            refund.setNumber(data.optString("count"));
                        }
                        refund.setRemarks(data.optString("msg"));
                        refund.setSpecInfo(data.optString("spec_info"));
                        refund.setState(data.optString("status"));
                        refund.setRefundType(data.optString("refund_type"));
                        // The type comes from the arguments, not the reply, so stored records
                        // match the where clauses above.
                        refund.setType(type);

                        datalist.add(refund);
                    }
                }
            }
        }
        return datalist;
    }

    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, final Refund data) {
        ((SimpleDraweeView) holder.getView(R.id.icon)).setImageURI(data.getIcon());
        holder.setText(R.id.name, data.getTitle());
        holder.setText(R.id.attrs, data.getSpecInfo());

        holder.setText(R.id.money, "￥" + data.getMoney());
        holder.setText(R.id.number, "x" + data.getNumber());
        // Clearing the text as well as hiding it keeps a reused holder from carrying the previous
        // row's remark.
        if (Util.isEmpty(data.getRemarks())) {
            holder.getView(R.id.remarks).setVisibility(View.GONE);
            holder.setText(R.id.remarks, "");
        } else {
            holder.getView(R.id.remarks).setVisibility(View.VISIBLE);
            holder.setText(R.id.remarks, "备注:" + data.getRemarks());
        }

        // The state string picks the label: "-1" is red for a refusal by the merchant, "0" and "1"
        // are orange "退款中" (refunding), and "3" is orange "退款成功" (refund succeeded). Any other
        // value hides the label.
        switch (data.getState()) {
            case "-1"://商家拒绝
                holder.getTextView(R.id.state).setTextColor(Color.parseColor("#F22A2A"));//红色
                holder.getView(R.id.state).setVisibility(View.VISIBLE);
                holder.setText(R.id.state, "商家拒绝");
                break;
            case "0":
                holder.getTextView(R.id.state).setTextColor(Color.parseColor("#FF9800"));//橙色
                holder.getView(R.id.state).setVisibility(View.VISIBLE);
                holder.setText(R.id.state, "退款中");
                break;
            case "1":
                holder.getTextView(R.id.state).setTextColor(Color.parseColor("#FF9800"));//橙色
                holder.getView(R.id.state).setVisibility(View.VISIBLE);
                holder.setText(R.id.state, "退款中");
                break;
            case "3"://已完成
                holder.getTextView(R.id.state).setTextColor(Color.parseColor("#FF9800"));//橙色
                holder.getView(R.id.state).setVisibility(View.VISIBLE);
                holder.setText(R.id.state, "退款成功");
                break;
            default:
                holder.getView(R.id.state).setVisibility(View.GONE);
                holder.setText(R.id.state, "");
                break;
        }
        // 退货退款 waiting for the goods: the row opens the return shipment
        if ("over".equals(data.getRefundType()) && "0".equals(data.getState())) {
            // This replaces the "退款中" text that case "0" just set, keeping its orange colour.
            holder.setText(R.id.state, "请寄回商品");
            holder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the record's nid, which was parsed from the reply's "id", as
                    // refund_id.
                    startActivity(new Intent(getActivity(), MineOrderReturnLogisticsUI.class).putExtra("refund_id", data.getNid()));
                }
            });
        } else {
            // Resetting the listener matters because holders are reused: otherwise a row that once
            // showed the ship-back state would still open the logistics screen.
            holder.setOnItemClickListener(null);
        }
    }

}
