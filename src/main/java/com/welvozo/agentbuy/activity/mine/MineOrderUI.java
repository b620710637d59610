/*
 * Tabbed list of the user's orders: each tab index maps to one status and a MineOrderRFM built for
 * it, and the Intent's "order_status" picks the tab that opens first.
 */
package com.welvozo.agentbuy.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

/** 我的订单: one MineOrderRFM page per order status; the extra "order_status" picks the first page. */
@Route(path = "/mine/MineOrderUI")
public class MineOrderUI extends BaseUI {

    static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价"};
    /**
     * Paired by index with TITLES, so both arrays must stay the same length and order.
     */
    static final int[] STATUSES = {0, 10, 20, 30, 40};

    @ViewInject(R.id.tablayout)
    TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_order);
        getTitleView().setContent("我的订单");
        // Keeps every page alive, so switching tabs does not rebuild the lists.
        viewPager.setOffscreenPageLimit(STATUSES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MineOrderRFM.newInstance(STATUSES[position]);
            }

            @Override
            public int getCount() {
                return STATUSES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        int status = getIntent().getIntExtra("order_status", 0);
        // Looks for the tab whose status matches; for example, 20 opens index 2, 待发货. An unknown
        // status leaves the first tab, 全部, showing.
        for (int i = 0; i < STATUSES.length; i++) {
            if (STATUSES[i] == status) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
