/*
 * Hosts the customer statement screen: two fragments, one per reconciliation mode, sit in a
 * ViewPager whose pages are mirrored as tabs in a TabLayout. stateName and stateValue are parallel
 * arrays, index 0 for the activity page and 1 for the month page; the values go to the fragments
 * and the names become tab labels. initViewPager runs only after the views are looked up in
 * onCreateBase.
 */
package com.welvozo.agentbuy.activity.mine.bill;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.bill.fm.MineBillAcRFM;
import com.welvozo.agentbuy.activity.mine.bill.fm.MineBillMonthRFM;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：用户中心-客户账单
 */
@Route(path = "/mine/MineBillUI")
public class MineBillUI extends BaseUI {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    MyPagerAdapter myPagerAdapter;
    /**
     * Tab labels by page index; this array must not be longer than the fragment list, or getTabAt
     * below returns null.
     */
    String[] stateName = {"按活动对账", "按月对账"};
    String[] stateValue = {"activity", "month"};

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_bill);
        getTitleView().setContent("客户对账");
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        initViewPager();
    }

    private void initViewPager() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();

        mFragmentList.add(MineBillAcRFM.newInstance(stateValue[0]));
        mFragmentList.add(MineBillMonthRFM.newInstance(stateValue[1]));

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // The list has to be set before setAdapter, because ViewPager asks getCount straight away
        // and a null list would fail.
        myPagerAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(myPagerAdapter);

        //设置缓存界面数
        mViewPager.setOffscreenPageLimit(stateValue.length);
        //添加Tab页
        for (int i = 0; i < stateValue.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        // setupWithViewPager rebuilds the tabs from the adapter, whose page titles are empty, so
        // the labels have to be set after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < stateName.length; i++) {
            mTabLayout.getTabAt(i).setText(stateName[i]);
        }
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_c_666666), ContextCompat.getColor(this, R.color.application_color));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.application_color));
        //选择第一页
        mViewPager.setCurrentItem(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);

        }

        public void setFragments(ArrayList<Fragment> mFragmentList) {
            this.mFragmentList = mFragmentList;
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions map one to one to the list: 0 is MineBillAcRFM, 1 is MineBillMonthRFM.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
