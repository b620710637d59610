/*
 * Shows the month bill list with its own RecyclerView, swipe refresh and BaseQuickAdapter in place
 * of the generic list base. loadBills sends query 3217 with mode "month" and the chosen offset,
 * parses the array with Gson into MineBillBean items, and switches between the list and an
 * empty-state image. First display, the period picker, pull to refresh and a successful generate
 * request all reload through loadBills with userSelectTime. A row's child buttons either ask the
 * server to generate the statement (4106) or download the file and offer to share it.
 */
package com.welvozo.agentbuy.activity.mine.bill.fm;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.fragment.BaseFM;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.hzh.frame.widget.xdialog.XDialogRadioGroup;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.tools.ShareTools;
import com.welvozo.agentbuy.util.DownLoadFileUtils;

import java.io.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineBillMonthRFM extends BaseFM {
    private RecyclerView rlvBillMonth;
    private MineBillAdapter mineBillAdapter;
    private SwipeRefreshLayout srfBillMonth;
    private View mBaseView;
    private ImageView ivNoOrder;

    /**
     * The adapter is built with the fragment, before any view exists, so onCreateBase only needs
     * to attach it.
     */
    public MineBillMonthRFM() {
        mineBillAdapter = new MineBillAdapter(R.layout.item_fm_rv_mine_bill_list);
    }

    public static MineBillMonthRFM newInstance(String type) {
        MineBillMonthRFM rfm = new MineBillMonthRFM();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        rfm.setArguments(bundle);
        return rfm;
    }

    @Override
    protected void onCreateBase() {
        // Views are looked up before loadBills runs, since its callback touches srfBillMonth,
        // rlvBillMonth and ivNoOrder.
        mBaseView = setContentView(R.layout.frm_mine_bill_month);
        selectTime = (TextView) mBaseView.findViewById(R.id.tv_select_time);
        srfBillMonth = (SwipeRefreshLayout) mBaseView.findViewById(R.id.srfBillMonth);
        rlvBillMonth = (RecyclerView)mBaseView.findViewById(R.id.rlvBillMonth);
        ivNoOrder = (ImageView)mBaseView.findViewById(R.id.ivNoOrder);
        rlvBillMonth.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlvBillMonth.setAdapter(mineBillAdapter);
        mineBillAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to MineBillBean, so the adapter must hold only that type, which
                // loadBills supplies through Gson.
                final MineBillBean billInfo = (MineBillBean) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.download:

                        JSONObject params = new JSONObject();
                        try {
                            // Only the activity id is sent here, while the list fragment also
                            // sends brand_id.
                            params.put("activity_id",billInfo.getAct_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BaseHttp.getInstance().write(getActivity(), 4106, params, new HttpCallBack() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                if(1==object.optInt("result")){
                                    JSONObject data = object.optJSONObject("data");
                                    int code = data.optInt("code");
                                    // On code 1 the spinner is shown and the current period is
                                    // reloaded, so the row is redrawn from fresh server data.
                                    if(1==code){
                                        srfBillMonth.setRefreshing(true);
                                        loadBills(userSelectTime);
                                    }
                                }
                            }
                        });
                        break;
                    case R.id.create:
                        // Files go into the folder returned for "excle"; the saved name comes from
                        // the times-plus-label text and the URL, and the share step rebuilds the
                        // same name with subFileFullName to find the file.
                        final String localPath = DownLoadFileUtils.customLocalStoragePath("excle");
                        DownLoadFileUtils.downloadFile(getActivity(), billInfo.getUrl(), localPath,
                                billInfo.getTimes() + "对账单",
                                billInfo.getUrl());

                        // The share dialog opens right after the download call returns; sharing
                        // waits until the file is there.
                        new XDialog2Button(getActivity()).setMsg("分享到微信文件传输助手").setConfirmName("分享","取消").setCallback(new XDialog2Button.XDialog2ButtonCallBack() {
                            @Override
                            public void confirm() {
                                String file = localPath + DownLoadFileUtils.subFileFullName(billInfo.getTimes() + "对账单", billInfo.getUrl());
                                // If the file is not on disk yet, the user is told the download
                                // has not finished and must confirm again later.
                                if (!new File(file).exists()) {
                                    alert("对账单还未下载完成");
                                    return;
                                }
                                Log.e("TAG", "获取到的文件路径为："+file);
                                ShareTools.showWechatFriendsByFile("(对账单)"+billInfo.getName(), billInfo.getImg(),file);
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show();
                        break;
                    default:
                }
            }
        });

        // The first load starts before the picker entries are added; loadBills does not read
        // monthItems, so this order does not matter.
        loadBills(userSelectTime);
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
                        userSelectTime = item.get("value").toString();
                        selectTime.setText(item.get("name").toString());
                        Log.e("TAG", "选择了："+userSelectTime);
                        // Choosing a period reloads right away.
                        loadBills(userSelectTime);
                    }

                    @Override
                    public void cancel() {

                    }

                });
            }
        });
        srfBillMonth.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reuses the last chosen period, so the list stays on the same
                // month.
                srfBillMonth.setRefreshing(true);
                loadBills(userSelectTime);
            }
        });
    }

    /**
     * Current period offset as a string, "0" for this month; only the picker's confirm changes it.
     */
    String userSelectTime= "0";
    TextView selectTime;
    List<HashMap<String, Object>> monthItems = new ArrayList<>();
    /**
     * The time parameter is sent as addTime; loadBills("2") requests
     * {"mode":"month","addTime":"2"}, the month before last. Both callbacks stop the refresh
     * spinner first.
     */
    private void loadBills(String time){
        JSONObject values = new JSONObject();
        try {
            values.put("mode","month");
            values.put("addTime",time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3217, values, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                srfBillMonth.setRefreshing(false);
                if(object.optInt("result")>0) {
                    JSONObject data = object.optJSONObject("data");
                    int code = data.optInt("code");
                    if (code > 0) {
                        JSONArray jsonArray = data.optJSONArray("data");

                        //没有结果
                        if(jsonArray.length()==0){
                            rlvBillMonth.setVisibility(View.GONE);
                            ivNoOrder.setVisibility(View.VISIBLE);
                            //有结果
                        }else{
                            ivNoOrder.setVisibility(View.GONE);
                            rlvBillMonth.setVisibility(View.VISIBLE);
                            // Gson maps each array element to MineBillBean by field name;
                            // setNewData replaces the adapter's items, so a reload shows only the
                            // new period.
                            List<MineBillBean> billList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MineBillBean>>() {
                            }.getType());
                            mineBillAdapter.notifyDataSetChanged();
                            mineBillAdapter.setNewData(billList);

                        }
                    } else {
                        // A positive result whose code is 0 or less shows the server's msg; a
                        // result of 0 or less shows nothing and leaves the list as it was.
                        alert(data.optString("msg"));
                    }
                }
            }
            @Override
            public void onFail() {
                // On a failed request a generic message is shown and the list keeps its previous
                // items.
                super.onFail();
                srfBillMonth.setRefreshing(false);
                alert("服务器打了一个盹！");
            }
        });
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }
}
