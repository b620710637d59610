/*
 * Adapter for rows backed by Gson JsonObject items that inflates the layout passed to its
 * constructor. convert binds nothing, so each row shows the layout as inflated.
 */
package com.welvozo.agentbuy.activity.mine.mineorderlist;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;

public class GoodListAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {
    GoodListAdapter goodListAdapter;
    Context context;

    public GoodListAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonObject jsonObject) {
    }
}
