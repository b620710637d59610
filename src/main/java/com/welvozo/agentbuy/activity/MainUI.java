/*
 * Hosts the four-tab home screen: a ViewPager of four fragments kept in step with a bottom
 * navigation bar, plus a left drawer listing activities loaded from the server. onCreateBase wires
 * pager and navigation, builds the drawer, checks for an upgrade, optionally refreshes the cached
 * balance, registers a balance-update receiver and schedules a permission request two seconds
 * later. The user field is shared by the balance refresh, guide, cart badge and task check, which
 * skip work when it is null. Request code 100 links powerApply to onRequestPermissionsResult, and
 * onDestroy releases the receiver and timer set up in onCreateBase.
 */
package com.welvozo.agentbuy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.BaseInitData;
import com.hzh.frame.comn.annotation.ContentView;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.AndroidUtil;
import com.hzh.frame.util.DbUtil;
import com.hzh.frame.util.PowerUtil;
import com.hzh.frame.util.StatusBarUtil;
import com.hzh.frame.widget.xdialog.XDialogUpdateAPP;
import com.hzh.frame.widget.xrecyclerview.BaseRecyclerAdapter;
import com.hzh.frame.widget.xrecyclerview.RecyclerViewHolder;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.activity.activity.ActivityMainFM;
import com.welvozo.agentbuy.activity.cart.CartRFM;
import com.welvozo.agentbuy.activity.comn.popup.PopupSVIPRenewUI;
import com.welvozo.agentbuy.activity.find.FindMainFM;
import com.welvozo.agentbuy.activity.mine.MineIndexFM;
import com.welvozo.agentbuy.itemdecoration.ItemDecoration;
import com.welvozo.agentbuy.manager.MapUtilMgr;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.AdLocal;
import com.welvozo.comn.model.MapUtil;
import com.welvozo.comn.model.User;
import com.welvozo.comn.tools.UserTools;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页
 */
