/*
 * Shows a banner above three tabbed ActivityListRFM pages built from the paired arrays stateName
 * and stateValue, with title-bar buttons for the drawer, search and the IM session screen. Banner
 * data is fetched on creation, on every tab selection and on every onResume; the request carries
 * no tab value, so each fetch asks for the same list. Each fetch rebuilds the banner's click
 * handler, item adapter and data through bindBannerData.
 */
package com.welvozo.agentbuy.activity.activity;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.fragment.BaseFM;
import com.hzh.frame.util.StatusBarUtil;
import com.hzh.frame.util.Util;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.MainUI;
import com.welvozo.agentbuy.activity.activity.fm.ActivityListRFM;
import com.welvozo.agentbuy.activity.store.index.autoscrollviewpager.BGABanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMainFM extends BaseFM {
    View mView;
    AppBarLayout appBarLayout;
    BGABanner banner;
    XTabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Labels and state values pair up by index and must keep the same length, since tabs are
     * created from stateValue but labelled from stateName.
     */
    String[] stateName = {"热播", "预告", "团购"};
    String[] stateValue = {"1", "2", "3"};

    @Override
    protected void onCreateBase() {
        mView = setContentView(R.layout.fm_activity_main);
        LinearLayout title = mView.findViewById(R.id.title);
        banner = mView.findViewById(R.id.banner);
        mTabLayout = mView.findViewById(R.id.tablayout);
        mViewPager = mView.findViewById(R.id.viewPager);
        mView.findViewById(R.id.left).setOnClickListener(new TitleLeftOnclick());
        mView.findViewById(R.id.titleSearch).setOnClickListener(new TitleSearchOnclick());
        mView.findViewById(R.id.right).setOnClickListener(new TitleRightOnclick());

        // The tab listener is attached after initViewPager, so the selection made while linking
        // the tabs does not start an extra banner load.
        initViewPager();
        loadBannerData();

        // Puts the view from StatusBarUtil before every other child of the title bar.
        title.addView(StatusBarUtil.createStatusBarView(getActivity(), 0), 0);
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                loadBannerData();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }


    MyPagerAdapter myPagerAdapter;

    private void initViewPager() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        for (int i = 0; i < stateValue.length; i++) {
            mFragmentList.add(ActivityListRFM.newInstance(stateValue[i]));
        }

        // getChildFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        myPagerAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(myPagerAdapter);
        // A limit equal to the page count keeps all three lists alive while swiping between them.
        mViewPager.setOffscreenPageLimit(stateValue.length);

//创建标题,初始化TabLayout
        for (int i = 0; i < stateValue.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mTabLayout.setupWithViewPager(mViewPager);
        // MyPagerAdapter supplies no page titles, so the labels are set by index after the tabs
        // are linked to the pager.
        for (int i = 0; i < stateName.length; i++) {
            mTabLayout.getTabAt(i).setText(stateName[i]);
        }
        mViewPager.setCurrentItem(0);
    }

    /**
     * Does nothing before the view exists; position must be a valid tab index, 0 to 2 here, or
     * getTabAt returns null.
     */
    public void setVPTitles(int position, String title) {
        if (mView != null) {
            if (mTabLayout != null) {
                mTabLayout.getTabAt(position).setText(title);
            }
        }
    }

    /**
     * setFragments must be called before the adapter is given to a pager, because getCount and
     * getItem read the list directly.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        public void setFragments(ArrayList<Fragment> mFragmentList) {
            this.mFragmentList = mFragmentList;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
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

    }

    private void loadBannerData() {
        BaseHttp.getInstance().query(3210, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject optObj) {
                if ("1".equals(optObj.optString("result"))) {
                    JSONArray arr = optObj.optJSONArray("data");
                    List<JSONObject> list = new ArrayList<>();
                    // Copies the JSON array into a list because the banner takes a List of models.
                    for (int i = 0; i < arr.length(); i++) {
                        list.add(arr.optJSONObject(i));
                    }
                    bindBannerData(list);
                }
            }
        });
    }

    private void bindBannerData(List<JSONObject> list) {
        banner.setDelegate(new BGABanner.Delegate<View, JSONObject>() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, JSONObject model, int position) {
                String type = model.optString("type");
                String typeValue = model.optString("type_value");
                // Both type and type_value must be non-empty; types "1" and "3" open the same
                // goods list with activityId set to type_value and the item's title, and any other
                // type is ignored.
                if (!Util.isEmpty(typeValue) && !Util.isEmpty(type)) {
                    switch (type) {
                        case "1":
                            ARouter.getInstance().build("/activity/ActivityGoodsListRUI")
                                    .withString("activityId", typeValue)
                                    .withString("title", model.optString("title"))
                                    .navigation();
                            break;
                        case "3":
                            ARouter.getInstance().build("/activity/ActivityGoodsListRUI")
                                    .withString("activityId", typeValue)
                                    .withString("title", model.optString("title"))
                                    .navigation();
                            break;
                    }
                }

            }
        });
        banner.setAdapter(new BGABanner.Adapter<View, JSONObject>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, JSONObject model, int position) {
                SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.sdv_item_fresco_content);
                // Each banner image is loaded from the item's "ac_acc_path" field.
                simpleDraweeView.setImageURI(Uri.parse(model.optString("ac_acc_path")));
            }
        });
        banner.setData(R.layout.homerecycle_top_banner_content, list, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBannerData();
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    /**
     * Assumes the host activity is MainUI; any other host throws ClassCastException on click.
     */
    class TitleLeftOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((MainUI) getActivity()).drawerAction(v);
        }
    }

    class TitleSearchOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ARouter.getInstance().build("/activity/ActivityGoodsSearchUI").navigation();
        }
    }

    class TitleRightOnclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ARouter.getInstance().build("/im/ImSessionUI").navigation();
        }
    }
}
