/*
 * Fragment that lists the user's orders for one status. newInstance stores the status in the
 * arguments. onCreateBase wires the RecyclerView to the adapter and requests the first page
 * through query 3013. The reply's "orderInfo" array is parsed by Gson into ActivityInforBean
 * items, which replace the adapter's data.
 */
package com.welvozo.agentbuy.activity.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.fragment.BaseFM;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.mineorderlist.ActivityAdapter;
import com.welvozo.agentbuy.activity.mine.mineorderlist.ActivityInforBean;
import com.welvozo.comn.model.User;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineOrderNewFM extends BaseFM {
    private View mBaseView;
    SwipeRefreshLayout srflMineOrder;
    RecyclerView rvMineOrder;
    ActivityAdapter activityAdapter=new ActivityAdapter(R.layout.item_rv_mine_order,getActivity());

    /**
     * ActiveAndroid's executeSingle returns the first User row, or null if the table is empty. It
     * runs when the fragment is constructed.
     */
    private User user = new Select().from(User.class).executeSingle();
    /**
     * The tab position is used directly as the order_status value sent to the server.
     */
    public static MineOrderNewFM newInstance(int position){
        MineOrderNewFM mineOrderNewFM = new MineOrderNewFM();
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus",position);
        mineOrderNewFM.setArguments(bundle);
        return mineOrderNewFM;

    }

    @Override
    protected void onCreateBase() {
        mBaseView= setContentView(R.layout.mine_new_order_list);
        srflMineOrder = (SwipeRefreshLayout) mBaseView.findViewById(R.id.srflMineOrder);
        rvMineOrder = (RecyclerView) mBaseView.findViewById(R.id.rvMineOrder);
        rvMineOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMineOrder.setAdapter(activityAdapter);
        getRcData();
    }

    private void getRcData() {
        final JSONObject sendJsonOrderList = new JSONObject();
        try {
            sendJsonOrderList.put("user_id", user.getUserid());
            // getArguments() is only set by newInstance, so creating the fragment any other way
            // leaves it null here.
            sendJsonOrderList.put("order_status", getArguments().getInt("orderStatus"));
            sendJsonOrderList.put("order_status", getArguments().getInt("orderStatus"));
            // Only page 1, with up to 20 orders, is requested; this class has no paging.
            sendJsonOrderList.put("page",  1);
            sendJsonOrderList.put("limit", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseHttp.getInstance().query(3013, sendJsonOrderList, new HttpCallBack() {//获取订单列表数据

            @Override
            public void onSuccess(JSONObject t) {
                // A result other than "1" is ignored silently, and with no onFail override a
                // network failure also leaves the list unchanged.
                if ("1".equals(t.optString("result"))) {
                    JSONObject json = t.optJSONObject("data");

                    if (json.optInt("code") == 1) {//请求状态码
                        JSONArray modeJson = json.optJSONArray("orderInfo");
                        Gson gson=new Gson();
                        // TypeToken keeps the generic element type, which erasure would lose;
                        // without it Gson would not produce ActivityInforBean items.
                        List<ActivityInforBean> list=gson.fromJson(modeJson.toString(), new TypeToken<List<ActivityInforBean>>(){}.getType());
                        // The empty check keeps get(0) from being called on an empty list.
                        Log.e("TAG", "总活动数为："+list.size()+"     "+(list.isEmpty() ? "" : list.get(0).getTitle()));
                        activityAdapter.setNewData(list);
                    } else {
                        alert(json.optString("msg"));
                    }
                }
            }
        });
    }




    @Override
    public boolean setTitleIsShow() {
        // Hides the base fragment's title bar.
        return false;
    }
}
