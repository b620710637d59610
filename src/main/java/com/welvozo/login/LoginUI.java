/*
 * Login screen for the "/login/login" route, offering username/password sign-in and QQ or WeChat
 * authorization. Text watchers drive ifButton, which gates the login button, while onClick
 * dispatches clearing, show-password, register, reset-password and the two third-party buttons.
 * Password login runs through login and LoginCallBack. Third-party login runs authorize, then
 * OtherLoginCallBack, which moves to the main thread and calls loginOther with the platform
 * profile. loginOther either finishes the login the way LoginCallBack does or, on code 2, hands
 * the profile to LockPhoneActivity; loginType, set when a button is tapped, is the shared state
 * those later steps read.
 */
package com.welvozo.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.MD5;
import com.hzh.frame.util.Util;
import com.hzh.frame.widget.xdialog.XDialogSubmit;
import com.welvozo.comn.tools.UserTools;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/login/login")
public class LoginUI extends BaseUI implements View.OnClickListener {
    ImageView usernameRemove;
    ImageView passwordRemove;
    ImageView passwordDisplay;
    EditText username;
    EditText password;
    TextView register;
    TextView forgetPassword;
    Button login;

    /**
     * Starts false; each tap on passwordDisplay flips it and swaps the password field's input
     * type.
     */
    private boolean passwordShown = false;


    /**
     * Filled by ARouter.inject in onCreateBase from the route's "targetPath" parameter; it decides
     * where to go after either kind of successful login.
     */
    @Autowired
    public String targetPath;

    /**
     * Set to "qq" or "weixin" when a third-party button is tapped and read later by loginOther for
     * the request and the bind screen; it stays empty until then.
     */
    private String loginType = "";


    @Override
    protected void onCreateBase() {
        setContentView(R.layout.login_ui_user_login);

        // Fills targetPath, which must be set before any login response is handled.
        ARouter.getInstance().inject(this);

        getTitleView().setContent("登录");

        usernameRemove = (ImageView) findViewById(R.id.usernameRemove);
        passwordRemove = (ImageView) findViewById(R.id.passwordRemove);
        passwordDisplay = (ImageView) findViewById(R.id.passwordDisplay);
        register = (TextView) findViewById(R.id.register);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        login = (Button) findViewById(R.id.login);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);

        usernameRemove.setVisibility(View.GONE);
        passwordRemove.setVisibility(View.GONE);

        usernameRemove.setOnClickListener(this);
        passwordRemove.setOnClickListener(this);
        passwordDisplay.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        findViewById(R.id.qqLogin).setOnClickListener(this);
        findViewById(R.id.wecharLogin).setOnClickListener(this);
        login.setOnClickListener(this);

        // Must follow setOnClickListener, which marks a view clickable, so the button starts
        // disabled until ifButton approves both fields.
        login.setClickable(false);

