/*
 * Runs the launch screen: it clears stored BaseHttpRequest rows, refreshes the saved welcome ad in
 * the background, logs a stored user in again, then after a delay opens MainUI when the "login"
 * preference is true or the login route otherwise. The delay is 5 seconds when a downloaded ad
 * record exists and 2 seconds when none does, and no redirect is scheduled in maintenance mode.
 * The timedRedirect flag is shared by the delayed tasks, the adTime skip button and the re-login
 * callback, and setting it false makes a pending task do nothing.
 */
package com.welvozo.agentbuy.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hzh.frame.comn.annotation.ContentView;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.SelectTable;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.comn.model.BaseHttpRequest;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.core.ImageFrame.BaseImage;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.CloseAppUtil;
import com.hzh.frame.util.FileUtil;
import com.welvozo.agentbuy.R;
import com.welvozo.agentbuy.manager.MapUtilMgr;
import com.welvozo.agentbuy.util.Util;
import com.welvozo.comn.model.MapUtil;
import com.welvozo.comn.model.User;
import com.welvozo.comn.model.WelcomeAd;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.ui_welcome)
@Route(path = "/activity/welcomeUI")
public class WelcomeUI extends BaseUI {
    @ViewInject(R.id.iv_welcome)
    ImageView mImageView;
    @ViewInject(R.id.maintian)
    TextView mMaintian;
    @SelectTable(table = User.class)
    User user;

    @ViewInject(R.id.adText)
    TextView adText;
    @ViewInject(R.id.adTime)
    LinearLayout adTime;
    @ViewInject(R.id.welcomeAd)
    SimpleDraweeView welcomeAd;
    /**
     * Read by both delayed tasks when they fire; nothing sets it back to true, so a skip click or
     * failed re-login cannot be followed by a second navigation.
     */
    private boolean timedRedirect = true;//为false时不再执行延时跳转

    @Override
    public boolean setTitleIsShow() {
        return false;
    }

    @Override
    protected void onCreateBase() {
        new Delete().from(BaseHttpRequest.class).execute();

        BaseSP.getInstance().put("firstAward", true);
        // The ad fetch is asynchronous and only updates the stored record; what this screen shows
        // comes from what init finds in the table.
        loadWelcomeAd();
        findView();
        // When no stored account was injected, neither JPush binding nor silent login runs.
        if(user != null){
            loginJPush(user.getUserid());
            login();
        }
        // init must follow findView: findView hides mImageView in maintenance mode, and init
        // schedules a redirect only while mImageView is visible, so maintenance mode keeps the
        // user here.
        init();

    }

    private void findView() {

        // These are FrameLayout params, so adText and adTime must sit in a FrameLayout; both start
        // hidden until init finds a downloaded ad.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = Util.dip2px(this, 10);
        params.leftMargin = Util.dip2px(this, 10);
        adText.setLayoutParams(params);
        adText.setGravity(Gravity.CENTER);
        adText.setVisibility(View.GONE);

        // A 45 dp square pinned top-right; it is unclickable here so the skip handler cannot fire
        // before an ad is displayed.
        FrameLayout.LayoutParams adTimeParams = new FrameLayout.LayoutParams(Util.dip2px(this, 45), Util.dip2px(this, 45), Gravity.RIGHT);
        adTimeParams.topMargin = Util.dip2px(this, 10);
        adTimeParams.rightMargin = Util.dip2px(this, 10);
        adTime.setLayoutParams(adTimeParams);
        adTime.setGravity(Gravity.CENTER);
        adTime.setVisibility(View.GONE);
        adTime.setClickable(false);

        // Maintenance mode is on only when this entry exists and its value is exactly the string
        // "1.0"; a value such as "1" leaves the normal screen.
        MapUtil maintian = new MapUtilMgr().get("e7488ab2501f4cc69759ca79b5cd04be");
        if (maintian != null && "1.0".equals(maintian.getVal())) {
            mImageView.setVisibility(View.GONE);
            mMaintian.setVisibility(View.VISIBLE);
            mMaintian.setText("系统维护中...");
        }
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(1500);
        anim.setRepeatMode(Animation.REVERSE);
        mImageView.startAnimation(anim);
    }

