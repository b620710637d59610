/*
 * Builds the discover tab as a ViewPager with one FindListRFM page per stateValue key and tabs
 * labelled from stateName. onCreateBase styles the title bar, finds the tab layout and pager, and
 * then calls initViewPager. That method creates the pages, binds them through MyPagerAdapter,
 * links the tabs to the pager and labels each tab by its index.
 */
package com.welvozo.agentbuy.activity.find;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.hzh.frame.ui.fragment.BaseFM;
import com.hzh.frame.util.StatusBarUtil;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.find.fm.FindListRFM;

import java.util.ArrayList;
import java.util.List;

public class FindMainFM extends BaseFM {

    View mView;
    XTabLayout mTabLayout;
    ViewPager mViewPager;
    MyPagerAdapter myPagerAdapter;

    /**
     * These two arrays are parallel: tab i shows stateName[i] and loads the page for
     * stateValue[i], so their lengths must match.
     */
    String[] stateName = {"公告信息", "品牌资讯"};
    String[] stateValue = {"find_1", "find_2"};


    @Override
    protected void onCreateBase() {
        mView = setContentView(R.layout.fm_find_main);
        // The status bar view goes in at index 0 so that it sits above the title content.
        getTitleView().addView(StatusBarUtil.createStatusBarView(getActivity(), ContextCompat.getColor(getActivity(), R.color.application_color)), 0);
        getTitleView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.application_color));
        getTitleView().setContentColor(ContextCompat.getColor(getActivity(), R.color.white));
        getTitleView().setLeftIsShow(false);
        getTitleView().setContent("发现");

       mTabLayout= mView.findViewById(R.id.tablayout);
        mViewPager = mView.findViewById(R.id.viewPager);

        initViewPager();

    }

    private void initViewPager() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();

        for (int i = 0; i < stateValue.length; i++) {
            mFragmentList.add(FindListRFM.newInstance(stateValue[i]));
        }
        //创建adapter适配器
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        myPagerAdapter.setFragments(mFragmentList);
        //绑定适配器
        mViewPager.setAdapter(myPagerAdapter);
        // The limit equals the page count, so both pages stay loaded while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(stateValue.length);

        for (int i = 0; i < stateValue.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        //给TabLayout设置与ViewPager进行联动
        mTabLayout.setupWithViewPager(mViewPager);
        // The adapter gives no page titles, so labels are set by index after linking, and getTabAt
        // needs a tab at every stateName index.
        for (int i = 0; i < stateName.length; i++) {
            XTabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(stateName[i]);
        }

        mViewPager.setCurrentItem(0);
    }

    /**
     * getItem and getCount read mFragmentList, so setFragments must be called before the adapter
     * is attached to the pager.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);

        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> mFragmentList) {
            // This keeps the caller's list itself, not a copy.
            this.mFragmentList = mFragmentList;

        }

        @Override
        //得到每一个item
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        //item的数量
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
