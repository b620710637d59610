/*
 * Shows a list of bill statements for one period type, taken from the "type" argument given to
 * newInstance. The base AbsRecyclerViewFM drives the list: setHttpParams builds the request for
 * query 3217, handleHttpData turns the reply into MineBill rows, and bindItemData draws each row,
 * while setSqlParams and setDeleteSqlParams filter cached rows by the same type. For the "month"
 * type, bindView also offers a picker of three period offsets; the choice is kept in
 * userSelectTime and sent as addTime on the next refresh. Each row's first button asks the server
 * to generate a statement, and once the row has a file URL a second button downloads and shares
 * it.
 */
package com.welvozo.agentbuy.activity.mine.bill.fm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.From;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.fragment.AbsRecyclerViewFM;
import com.hzh.frame.util.FileUtil;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.hzh.frame.widget.xdialog.XDialogRadioGroup;
import com.hzh.frame.widget.xdialog.XDialogSubmit;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.tools.ShareTools;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.MineBill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineBillListRFM extends AbsRecyclerViewFM<MineBill> {

    /**
     * Stores the period type under "type"; bindView, both SQL filters, setHttpParams and
     * handleHttpData read it back through getArguments(), so they expect the fragment to be
     * created here.
     */
    public static MineBillListRFM newInstance(String type) {
        MineBillListRFM rfm = new MineBillListRFM();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        rfm.setArguments(bundle);
        return rfm;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fm_rv_mine_bill_list;
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    LinearLayout recyclerViewBg;
    TextView selectTime;
    LinearLayout llBill;

    /**
     * Picker entries for the month type: each map holds a display "name" and an offset "value",
     * "0" for this month, "1" for last month and "2" for the month before.
     */
    List<HashMap<String, Object>> monthItems = new ArrayList<>();
    @Override
    protected void bindView(View view) {
        selectTime = (TextView) view.findViewById(R.id.tv_select_time);
        recyclerViewBg = (LinearLayout) view.findViewById(R.id.recyclerViewBg);
        llBill = (LinearLayout) view.findViewById(R.id.llBill);
        // Only the month type gets the picker; equals is called on the argument itself, so "type"
        // must not be null here.
        if(getArguments().getString("type").equals("month")){
            HashMap<String,Object> thisMonth = new HashMap();
            thisMonth.put("name","本月");
            thisMonth.put("value","0");
            monthItems.add(thisMonth);
            HashMap<String,Object> lastMonth = new HashMap();
            lastMonth.put("name","上月");
            lastMonth.put("value","1");
            monthItems.add(lastMonth);

            HashMap<String,Object> monthBeforeLast = new HashMap();
            monthBeforeLast.put("name","上上月");
            monthBeforeLast.put("value","2");
            monthItems.add(monthBeforeLast);
            selectTime.setVisibility(View.VISIBLE);
            selectTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XDialogRadioGroup().show(getActivity(), monthItems, new XDialogRadioGroup.IRadioGroupDialogCallBack() {
                        @Override
                        public void confirm(HashMap<String, Object> item) {
                            // Picking a period stores the offset and the label, and loads the list
                            // of that period.
                            userSelectTime = item.get("value").toString();
                            selectTime.setText(item.get("name").toString());
                            onRefresh();
                        }

                        @Override
                        public void cancel() {

                        }

                    });
                }
            });
        }else{
            selectTime.setVisibility(View.GONE);
        }
        setLoadPattern(2);
    }
    /**
     * Offset of the chosen period, "0" until the user picks one; setHttpParams sends it only for
     * the month type.
     */
    String userSelectTime="0";
    @Override
    protected From setSqlParams(From from) {
        // Restricts cached MineBill rows to this fragment's type, the same value handleHttpData
        // stamps on each model, so lists of different types do not mix.
        return from.where("type = ?",getArguments().getString("type"));
    }

    @Override
    protected From setDeleteSqlParams(From from) {
        // Deletes use the same type filter, so clearing this list's cache leaves rows of other
        // types in place.
        return from.where("type = ?",getArguments().getString("type"));
    }

    /**
     * Click handler for a row's second button: fetches the statement file as raw bytes while a
     * submit dialog is shown, saves it under the last path segment of its URL, then offers to
     * share the saved file to WeChat.
     */
    class DownloadBill implements View.OnClickListener{
        MineBill model;
        XDialogSubmit mSubmit;

        public DownloadBill(MineBill model) {
            this.model = model;
            // The dialog is built when the row is bound, so getActivity() must already be
            // available at bind time.
            mSubmit = new XDialogSubmit(getActivity());
        }

        @Override
        public void onClick(View view) {
            mSubmit.show();
            BaseHttp.getInstance().get(model.getFileUrl(), new HttpCallBack(HttpCallBack.MODE_BYTES) {
                @Override
                public void onSuccess(byte[] data) {
                    if(model.getFileUrl().lastIndexOf("/")>0){
                        final String fileLocalPath = FileUtil.saveLocal2ByteArray(data,model.getFileUrl().substring(model.getFileUrl().lastIndexOf("/")+1));
                        new XDialog2Button(getActivity()).setMsg("分享到微信文件传输助手").setConfirmName("分享","取消").setCallback(new XDialog2Button.XDialog2ButtonCallBack() {
                            @Override
                            public void confirm() {
                                ShareTools.showWechatFriendsByFile("(对账单)"+model.getName(),"http://img.example/img/icon.png",fileLocalPath);
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                    }else{
                        alert("下载失败");
                    }
                    // The progress dialog closes on both outcomes; on success this happens after
                    // the share dialog has been opened.
                    mSubmit.dismiss();
                }
                @Override
                public void onFail() {
                    mSubmit.dismiss();
                }
            });
        }
    }

    /**
     * Click handler for a row's first button: sends write request 4106 with the row's brand id and
     * activity id so the server generates the statement.
     */
    class CreateBillOnclick implements View.OnClickListener{
        MineBill model;

        public CreateBillOnclick(MineBill model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            JSONObject params = new JSONObject();
            try {
                params.put("brand_id",model.getBrandId());
                params.put("activity_id",model.getNid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaseHttp.getInstance().write(getActivity(), 4106, params, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject object) {
                    if(1==object.optInt("result")){
                        JSONObject data = object.optJSONObject("data");
                        data.optInt("code");
                    }
                }
            });
        }
    }

    @Override
    protected int setHttpPort() {
        // Query number for the bill list; the month fragment uses the same query with mode
        // "month".
        return 3217;
    }

    @Override
    protected JSONObject setHttpParams() {
        // Builds {"mode": type} and, for month only, adds the picked offset; after choosing last
        // month the body is {"mode":"month","addTime":"1"}.
        JSONObject params = new JSONObject();
        try {
            params.put("mode",getArguments().getString("type"));
            if ("month".equals(getArguments().getString("type"))){
                params.put("addTime",userSelectTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected List<MineBill> handleHttpData(JSONObject data) {
        String type = getArguments().getString("type");
        List<MineBill> list = new ArrayList<>();
        if(data.optInt("result")>0){
            JSONObject result = data.optJSONObject("data");
            if(result.optInt("code")>0){
                JSONArray array = result.optJSONArray("data");
                if(array.length()>0){
                    for(int i=0;i<array.length();i++){
                        JSONObject object = array.optJSONObject(i);
                        MineBill model = new MineBill();
                        model.setNid(object.optString("act_id"));
                        model.setBrandId(object.optString("goods_brand_id"));
                        model.setIcon(object.optString("img"));
                        model.setName(object.optString("name"));
                        model.setNumber(object.optString("number"));
                        model.setPrice(object.optString("price"));
                        model.setCreateTime(object.optString("createTime"));
                        model.setEndTime(object.optString("times"));
                        model.setContent(object.optString("content"));
                        // Empty until the statement is generated (4106).
                        model.setFileUrl(object.optString("url"));
                        model.setPreviewUrl(object.optString("previewUrl"));
                        model.setType(type);
                        list.add(model);
                    }
                }else{
                    // An empty array hides the period picker; only bindView makes it visible
                    // again.
                    selectTime.setVisibility(View.GONE);
                }
            }
        }
        return list;
    }

    @Override
    protected int setItemLayoutId(int viewType) {
        return R.layout.item_fm_rv_mine_bill_list;
    }

    @Override
    protected void bindItemData(RecyclerViewHolder holder, int position, MineBill model) {
        BaseImage.getInstance().loadRounded(model.getIcon(),(SimpleDraweeView) holder.getView(R.id.icon));
        holder.setText(R.id.name,model.getName());

        holder.setText(R.id.endTime,model.getEndTime()+"结束");
        holder.setText(R.id.content,"暂无对账信息");
        if(Util.isEmpty(model.getFileUrl())){
            holder.getView(R.id.download).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_down);
            holder.setText(R.id.download,"生成对账单");
            holder.getView(R.id.create).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_up);
            holder.getView(R.id.create).setOnClickListener(null);
        }else{
            holder.getView(R.id.download).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_down);
            holder.setText(R.id.download,"重新账单");
            holder.getView(R.id.create).setBackgroundResource(R.drawable.bg_fillet_item_fm_rv_mine_bill_list_down);
            holder.getView(R.id.create).setOnClickListener(new DownloadBill(model));
        }
        // The first button requests generation in both states, so a statement can be generated
        // again after it exists.
        holder.getView(R.id.download).setOnClickListener(new CreateBillOnclick(model));

    }
}
