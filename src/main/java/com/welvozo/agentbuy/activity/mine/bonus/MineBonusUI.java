/*
 * Shows two tabs, each backed by a MineBonusListRFM page that lists one kind of bonus record.
 * onCreateBase sets the layout and title, finds the tab bar and pager, then initViewPager builds
 * one fragment per entry of stateValue, gives them to MyPagerAdapter and binds the tab bar to the
 * pager. stateName and stateValue are parallel arrays: index i gives both a tab's label and the
 * type string handed to its fragment, so they must keep the same length and order.
 */
package com.welvozo.agentbuy.activity.mine.bonus;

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
import com.welvozo.agentbuy.activity.mine.bonus.fm.MineBonusListRFM;

import java.util.ArrayList;
import java.util.List;

@Route(path="/mine/MineBonusUI")
public class MineBonusUI extends BaseUI {
    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Tab labels, paired by index with stateValue.
     */
    String[] stateName = new String[]{"销售返利","邀请返利"};
    /**
     * Type strings passed to MineBonusListRFM.newInstance, where each one filters the stored rows
     * and is sent as the request "mode".
     */
    String[] stateValue = new String[]{"sell_rebate","Invite_rebate"};

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_mine_bonus);
        getTitleView().setContent("奖金明细");
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Runs after both views are found, since it uses both.
        initViewPager();
    }
    private void initViewPager() {
        ArrayList<Fragment> list = new ArrayList<>();
        for (int i = 0; i < stateValue.length; i++) {
            list.add(MineBonusListRFM.newInstance(stateValue[i]));
        }
        // The fragment list is set before the adapter goes to the pager, because getItem and
        // getCount read that list.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setFragments(list);
        mViewPager.setAdapter(myPagerAdapter);
        // The limit equals the page count, two here, so both pages are kept alive when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(stateValue.length);
        for (int i = 0; i < stateValue.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        // setupWithViewPager clears existing tabs and rebuilds them from the adapter, so the tabs
        // added above are replaced and labels can only be set afterwards.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < stateName.length; i++) {
            // getTabAt is non-null here only because the tab count equals the adapter's count,
            // stateValue.length, which matches stateName.length.
            mTabLayout.getTabAt(i).setText(stateName[i]);
        }
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.text_c_666666)
                , ContextCompat.getColor(this, R.color.application_color));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.application_color));
        mViewPager.setCurrentItem(0);
    }
    MyPagerAdapter myPagerAdapter;
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        public void setFragments(ArrayList<Fragment> mFragmentList) {
            this.mFragmentList = mFragmentList;
        }
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