    private void init() {
        if (mImageView.getVisibility() == View.VISIBLE) {
            // Posting defers the table read and the scheduling until after onCreateBase returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    WelcomeAd savedAd = new Select().from(WelcomeAd.class).executeSingle();
                    // isDown becomes 1 only after downPic saves the image, so a pending or failed
                    // download falls through to the 2 second path.
                    if (savedAd != null && savedAd.getIsDown() == 1) {
                        BaseImage.getInstance().load("file://" + savedAd.getLocalUrl(), welcomeAd);
                        welcomeAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击广告暂不处理
                            }
                        });
                        adText.setVisibility(View.VISIBLE);
                        adTime.setVisibility(View.VISIBLE);
                        adTime.setClickable(true);
                        //广告显示5秒后跳转
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked when the task fires, so a skip or failed
                                // login during the 5 seconds cancels this navigation.
                                if (timedRedirect) {
                                    if (BaseSP.getInstance().getBoolean("login", false)) {
                                        Intent intent = new Intent(WelcomeUI.this, MainUI.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // greenChannel makes ARouter bypass its interceptors;
                                        // finish removes the splash from the back stack in both
                                        // branches.
                                        ARouter.getInstance().build("/login/login").greenChannel().navigation();
                                        finish();
                                    }
                                }
                            }
                        }, 5000);
                    } else {
                        //无广告时2秒后跳转
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!timedRedirect) {
                                    return;
                                }
                                if (BaseSP.getInstance().getBoolean("login", false)) {
                                    Intent intent = new Intent(WelcomeUI.this, MainUI.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ARouter.getInstance().build("/login/login").greenChannel().navigation();
                                    finish();
                                }

                            }
                        }, 2000);
                    }
                }
            });
        }
    }

    /**
     * Clearing timedRedirect first stops the still-pending delayed task from opening a second copy
     * of the next screen.
     */
    @OnClick(R.id.adTime)
    public void adClick(View view) {
        //时间下边的按钮点击时
        timedRedirect = false;
        if (BaseSP.getInstance().getBoolean("login", false)) {
            Intent intent = new Intent(WelcomeUI.this, MainUI.class);
            startActivity(intent);
        } else {
            ARouter.getInstance().build("/login/login").greenChannel().navigation();
        }
        finish();
    }

    /**
     * A JSONException here is only logged, and the request still goes out with whatever fields
     * were added.
     */
    private void login() {
        JSONObject params = new JSONObject();
        try {
            params.put("userName", user.getUsername());
            params.put("password", user.getPassword());
            params.put("DEVICE", "暂无");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        BaseHttp.getInstance().query(3028, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success needs result "1" and data.code "1", after which data.data rebuilds the
                // user; on either failure the message is shown, the redirect is cancelled,
                // restartLogin runs and the stored user is cleared.
                if ("1".equals(response.optString("result"))) {
                    if ("1".equals(response.optJSONObject("data").optString("code"))) {
                        JSONObject jsonObject = response.optJSONObject("data").optJSONObject("data");
                        UserTools.getInstance().createUser(jsonObject);
                    } else {
                        alert(response.optJSONObject("data").optString("msg"));
                        timedRedirect = false;
                        CloseAppUtil.restartLogin(WelcomeUI.this, "/main/MainUI", User.class);
                        UserTools.getInstance().clear();

                    }
                } else {
                    alert(response.optString("msg"));
                    timedRedirect = false;
                    CloseAppUtil.restartLogin(WelcomeUI.this, "/main/MainUI", User.class);
                    UserTools.getInstance().clear();
                }
            }


        });
    }


    /**
     * Only the first "ad" entry is used: with no stored record a new one is downloaded; a
     * different photo_url deletes all WelcomeAd rows and downloads the new one; the same URL not
     * yet downloaded is retried; a downloaded match does nothing. An empty or missing array
     * deletes the stored ad.
     */
    public void loadWelcomeAd() {
        BaseHttp.getInstance().query(3027, null, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                if (1 == response.optInt("result")) {
                    response = response.optJSONObject("data");
                    if (1 == response.optInt("code")) {
                        JSONArray jsonArray = response.optJSONArray("ad");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            WelcomeAd welcomeAd = new Select().from(WelcomeAd.class).executeSingle();
                            if (welcomeAd == null) {
                                WelcomeAd newAd = new WelcomeAd();
                                newAd.setOnClickUrl(jsonArray.optJSONObject(0).optString("ad_url"));
                                newAd.setUrl(jsonArray.optJSONObject(0).optString("photo_url"));
                                // This record is not saved here; it reaches the table only when
                                // downPic succeeds, so a failed download leaves no row.
                                newAd.setIsDown(0);
                                downPic(newAd);
                            } else if (!welcomeAd.getUrl().equals(jsonArray.optJSONObject(0).optString("photo_url"))) {
                                new Delete().from(WelcomeAd.class).execute();
                                welcomeAd = new WelcomeAd();
                                welcomeAd.setOnClickUrl(jsonArray.optJSONObject(0).optString("ad_url"));
                                welcomeAd.setUrl(jsonArray.optJSONObject(0).optString("photo_url"));
                                welcomeAd.setIsDown(0);
                                downPic(welcomeAd);
                            } else if (welcomeAd.getIsDown() != 1) {
                                downPic(welcomeAd);
                            }
                        } else {
                            new Delete().from(WelcomeAd.class).execute();
                        }
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }



    /**
     * An empty path from FileUtil counts as failure and leaves the record untouched; success marks
     * it downloaded, stores the path and saves the row.
     */
    public void downPic(final WelcomeAd welcomeAd) {
        BaseHttp.getInstance().get(welcomeAd.getUrl(), new HttpCallBack(HttpCallBack.MODE_BYTES) {
            @Override
            public void onSuccess(byte[] bytes) {
                String uri = FileUtil.saveLocal2ByteArray(bytes, "WelcomeAd");
                if (!Util.isEmpty(uri)) {
                    Log.e("下载首页广告", "-----下载成功------" + uri + "-----");
                    welcomeAd.setIsDown(1);
                    welcomeAd.setLocalUrl(uri);
                    welcomeAd.save();
                } else {
                    Log.e("下载首页广告", "-----下载失败-----" + uri + "-----");
                }
            }
        });
    }

    public void loadMaintian() {

    }

    public void loginJPush(String userid) {
        String registrationID = BaseSP.getInstance().getString("JPushRegistrationId", "null");
        // The default is the text "null", so that string marks a registration ID that was never
        // stored.
        if (!"null".equals(registrationID)) {
            JSONObject params = new JSONObject();
            try {
                params.put("userid", userid);
                params.put("registrationId", BaseSP.getInstance().getString("JPushRegistrationId", "null"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
