/*
 * Shows a refund and after-sales screen, reached through the ARouter path on the class, with a tab
 * bar over a ViewPager of RefundListRFM pages. onCreateBase sets the layout and the title bar
 * colours and text, then finds the tab layout and the pager. initViewPager then builds one
 * fragment per stateValue entry, hands the fragments to MyPagerAdapter and links the tabs to the
 * pager. stateName and stateValue are matched by index, so tab i is titled stateName[i] and shows
 * the list created for stateValue[i].
 */
package com.welvozo.agentbuy.activity.mine.refund;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.mine.refund.fm.RefundListRFM;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/RefundMainUI")
public class RefundMainUI extends BaseUI {

    XTabLayout mTabLayout;
    ViewPager mViewPager;
    MyPagerAdapter myPagerAdapter;
    /**
     * Must have as many entries as stateValue, because the title loop calls getTabAt once for each
     * name.
     */
    String[] stateName = new String[]{"处理中", "已完成", "申请记录"};
    String[] stateValue = new String[]{"dispose", "Done", "record"};

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_refund_main);
        getTitleView().setBackgroundColor(ContextCompat.getColor(this, R.color.application_color));
        getTitleView().setContentColor(ContextCompat.getColor(this, R.color.white));
        getTitleView().setContent("退款售后");
        mTabLayout = (XTabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        initViewPager();


    }

    private void initViewPager() {
        //每个状态生成一个item 的数据源
        ArrayList<Fragment> list = new ArrayList<>();
        for (int i = 0; i < stateValue.length; i++) {
            list.add(RefundListRFM.newInstance(stateValue[i]));
        }
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // This call must come before setAdapter, because the pager and setupWithViewPager read
        // getCount, which dereferences mFragmentList.
        myPagerAdapter.setFragments(list);
        mViewPager.setAdapter(myPagerAdapter);
        //每个状态生成一个tab
        mViewPager.setOffscreenPageLimit(stateValue.length);
        for (int i = 0; i < stateValue.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }

        mTabLayout.setupWithViewPager(mViewPager);
        //设置tab title
        for (int i = 0; i < stateName.length; i++) {
            // Titles are set here after setupWithViewPager because MyPagerAdapter does not
            // override getPageTitle.
            mTabLayout.getTabAt(i).setText(stateName[i]);
        }
        // Opens on the first page, the list created for "dispose".
        mViewPager.setCurrentItem(0);
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;

        public void setFragments(ArrayList<Fragment> list) {
            this.mFragmentList = list;
        }


        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position,
                                   @NonNull Object object) {
            // Only delegates to the superclass, so primary-page handling stays the framework's
            // own.
            super.setPrimaryItem(container, position, object);
        }


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for this position; FragmentPagerAdapter calls this
            // only when its FragmentManager does not yet hold a fragment for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

    }


}