        getTitleView().setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear icon's setText(""), so icon visibility
                // and the button state follow each change.
                if (!Util.isEmpty(username.getText().toString())) {  //用户名输入框输入框不为空
                    usernameRemove.setVisibility(View.VISIBLE);  //点击后清空输入框
                } else {
                    usernameRemove.setVisibility(View.GONE);   //隐藏
                }
                ifButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!Util.isEmpty(password.getText().toString())) {
                    passwordRemove.setVisibility(View.VISIBLE);
                } else {
                    passwordRemove.setVisibility(View.GONE);
                }
                ifButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // This activity is the single listener for every clickable view, so the view id picks the
        // action.
        int id = v.getId();
        if (id == R.id.login) {
            login();
        } else if (id == R.id.usernameRemove) {
            // setText fires the watcher, which already hides the icon and reruns ifButton; the
            // next two lines set the same state directly.
            username.setText("");// 清空用户名输入框
            usernameRemove.setVisibility(View.GONE);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
        } else if (id == R.id.passwordRemove) {
            password.setText(""); // 清空密码输入框
            passwordRemove.setVisibility(View.GONE);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
        } else if (id == R.id.passwordDisplay) {
            // Swaps between masked and visible password input; setSelection puts the cursor back
            // at the end after the type change.
            if (passwordShown) {
                passwordShown = false;
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordDisplay.setImageResource(R.mipmap.login_password_up);
                password.setSelection(password.getText().length());
            } else {
                passwordShown = true;
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordDisplay.setImageResource(R.mipmap.login_password_down);
                password.setSelection(password.getText().length());
            }
        } else if (id == R.id.register) {
            // Registration and password reset open through ARouter routes; the reset screen gets
            // its title as the "common_title" string.
            ARouter.getInstance().build("/login/RegisterFirst").navigation();
        } else if (id == R.id.forgetPassword) {
            ARouter.getInstance().build("/login/ResetPassword").withString("common_title", "忘记密码").navigation();
        } else if (id == R.id.qqLogin) {
            // The listener is attached before authorize, so the profile request reports back to
            // OtherLoginCallBack.
            Platform qqplat = ShareSDK.getPlatform(QQ.NAME);
            qqplat.setPlatformActionListener(new OtherLoginCallBack());
            qqplat.SSOSetting(false);
            if (!qqplat.isClientValid()) {
                alert("QQ未安装,请先安装QQ");
            }
            // loginType must be set before authorize, because the callback chain reads this field
            // instead of receiving the platform type.
            loginType = "qq";
            authorize(qqplat);
        } else if (id == R.id.wecharLogin) {
            Platform weixinplat = ShareSDK.getPlatform(Wechat.NAME);
            weixinplat.setPlatformActionListener(new OtherLoginCallBack());
            weixinplat.SSOSetting(false);
            if (!weixinplat.isClientValid()) {
                alert("微信未安装,请先安装微信");
            }
            loginType = "weixin";
            authorize(weixinplat);
        }
    }

    /**
     * A null platform is ignored. An existing authorization is removed first, then showUser(null)
     * requests the user's own profile, and the result reaches the listener set in onClick.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.showUser(null);
    }

    /**
     * Enables the button only when the trimmed username is 1 to 16 characters and the trimmed
     * password is 6 to 20. For example "  ab " (2 after trimming) with "12345" (5) stays disabled,
     * and a sixth password character enables it.
     */
    public void ifButton() {
        if (username.getText().toString().trim().length() >= 1
                && username.getText().toString().trim().length() <= 16) {
            if (password.getText().toString().trim().length() >= 6  //密码不少于6位并且不超过20位
                    && password.getText().toString().trim().length() <= 20) {
                login.setClickable(true);
                login.setBackgroundResource(R.drawable.base_button_select);
                login.setTextColor(Color.WHITE);
            } else {
                login.setClickable(false);
                login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
                login.setTextColor(Color.parseColor("#8a8a8a"));
            }
        } else {
            login.setClickable(false);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
            login.setTextColor(Color.parseColor("#8a8a8a"));
        }
    }

    /**
     * Each callback re-emits the platform through Flowable with observeOn(mainThread), so the
     * alerts, loading dialog and login request run on the main thread.
     */
    class OtherLoginCallBack implements PlatformActionListener {

        @Override
        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
            Flowable.just(platform).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Platform>() {
                @Override
                public void accept(Platform platform) throws IOException {
                    // Profile fields come from the platform's stored account data; userId is what
                    // loginOther sends as the openid.
                    String userId = platform.getDb().getUserId();
                    String userName = platform.getDb().getUserName();
                    String userIcon = platform.getDb().getUserIcon();
                    String userGender = platform.getDb().getUserGender();
                    loginOther(userId, userName, userIcon, userGender);
                }
            });
        }

        @Override
        public void onError(final Platform platform, int i, final Throwable throwable) {
            Flowable.just(platform).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Platform>() {
                @Override
                public void accept(Platform platform) throws IOException {
                    Log.e("TAG", "错误的回调码" + throwable.getMessage());
                    alert("授权登陆失败");
                }
            });

        }

        @Override
        public void onCancel(Platform platform, int i) {
            Flowable.just(platform).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Platform>() {
                @Override
                public void accept(Platform platform) throws IOException {
                    alert("授权登陆取消");
                }
            });
        }
    }

    /**
     * Sends only openid, name and loginType; icon and gender are kept for the bind screen in case
     * the server answers code 2. The loading dialog shown here is dismissed on every path except
     * code 2, which finishes the activity instead.
     */
    public void loginOther(final String openid, final String username, final String userIcon, final String userGender) {
        showLoding();
        //向服务器请求

        JSONObject param = new JSONObject();
        try {
            param.put("openid", openid);
            param.put("username", username);
            param.put("type", loginType);  //  qq微信标识
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseHttp.getInstance().write(4032, param, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt reads a numeric 1 or the string "1" alike; any other result only closes
                // the loading dialog, with no message.
                if (response.optInt("result") != 1) {
                    dismissLoding();
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                int code = data.optInt("code");
                // Code 2 passes every profile field plus loginType to LockPhoneActivity and closes
                // this screen. Code 1 logs in directly, the same way LoginCallBack does. Any other
                // code shows data.msg.
                if (code == 2) {
                    Intent intent = new Intent(LoginUI.this, LockPhoneActivity.class);//跳转
                    intent.putExtra("openid", openid);
                    intent.putExtra("username", username);
                    intent.putExtra("type", loginType);
                    intent.putExtra("userIcon", userIcon);
                    intent.putExtra("userGender", userGender);
                    startActivity(intent);
                    finish();
                } else if (code == 1) {
                    dismissLoding();
                    JSONObject jsonObject = response.optJSONObject("data").optJSONObject("data");
                    // Stores the user from data.data before the next line reads its id back.
                    UserTools.getInstance().createUser(jsonObject);
                    loginJPush(UserTools.getInstance().getUserId());
                    Intent i = new Intent("com.gangs.adbao.activity.CLIENTMAINCHANGEBR");
                    i.putExtra("pageName", "user");
                    i.putExtra("flag", 1);
                    sendBroadcast(i);
                    // Same routing as LoginCallBack: empty goes to /main/MainUI, "this" only
                    // finishes, and any other value opens that route with this intent's extras.
                    if (!Util.isEmpty(targetPath)) {
                        if (!"this".equals(targetPath))
                            ARouter.getInstance().build(targetPath).with(getIntent().getExtras()).navigation();
                    } else {
                        ARouter.getInstance().build("/main/MainUI").with(getIntent().getExtras()).navigation();
                    }
                    finish();
                } else {
                    dismissLoding();
                    alert(data.optString("msg"));
                }
            }

            @Override
            public void onFail() {
                dismissLoding();
            }
        });
    }


    /**
     * Each failure gets its own alert, checked in order: empty username, empty password, then
     * fewer than 6 characters; the upper caps of ifButton are not checked again.
     */
    public void login() {
        //用户名不可为空 密码不可为空 密码不可少于6位 才可以登录

        if (username.getText().toString().trim().length() == 0) {
            alert("请输入手机号/帐号！");
            return;
        }

        if (password.getText().toString().trim().length() == 0) {
            alert("请输入密码！");
            return;
        }

        if (password.getText().toString().trim().length() < 6) {
            alert("密码少于6位！");
            return;
        }

        //向服务器请求

        JSONObject param = new JSONObject();
        try {
            param.put("userName", username.getText().toString().trim());
            // The length checks use trimmed text but the hash covers the raw password, so
            // surrounding spaces change the hash.
            param.put("password", MD5.md5(password.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the bind request in LockPhoneActivity, this uses query and sends only the
        // username and hashed password.
        BaseHttp.getInstance().query(3028, param, new LoginCallBack().setSubmit(new XDialogSubmit(this).alert()));
    }

    /**
     * Accepts only when result is the string "1" and data.code is "1". A different code shows
     * data.msg, and a different result shows a generic failure.
     */
    class LoginCallBack extends HttpCallBack {
        @Override
        public void onSuccess(JSONObject response) {
            if ("1".equals(response.optString("result"))) {
                if ("1".equals(response.optJSONObject("data").optString("code"))) {
                    JSONObject jsonObject = response.optJSONObject("data").optJSONObject("data");
                    UserTools.getInstance().createUser(jsonObject);
                    loginJPush(UserTools.getInstance().getUserId());
                    Intent i = new Intent("com.gangs.adbao.activity.CLIENTMAINCHANGEBR");
                    i.putExtra("pageName", "user");
                    i.putExtra("flag", 1);
                    // Broadcast with pageName "user" and flag 1 for receivers of this action
                    // elsewhere in the app.
                    sendBroadcast(i);
                    // An empty targetPath opens /main/MainUI, "this" opens nothing and only
                    // finishes, and any other value opens that route with this intent's extras.
                    if (!Util.isEmpty(targetPath)) {
                        if (!"this".equals(targetPath))
                            ARouter.getInstance().build(targetPath).with(getIntent().getExtras()).navigation();
                    } else {
                        ARouter.getInstance().build("/main/MainUI").with(getIntent().getExtras()).navigation();
                    }
                    finish();
                } else {
                    alert(response.optJSONObject("data").optString("msg"));
                }
            } else {
                alert("登录失败");
            }
        }

        @Override
        public void onFail() {
            alert("请求失败");
        }
    }

    public void loginJPush(String userid) {
        if (!"null".equals(BaseSP.getInstance().getString("JPushRegistrationId", "null"))) {
            JSONObject param = new JSONObject();
            try {
                param.put("userid", userid);
                param.put("registrationId", BaseSP.getInstance().getString("JPushRegistrationId", "null"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
