/*
 * Lists bonus records of one type, taken from the "type" argument. AbsRecyclerViewFM drives the
 * loading; this class supplies the layouts, where clauses for reading and deleting stored
 * MineBalance rows, request code and body, response parsing and row binding. Every one of these
 * hooks reads the same "type" argument, so the fragment has to be created through newInstance.
 */
package com.welvozo.agentbuy.activity.mine.bonus.fm;

import android.os.Bundle;
import android.view.View;

import com.activeandroid.query.From;
import com.hzh.frame.ui.fragment.AbsRecyclerViewFM;
import com.hzh.frame.util.Util;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.model.MineBalance;
import com.welvozo.comn.tools.UserTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineBonusListRFM extends AbsRecyclerViewFM<MineBalance> {

    /**
     * The type is stored in the arguments bundle, so it is kept when the system re-creates the
     * fragment.
     */
    public static MineBonusListRFM newInstance(String type){
        MineBonusListRFM fragment = new MineBonusListRFM();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_rv_mine_bonus_list;
    }

    @Override
    protected int setItemLayoutId(int itemType) {
        return R.layout.item_fm_rv_mine_bonus_list;
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    @Override
    protected void bindView(View rootView) {
        setLoadPattern(2);
    }
    @Override
    protected From setSqlParams(From from) {
        // Reads only stored rows of this fragment's type, so the two tabs do not mix records.
        return from.where("type = ?", getArguments().getString("type"));
    }
    @Override
    protected From setDeleteSqlParams(From from) {
        // The same filter for deletion, so deletes touch only rows of this tab's type.
        return from.where("type = ?", getArguments().getString("type"));
    }
    @Override
    protected int setHttpPort() {
        return 3066;
    }
    @Override
    protected JSONObject setHttpParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", UserTools.getInstance().getUserId());
            // The server receives the type under "mode".
            params.put("mode", getArguments().getString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    @Override
    protected List<MineBalance> handleHttpData(JSONObject response) {
        String type = getArguments().getString("type");
        List<MineBalance> list = new ArrayList<>();
        // Records are read only when top-level "result" and nested "code" are both positive;
        // otherwise, or when the inner "data" array is absent, an empty list is returned.
        if(response.optInt("result") > 0){
            JSONObject jsonObject = response.optJSONObject("data");
            if(jsonObject.optInt("code") > 0){
                JSONArray array = jsonObject.optJSONArray("data");
                if(array != null){
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        MineBalance data = new MineBalance();
                        // A "-" op_type gives a negative amount: money 12.5 with op_type "-" is
                        // stored as -12.5.
                        if("-".equals(json.optString("op_type"))){
                            data.setMoney(-json.optDouble("money"));
                        }else{
                            data.setMoney(json.optDouble("money"));
                        }
                        // createTime is kept as a long and later turned into a date with new Date,
                        // so it is read as epoch milliseconds.
                        data.setDate(json.optLong("createTime"));
                        data.setName(json.optString("content"));
                        // Tagged with the fragment's type so the type-filtered queries above match
                        // these rows.
                        data.setType(type);
                        list.add(data);
                    }
                }
            }
        }
        return list;
    }
    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, MineBalance data) {
        holder.setText(R.id.week, Util.getWeek(new Date(data.getDate())));
        holder.setText(R.id.time, Util.long2DateString(data.getDate() + "", "HH:mm"));
        holder.setText(R.id.name,Util.long2DateString(data.getDate() + "", "yyyy.MM.dd HH:mm:ss") + " " +  data.getName());
        // Every row uses the same icon.
        holder.getImageView(R.id.icon).setImageResource(R.mipmap.ui_mine_ljxf);
        // The sign is added by hand: -12.5 takes the middle branch, formats 12.5 and prefixes "-";
        // zero gets no sign.
        if(data.getMoney() > 0){
            holder.setText(R.id.money,"+" + Util.doubleFormat(data.getMoney()));
        }else if(data.getMoney() < 0){
            holder.setText(R.id.money,"-" + Util.doubleFormat(-data.getMoney()));
        }else{
            holder.setText(R.id.money,"" + Util.doubleFormat(data.getMoney()));
        }
    }
}
