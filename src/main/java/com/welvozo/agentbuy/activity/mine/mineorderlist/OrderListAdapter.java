/*
 * Binds order rows whose items are Gson JsonObject values. convert ignores the object itself and
 * only prepares each row's nested rlGoodsList, giving it a vertical LinearLayoutManager and the
 * GoodListAdapter passed to the constructor.
 */
package com.welvozo.agentbuy.activity.mine.mineorderlist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.welvozo.agentbuy.R;

public class OrderListAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {
    Context context;
    GoodListAdapter goodListAdapter;

    public OrderListAdapter(int layoutResId, Context context, GoodListAdapter goodListAdapter) {
        super(layoutResId);
        this.context = context;
        this.goodListAdapter = goodListAdapter;
    }


    @Override
    protected void convert(BaseViewHolder helper, JsonObject orderBean) {
        RecyclerView rlGoodsList = helper.getView(R.id.rlGoodsList);
        rlGoodsList.setLayoutManager(new LinearLayoutManager(context));
        // The same goodListAdapter instance is set on every row's nested list, so all rows show
        // that one adapter's data.
        rlGoodsList.setAdapter(goodListAdapter);
    }
}
