/*
 * Binds each ActivityInforBean to one row of a BaseQuickAdapter list: the bean's title goes into
 * the shopname view, and the row's nested recyclerviewChild gets a vertical LinearLayoutManager
 * built from the stored context. Only the layout manager is set on that child list here, and
 * orderinfoList is not read in convert.
 */
package com.welvozo.agentbuy.activity.mine.mineorderlist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.agentbuy.R;

public class ActivityAdapter extends BaseQuickAdapter<ActivityInforBean, BaseViewHolder> {
    Context context;

    public ActivityAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }



    @Override
    protected void convert(BaseViewHolder helper, ActivityInforBean orderBean) {
        helper.setText(R.id.shopname, orderBean.getTitle());
       RecyclerView recyclerviewChild = helper.getView(R.id.recyclerviewChild);
        // A new LinearLayoutManager is created on every bind, so a recycled row gets a fresh
        // manager each time it is reused.
        recyclerviewChild.setLayoutManager(new LinearLayoutManager(context));
    }
}