@ContentView(R.layout.ui_main)
@Route(path = "/main/MainUI")
public class MainUI extends BaseUI {
    @ViewInject(R.id.bottomNavigationView)
    BottomNavigationView mBottomNavigationView;
    @ViewInject(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * The four page fragments are created once with the activity and handed out by
     * MyFragmentPagerAdapter at positions 0 to 3 in this order.
     */
    private ActivityMainFM mMainFM = new ActivityMainFM();
    private FindMainFM mFindFM = new FindMainFM();
    private CartRFM mCartRFM = new CartRFM();
    private MineIndexFM mMineFM = new MineIndexFM();

    @ViewInject(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @ViewInject(R.id.leftDrawer)
    LinearLayout leftDrawer;
    @ViewInject(R.id.drawerRecyclerView)
    RecyclerView leftDrawerRecyclerView;

    private BroadcastReceiver receiver;
    public XDialogUpdateAPP updateAPPDialog;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime;

    // 底部tab小红点
    private QBadgeView mQBadgeView = new QBadgeView(BaseInitData.applicationContext);
    /**
     * Read without a null check only inside getBalance, whose callers check it first; every other
     * use guards against null.
     */
    @SelectTable(table = User.class)
    private User user;

    @Override
    protected void onCreateBase() {
        //设置透明状态栏
        StatusBarUtil.setTransparentForImageView(this, null);

        // With four pages, a limit of 4 keeps every fragment alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mBottomNavigationView.setOnNavigationItemSelectedListener(new MyOnNavigationItemSelectedListener());
        init();

        //检查版本更新
        getUpgrade();

        //刷新金额
        if (BaseSP.getInstance().getBoolean("UserProfitAddMoney", false)) {
            // The flag is cleared before the refresh, so a single set of the flag triggers one
            // balance refresh.
            BaseSP.getInstance().put("UserProfitAddMoney", false);
            if (user != null && !Util.isEmpty(user.getUserid())) {
                getBalance();
            }
        }
        receiver = new ReflashMoney();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvozo.agentbuy.updmoney");
        // The highest priority puts this receiver first among receivers of this action.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(receiver, filter);

        //初始化后获取权限
        powerTimer = Flowable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The two-second delay lets the screen settle before the permission
                        // dialog; observeOn keeps the call on the main thread.
                        powerApply();
                        Log.w("timer", "timer");
                    }
                });
    }

    private Disposable powerTimer;

    /**
     * Any broadcast with the updmoney action refreshes the balance, but only when a logged-in user
     * with an id is cached.
     */
    class ReflashMoney extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MainUI.this.user != null && !Util.isEmpty(user.getUserid())) {
                getBalance();
            }
        }

    }

    /**
     * Sends the user id to request 1004 and, when result is "1", copies BALANCE, SUM and TODAY
     * from data into the cached user and saves it, so other screens reading the stored user see
     * the new amounts.
     */
    private void getBalance() {
        JSONObject params = new JSONObject();
        try {
            params.put("USERID", this.user.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(1004, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                try {
                    if ("1".equals(res.optString("result"))) {
                        res = res.getJSONObject("data");
                        user.setBalnace(res.optString("BALANCE"));
                        user.setSum(res.optString("SUM"));
                        user.setToday(res.optString("TODAY"));
                        user.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void init() {
        //设置侧滑菜单宽度
        leftDrawer.getLayoutParams().width = AndroidUtil.getWindowWith() / 3 * 2;

        //侧滑菜单初始化
        drawerDataInit();

        //普通字典库数据
        new MapUtilMgr().updData();

        if(this.user != null) {
            // A svipShow value of 1 opens the renewal popup at start-up.
            if(this.user.getSvipShow() == 1) {
                Intent intent = new Intent(this, PopupSVIPRenewUI.class);
                startActivity(intent);
            }
        }

        //以下核心权限加入到启动项目
        //定位
        PowerUtil.selectApply(this, Manifest.permission.ACCESS_FINE_LOCATION);
        //读写权限
        if (PowerUtil.selectApply(MainUI.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //初始化地址
            if (!DbUtil.haveTable(getApplicationContext(), "shop7.db", "city")) {
                // Each table is created from its bundled SQL script only when missing, so restarts
                // do not rerun the scripts; the same pair of checks runs in
                // onRequestPermissionsResult once storage access is granted later.
                DbUtil.executeAssetsSQL(getApplicationContext(), "shop7.db", "city.sql");
            }
            if (!DbUtil.haveTable(getApplicationContext(), "shop7.db", "shopping_area")) {
                DbUtil.executeAssetsSQL(getApplicationContext(), "shop7.db", "shopping_area.sql");
            }
        }
    }

    /**
     * Reloads the user from the database, then shows the guide overlay if the user's new-task flag
     * is false and the firstAward preference (default true) has not been cleared.
     */
    public void showGuide() {
        //首次注册送货款
        this.user = new Select().from(User.class).executeSingle();
        if (this.user != null && !this.user.isNewtask() && BaseSP.getInstance().getBoolean("firstAward", true)) {
            findViewById(R.id.guide).setVisibility(View.VISIBLE);
            findViewById(R.id.guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    // Clearing firstAward keeps the guide from showing again on later calls.
                    BaseSP.getInstance().put("firstAward", false);
                }
            });
            // The overlay view is stored as the image's tag so the network callback can hide it
            // through v.getTag().
            findViewById(R.id.guideImage).setTag(findViewById(R.id.guide));
            findViewById(R.id.guideImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Posts request 4108 with no parameters; success and failure both hide the
                    // overlay and clear firstAward, so the guide is offered once whatever the
                    // outcome.
                    BaseHttp.getInstance().write(4108, null, new HttpCallBack() {
                        @Override
                        public void onSuccess(JSONObject res) {
                            ((View) v.getTag()).setVisibility(View.GONE);
                            BaseSP.getInstance().put("firstAward", false);
                            if ("1".equals(res.optString("result"))) {
                                res = res.optJSONObject("data");
                                if (res.optInt("code") == 1) {
                                    // Only a data code of 1 updates the stored user's new-task
                                    // flag; every other case shows the server's msg.
                                    MainUI.this.user = UserTools.getInstance().getUser().setNewtask(false);
                                    UserTools.getInstance().updUser(MainUI.this.user);
                                } else {
                                    alert(res.optString("msg"));
                                }
                            } else {
                                alert(res.optString("msg"));
                            }
                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            ((View) v.getTag()).setVisibility(View.GONE);
                            BaseSP.getInstance().put("firstAward", false);
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks up the stored "taskadid" value, then the entry whose item is that id; if that entry is
     * missing or not "leftdoen", it checks that the package named by "taskapk" is installed and
     * saves an entry with item set to the ad id and val "leftdoen" as a done marker.
     */
    public void addMoneyApk() {
        PackageManager pm = getPackageManager();
        String appPackageName = null;
        MapUtil mapUtil = null;
        MapUtilMgr mgr = new MapUtilMgr();
        try {
            mapUtil = mgr.get(mgr.get("taskadid").getVal());
            if (mapUtil == null || !"leftdoen".equals(mapUtil.getVal())) {
                appPackageName = mgr.get("taskapk").getVal();
                // getPackageInfo throws when the package is not installed, which jumps to the
                // catch and skips saving the marker, so the check repeats on the next resume.
                pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
                AdLocal adLocal = new AdLocal();
                adLocal.setAdid(mgr.get("taskadid").getVal());
                adLocal.setOperation("LT_3");
                mapUtil = new MapUtil();
                mapUtil.setItem(adLocal.getAdid());
                mapUtil.setVal("leftdoen");
                mgr.save(mapUtil);
            }
        } catch (Exception e) {
        }
    }

    // APK 升级
    private void getUpgrade(){
        BaseHttp.getInstance().query(1021, null, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                if ("1".equals(res.optString("result"))) {
                    res = res.optJSONObject("data");
                    // Compares integer versions: server VERSION 25 against local code 24 shows the
                    // dialog labelled "V25"; an equal or lower server version shows nothing.
                    if (res.optInt("VERSION") > AndroidUtil.getVersionCode(MainUI.this)) {
                        // Kept in a field so onActivityResult can resume the install after the
                        // install permission is granted.
                        updateAPPDialog = new XDialogUpdateAPP(MainUI.this)
                                .setFileName("Shop7.apk")
                                .setMsg(res.optString("MSG"))
                                .setAppDownUrl(res.optString("URL"))
                                .setUpdataVersionCode("V" + res.optInt("VERSION"));
                        updateAPPDialog.show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //两次返回键退出
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // First press at t = 10000 ms shows the hint and stores 10000; a second press at 11500
            // ms is 1500 ms later, within 2000, so the activity finishes and the process exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                alert("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consuming the back key stops the default back handling from also closing the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs the installed-package task check on every resume while a user is cached.
        if (user != null) {
            addMoneyApk();
        }
    }

    public void dayOnClick(View view) {

    }

    /**
     * Request code 100 is the one onRequestPermissionsResult handles; when selectApply reports all
     * three permissions as granted, no request is made and powerApply is stored as true.
     */
    public void powerApply() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        if (!PowerUtil.selectApply(MainUI.this, permissions)) {
            PowerUtil.apply(MainUI.this, 100, permissions);
        } else {
            BaseSP.getInstance().put("powerApply", true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handled only for code 100 and only when both arrays have the same length, so
        // permissions[i] and grantResults[i] always pair up.
        if (100 == requestCode && permissions.length == grantResults.length) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //已经授权
                    Log.i(AndroidUtil.getPackageName() + "--->权限申请:", "授权成功 | " + permissions[i]);
                    // Each outcome is stored in BaseSP under the permission's own name, true when
                    // granted and false otherwise.
                    BaseSP.getInstance().put(permissions[i], true);

                    // Only a granted write-storage permission runs the table setup.
                    if (!Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                            && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        //初始化地址
                        if (!DbUtil.haveTable(getApplicationContext(), "shop7.db", "city")) {
                            DbUtil.executeAssetsSQL(getApplicationContext(), "shop7.db", "city.sql");
                        }
                        if (!DbUtil.haveTable(getApplicationContext(), "shop7.db", "shopping_area")) {
                            DbUtil.executeAssetsSQL(getApplicationContext(), "shop7.db", "shopping_area.sql");
                        }
                    }
                } else {
                    // 没有获取权限
                    Log.i(AndroidUtil.getPackageName() + "--->权限申请:", "授权失败 | " + permissions[i]);
                    BaseSP.getInstance().put(permissions[i], false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // XDialogUpdateAPP.INSTALL_PERMISS_CODE marks the return from the install-permission
        // screen; the install resumes only if the upgrade dialog was created in this activity.
        if (resultCode == Activity.RESULT_OK && requestCode == XDialogUpdateAPP.INSTALL_PERMISS_CODE) {
            // 获取安装权限成功后，继续启动安装
            if (updateAPPDialog != null) {
                updateAPPDialog.openApk();
            }
        }
    }

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getCount is 4, so only positions 0 to 3 are asked for and the null return is not
         * reached.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return mMainFM;
                case 1:
                    return mFindFM;
                case 2:
                    return mCartRFM;
                case 3:
                    return mMineFM;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Uses the page position as the menu index, so the menu items must be in the same
            // order as the pages: main, find, cart, mine.
            mBottomNavigationView.getMenu().getItem(position).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class MyOnNavigationItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Maps each menu id to its page; car goes to page 2, the same index updBadges uses for
            // the cart badge.
            switch (item.getItemId()) {
                case R.id.main:
                    mViewPager.setCurrentItem(0);
                    return true;
                case R.id.car:
                    mViewPager.setCurrentItem(2);
                    return true;
                case R.id.mine:
                    mViewPager.setCurrentItem(3);
                    return true;
                case R.id.find:
                    mViewPager.setCurrentItem(1);
                    return true;
            }
            // Returning true for unknown ids still marks the tapped item as selected.
            return true;
        }
    }

    public void drawerAction(View v) {
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
        } else {
            drawerLayout.openDrawer(leftDrawer);
        }
    }

    /**
     * 侧滑菜单初始化
     */
    public void drawerDataInit() {
        // The drawer list scrolls only vertically.
        leftDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this) {// 禁止横向滚动
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        leftDrawerRecyclerView.addItemDecoration(new ItemDecoration(MainUI.this,
                R.color.base_bg, 2));

        // The adapter is set only when request 3215 returns result "1", so on failure the drawer
        // list stays empty.
        BaseHttp.getInstance().query(3215, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject res) {
                if ("1".equals(res.optString("result"))) {
                    // Each entry of data.activityList becomes one drawer row showing ac_acc_path
                    // as its icon and ac_title as its name.
                    JSONArray jsonArray = res.optJSONObject("data").optJSONArray("activityList");
                    List<JSONObject> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.optJSONObject(i));
                    }

                    leftDrawerRecyclerView.setAdapter(new BaseRecyclerAdapter<JSONObject>(MainUI.this, list) {
                        @Override
                        public int getItemLayoutId(int viewType) {
                            return R.layout.item_ui_rv_main_left_drawer;
                        }

                        @Override
                        public void bindData(RecyclerViewHolder holder, int position, final JSONObject o) {
                            BaseImage.getInstance().load(o.optString("ac_acc_path"), (SimpleDraweeView) holder.getView(R.id.icon));
                            holder.setText(R.id.name, o.optString("ac_title"));
                            holder.setOnItemClickListener(new DrawerItemOnClick(o));
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the activity goods list route, passing the row's ac_id and ac_title.
     */
    class DrawerItemOnClick implements View.OnClickListener {
        JSONObject model;

        public DrawerItemOnClick(JSONObject o) {
            this.model = o;
        }

        @Override
        public void onClick(View view) {
            ARouter.getInstance()
                    .build("/activity/ActivityGoodsListRUI")
                    .withString("activityId", model.optString("ac_id"))
                    .withString("title", model.optString("ac_title"))
                    .navigation();
        }
    }

    public void updBadges() {
        if (user != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", user.getUserid());
                // Page 1 with a limit of 9999 fetches the whole cart in one response, so the sum
                // covers every item.
                params.put("page", 1);
                params.put("limit", 9999);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BaseHttp.getInstance().query(3030, params, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject res) {
                    int num = 0;
                    if (1 == res.optInt("result")) {
                        res = res.optJSONObject("data");
                        if (1 == res.optInt("code")) {
                            JSONArray goodsCart = res.optJSONArray("goodsCart");
                            if (goodsCart != null && goodsCart.length() > 0) {
                                // Adds up count over every goods entry of every cart group: groups
                                // holding counts 2 and 1, and 3, give 6 on the cart tab badge.
                                for (int i = 0; i < goodsCart.length(); i++) {
                                    JSONObject jo = goodsCart.optJSONObject(i);
                                    if (jo.optJSONArray("goods").length() > 0) {
                                        for (int j = 0; j < jo.optJSONArray("goods").length(); j++) {
                                            num += jo.optJSONArray("goods").optJSONObject(j).optInt("count");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A zero total, or any response without result and code both 1, hides the
                    // badge instead.
                    if (num > 0) {
                        showBadgeView(2, num);
                    } else {
                        hideBadgeView(2);
                    }
                }
            });
        }
    }

    /**
     * Sets the first three page titles of the main fragment to a label, two spaces and the count,
     * such as the activity title with 5 when activite_num is 5; a missing section leaves its title
     * unchanged, and a missing count shows 0.
     */
    public void setVPTitles(JSONObject res) {
        if (res != null) {
            JSONObject activity = res.optJSONObject("activity");
            JSONObject predict = res.optJSONObject("predict");
            JSONObject groupBuy = res.optJSONObject("groupBuy");

            if (activity != null) {
                mMainFM.setVPTitles(0, "热播  " + activity.optInt("activite_num", 0));
            }
            if (predict != null) {
                mMainFM.setVPTitles(1, "预告  " + predict.optInt("predict_num", 0));
            }
            if (groupBuy != null) {
                mMainFM.setVPTitles(2, "团购  " + groupBuy.optInt("group_buy_num", 0));
            }

        }
    }

    /**
     * 隐藏 底部tab 右边小红点
     */
    private void hideBadgeView(int index) {
        // The navigation view's first child is its menu view, whose children are the tab item
        // views in menu order; an index at or past the tab count does nothing.
        BottomNavigationMenuView bottomNavigationMenuView = ((BottomNavigationMenuView) mBottomNavigationView.getChildAt(0));
        if (index < bottomNavigationMenuView.getChildCount()) {
            View tab = bottomNavigationMenuView.getChildAt(index);
            mQBadgeView.bindTarget(tab).hide(false);
        }
    }

    /**
     * 显示 底部tab 右边小红点
     */
    private void showBadgeView(int index, int num) {
        BottomNavigationMenuView bottomNavigationMenuView = ((BottomNavigationMenuView) mBottomNavigationView.getChildAt(0));
        if (index < bottomNavigationMenuView.getChildCount()) {
            View tab = bottomNavigationMenuView.getChildAt(index);
            // The same QBadgeView is rebound to the target tab on each call, so only one tab
            // carries a badge at a time.
            mQBadgeView.bindTarget(tab).setGravityOffset(10, 3, false).setBadgeNumber(num);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the cart badge each time the screen becomes visible, such as after returning
        // from the cart.
        updBadges();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver and timer created in onCreateBase, so neither outlives the
        // activity.
        unregisterReceiver(receiver);
        powerTimer.dispose();
    }
}
