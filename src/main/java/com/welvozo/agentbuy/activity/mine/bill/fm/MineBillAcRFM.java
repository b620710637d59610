/*
 * Shows statements per activity in a pull-to-refresh list and handles the two buttons of each row.
 * loadBills queries request 3217 with mode "activity", shows the empty image when nothing comes
 * back and otherwise fills MineBillAdapter from the parsed array. The generate button posts
 * request 4106 for the row's activity and reloads the list when the server confirms, which is how
 * a row gets its url; the other button, active only once a url exists, starts the file download
 * and opens a dialog that shares the saved file.
 */
package com.welvozo.agentbuy.activity.mine.bill.fm;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.fragment.BaseFM;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.tools.ShareTools;
import com.welvozo.agentbuy.util.DownLoadFileUtils;

import java.io.File;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineBillAcRFM extends BaseFM {
    private View mBaseView;
    private SwipeRefreshLayout srfBillAc;
    private RecyclerView rlvBillAc;
    private ImageView ivNoOrder;
    private MineBillAdapter mineBillAdapter;

    /**
     * The mode string is stored in the arguments under "type"; loadBills sets its own mode in the
     * query.
     */
    public static MineBillAcRFM newInstance(String type) {
        MineBillAcRFM mineBillAcRFM = new MineBillAcRFM();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        mineBillAcRFM.setArguments(bundle);
        return mineBillAcRFM;
    }


    /**
     * The adapter is made here so it already exists when onCreateBase attaches it and registers
     * the child click listener on it.
     */
    public MineBillAcRFM() {
        mineBillAdapter = new MineBillAdapter(R.layout.item_fm_rv_mine_bill_list);
    }

    @Override
    protected void onCreateBase() {
        mBaseView = setContentView(R.layout.frm_mine_bill_ac);
        srfBillAc = (SwipeRefreshLayout) mBaseView.findViewById(R.id.srfBillAc);
        rlvBillAc = (RecyclerView) mBaseView.findViewById(R.id.rlvBillAc);
        ivNoOrder = (ImageView) mBaseView.findViewById(R.id.ivNoOrder);
        rlvBillAc.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlvBillAc.setAdapter(mineBillAdapter);
        // The first load runs without the spinner; only a pull or a confirmed generate sets
        // refreshing to true before loading.
        loadBills();
        srfBillAc.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srfBillAc.setRefreshing(true);
                loadBills();
            }
        });
        mineBillAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // addOnClickListener in MineBillAdapter decides which child ids reach this switch,
                // and create is registered only for rows with a url.
                final MineBillBean mineBillBean = (MineBillBean) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.create://下载文件
                        // confirm rebuilds the same localPath and name (times plus 对账单, combined
                        // with the url by subFileFullName), so both calls must stay in step or
                        // sharing looks in the wrong place.
                        final String localPath = DownLoadFileUtils.customLocalStoragePath("excle");
                        DownLoadFileUtils.downloadFile(getActivity(), mineBillBean.getUrl(), localPath,mineBillBean.getTimes()+"对账单", mineBillBean.getUrl());
                        XDialog2Button dialog = new XDialog2Button(getActivity());
                        // The dialog opens right after starting the download; sharing waits until
                        // the file is there.
                        dialog
                                .setMsg("分享到微信文件传输助手")
                                .setConfirmName("分享", "取消")
                                .setCallback(new XDialog2Button.XDialog2ButtonCallBack() {
                                    @Override
                                    public void confirm() {
                                        // For example times T gives the name T对账单, and the path is
                                        // localPath followed by what subFileFullName makes of that
                                        // name and the url.
                                        String file = localPath + DownLoadFileUtils.subFileFullName(mineBillBean.getTimes()+"对账单", mineBillBean.getUrl());
                                        if (!new File(file).exists()) {
                                            alert("对账单还未下载完成");
                                            return;
                                        }
                                        Log.e("TAG", "获取到的文件路径为：" + file);
                                        ShareTools.showWechatFriendsByFile("(对账单)"+mineBillBean.getName(), mineBillBean.getImg(), file);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                })
                                .show();
                        break;
                    case R.id.download://生成对账单
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Should put throw, the request is still sent, just without
                            // activity_id.
                            jsonObject.put("activity_id", mineBillBean.getAct_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BaseHttp.getInstance().write(getActivity(), 4106, jsonObject, new HttpCallBack() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                if (1 == data.optInt("result")) {
                                    // Only a result of 1 with data.code 1 triggers a reload; any
                                    // other answer leaves the list as it is and shows nothing.
                                    if (1 == data.optJSONObject("data").optInt("code")) {
                                        srfBillAc.setRefreshing(true);
                                        loadBills();
                                    }
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    private void loadBills() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode","activity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSuccess clears the spinner before looking at the result, and onFail clears it as well,
        // so a failed request also stops it.
        BaseHttp.getInstance().query(3217, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                srfBillAc.setRefreshing(false);
                // A result of 0 or below is ignored quietly; a positive result with a code of 0 or
                // below shows the server's msg instead.
                if (data.optInt("result")>0) {
                    JSONObject object = data.optJSONObject("data");
                    if (object.optInt("code")>0){
                        JSONArray jsonArray = object.optJSONArray("data");
                        // An empty array only swaps the list for the ivNoOrder image; the
                        // adapter's earlier rows stay in it, hidden, until the next non-empty
                        // answer.
                        if (jsonArray.length()==0) {
                            rlvBillAc.setVisibility(View.GONE);
                            ivNoOrder.setVisibility(View.VISIBLE);
                        }else{
                            ivNoOrder.setVisibility(View.GONE);
                            rlvBillAc.setVisibility(View.VISIBLE);
                            // Gson maps each JSON object onto MineBillBean by field name;
                            // setNewData then replaces the adapter's whole list.
                            List<MineBillBean> mineBillBeans = new Gson().fromJson(jsonArray.toString(),
                                    new TypeToken<List<MineBillBean>>() {
                                    }.getType());
                            mineBillAdapter.notifyDataSetChanged();
                            mineBillAdapter.setNewData(mineBillBeans);
                        }
                    }else{
                        alert(object.optString("msg"));
                    }
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                srfBillAc.setRefreshing(false);
                alert("服务器打了一个盹！");
            }
        });
    }
}
