/*
 * Shows a login screen with a username and password form, plus QQ and WeChat sign-in through
 * ShareSDK. Typing updates the clear icons and, through ifButton, whether the login button is
 * enabled. Pressing login hashes the password and queries the server. A third-party sign-in
 * instead passes the platform's user details to loginOther. On success, both paths store the user,
 * send a broadcast, and either route to targetPath or the main screen before finishing; the
 * third-party path may instead open LockPhoneActivity. targetPath must be injected in onCreateBase
 * before either success handler reads it.
 */
package com.welvozo.agentbuy.activity.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.MD5;
import com.hzh.frame.util.Util;
import com.hzh.frame.widget.xdialog.XDialogSubmit;
import com.welvozo.agentbuy.R;
import com.welvozo.comn.tools.UserTools;
import com.welvozo.login.LockPhoneActivity;
import com.welvozo.login.RegisterFirstUI;
import com.welvozo.login.RegisterSecondUI;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHomeUI extends BaseUI implements View.OnClickListener {
    /**
     * Filled by ARouter injection from the "targetPath" extra. Empty means go to "/main/MainUI"
     * after login, "this" means only close, and any other value is used as a route path.
     */
    @Autowired
    public String targetPath;

    EditText username;
    EditText password;
    /**
     * True while the password is shown as plain text; flipped by the passwordDisplay click.
     */
    private boolean passwordShown = false;

    ImageView usernameRemove;
    ImageView passwordRemove;
    ImageView passwordDisplay;
    TextView register;
    TextView forgetPassword;
    Button login;
    @Override
    protected void onCreateBase() {
        setContentView(R.layout.login_ui_user_login);
        // Injection runs here, before any login can succeed, because both success handlers read
        // targetPath.
        ARouter.getInstance().inject(this);
        initUI();
    }

    private void initUI() {
        getTitleView().setContent("登录");

        usernameRemove = (ImageView) findViewById(R.id.usernameRemove);
        passwordRemove = (ImageView) findViewById(R.id.passwordRemove);
        passwordDisplay = (ImageView) findViewById(R.id.passwordDisplay);
        register = (TextView) findViewById(R.id.register);
        forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        login = (Button) findViewById(R.id.login);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);

        // Both clear icons start hidden and appear only once their field has text.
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
        // Must come after setOnClickListener, which makes a view clickable again. The button stays
        // unclickable until ifButton finds both lengths valid.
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
                // Each edit re-evaluates this clear icon and the login button state.
                if (!Util.isEmpty(username.getText().toString())) {
                    usernameRemove.setVisibility(View.VISIBLE);
                } else {
                    usernameRemove.setVisibility(View.GONE);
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
        int vId = v.getId();
        if (vId == R.id.login) {
            login();
        } else if (vId == R.id.usernameRemove) {
            // setText("") also fires the watcher, which hides the icon and reruns ifButton; the
            // next lines repeat part of that directly.
            username.setText("");
            usernameRemove.setVisibility(View.GONE);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
        } else if (vId == R.id.passwordRemove) {
            password.setText("");
            passwordRemove.setVisibility(View.GONE);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
        } else if (vId == R.id.passwordDisplay) {
            if (passwordShown) {
                passwordShown = false;
                // Changing the input type moves the caret, so it is put back at the end of the
                // text.
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordDisplay.setImageResource(R.mipmap.login_password_up);
                password.setSelection(password.getText().length());
            } else {
                passwordShown = true;
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordDisplay.setImageResource(R.mipmap.login_password_down);
                password.setSelection(password.getText().length());
            }
        } else if (vId == R.id.register) {
            startActivity(new Intent(this, RegisterFirstUI.class));
        } else if (vId == R.id.forgetPassword) {
            Intent intent = new Intent(this, RegisterSecondUI.class);
            intent.putExtra("common_title", "忘记密码");
            startActivity(intent);
        } else if (vId == R.id.qqLogin) {
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(new OtherLoginCallBack());
            qq.SSOSetting(false);
            if(!qq.isClientValid()){
                alert("QQ未安装,请先安装QQ");
            }
            // loginType is set before authorizing because loginOther later sends it as "type" and
            // forwards it to LockPhoneActivity.
            loginType = "qq";
            authorize(qq);
        }else if (vId == R.id.wecharLogin) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(new OtherLoginCallBack());
            wechat.SSOSetting(false);
            if(!wechat.isClientValid()){
                alert("微信未安装,请先安装微信");
            }
            loginType = "weixin";
            authorize(wechat);
        }
    }

    /**
     * Holds "qq" or "weixin" for the third-party sign-in in progress; it is empty until one of
     * those buttons is pressed.
     */
    private String loginType = "";
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        // Any stored authorization is dropped first, so showUser always goes through a fresh
        // authorization before fetching user info.
        if(plat.isAuthValid()){  //判断是否已经存在授权状态，可以使用，有的话直接删除
            plat.removeAccount(true);  //移除授权状态和本地缓存，下次授权回重新授权
        }
        plat.showUser(null);   //授权并获取用户信息
    }
    /**
     * Receives ShareSDK results for both platforms. Each callback re-emits the platform on the
     * Android main thread before alerting or starting the server request.
     */
    class OtherLoginCallBack implements PlatformActionListener{

        @Override
        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
            Flowable.just(platform)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Platform>() {
                        @Override
                        public void accept(Platform plat) throws IOException {
                            // These values are read from the platform's local database, which the
                            // authorization fills in.
                            String openid = plat.getDb().getUserId();
                            String username = plat.getDb().getUserName();
                            String userIcon = plat.getDb().getUserIcon();
                            String userGender = plat.getDb().getUserGender();
                            loginOther(openid,username,userIcon,userGender);
                        }
                    });
        }


        @Override
        public void onError(final Platform platform, int i, Throwable throwable) {
            Flowable.just(platform)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Platform>() {
                        @Override
                        public void accept(Platform plat) throws IOException {
                            alert("授权登陆失败");
                        }
                    });
        }

        @Override
        public void onCancel(final Platform platform, int i) {
            Flowable.just(platform)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Platform>() {
                        @Override
                        public void accept(Platform plat) throws IOException {
                            alert("授权登陆取消");
                        }
                    });
        }
    }
    /**
     * Enables login only for a trimmed username of 1 to 16 characters and a trimmed password of 6
     * to 20. For example, "abc" with "12345" fails the password range and keeps the button grey
     * with text #8a8a8a; "abc" with "123456" makes it clickable with white text.
     */
    public void ifButton() {
        if (username.getText().toString().trim().length() < 1 || username.getText().toString().trim().length() > 16) {
            login.setClickable(false);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
            login.setTextColor(Color.parseColor("#8a8a8a"));
        } else if (password.getText().toString().trim().length() < 6 || password.getText().toString().trim().length() > 20) {
            login.setClickable(false);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
            login.setTextColor(Color.parseColor("#8a8a8a"));
        } else {
            login.setClickable(true);
            login.setBackgroundResource(R.drawable.base_button_select);
            login.setTextColor(Color.WHITE);
        }
    }

    /**
     * Sends the third-party id, name and loginType as request 4032. When result is 1, data.code 2
     * opens LockPhoneActivity with all five values and closes this screen. Code 1 logs the user in
     * the same way as the password path, and any other code shows data.msg. A result other than 1
     * is not reported to the user.
     */
    public void loginOther(final String openid, final String userName, final String userIcon, final String userGender){
        JSONObject params = new JSONObject();
        try {
            params.put("openid",openid);
            params.put("username",userName);
            params.put("type",loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseHttp.getInstance().write(4032, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json.optInt("result") == 1) {
                    JSONObject data = json.optJSONObject("data");
                    int code = data.optInt("code");
                    if(code == 2){
                        Intent intent = new Intent(LoginHomeUI.this,LockPhoneActivity.class);
                        intent.putExtra("openid",openid);
                        intent.putExtra("username",userName);
                        intent.putExtra("type",loginType);
                        intent.putExtra("userIcon",userIcon);
                        intent.putExtra("userGender",userGender);
                        startActivity(intent);
                        finish();
                    }else if(code == 1){
                        // The user record is nested twice, under data.data.
                        JSONObject userData = json.optJSONObject("data").optJSONObject("data");
                        //登录成功
                        UserTools.getInstance().createUser(userData);
                        loginJPush(UserTools.getInstance().getUserId());
                        // Tells listeners for this action to switch to the "user" page, with flag
                        // 1.
                        Intent intent = new Intent("com.gangs.adbao.activity.CLIENTMAINCHANGEBR");
                        intent.putExtra("pageName", "user");
                        intent.putExtra("flag", 1);
                        sendBroadcast(intent);


                        // "this" skips navigation, so finishing only returns to the screen that
                        // opened login. Otherwise the launching intent's extras are forwarded to
                        // the chosen route.
                        if (!Util.isEmpty(targetPath)) {
                            if(!"this".equals(targetPath))
                            ARouter.getInstance().build(targetPath).with(getIntent().getExtras()).navigation();
                        } else {
                            ARouter.getInstance().
                                    build("/main/MainUI")
                                    .with(getIntent().getExtras()).navigation();
                        }
                        finish();
                    }else{
                        alert(data.optString("msg"));
                    }
                }
            }
        });
    }

    /**
     * Validates trimmed input in order: empty name, empty password, then a password under 6
     * characters. The first failure alerts and stops. The MD5 is taken from the password as typed,
     * without trimming. Request 3028 is sent with an XDialogSubmit dialog attached to the
     * callback.
     */
    public void login() {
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

        JSONObject params = new JSONObject();
        try {
            params.put("userName", username.getText().toString().trim());
            params.put("password", MD5.md5(password.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.getInstance().query(3028, params, new LoginCallBack().setSubmit(new XDialogSubmit(this).alert()));
    }

    /**
     * Handles the reply to request 3028. A result other than "1" alerts a generic failure. A
     * data.code other than "1" shows the server's msg. onFail covers the request itself failing.
     */
    class LoginCallBack extends HttpCallBack {
        @Override
        public void onSuccess(JSONObject json) {
            // Both fields are compared as strings through optString, so a numeric 1 in the JSON
            // also matches.
            if ("1".equals(json.optString("result"))) {
                if ("1".equals(json.optJSONObject("data").optString("code"))) {
                    JSONObject data = json.optJSONObject("data").optJSONObject("data");
                    //登录成功
                    UserTools.getInstance().createUser(data);
                    loginJPush(UserTools.getInstance().getUserId());
                    Intent intent = new Intent("com.gangs.adbao.activity.CLIENTMAINCHANGEBR");
                    intent.putExtra("pageName", "user");
                    intent.putExtra("flag", 1);
                    sendBroadcast(intent);


                    if (!Util.isEmpty(targetPath)) {
                        if(!"this".equals(targetPath))
                        ARouter.getInstance().build(targetPath).with(getIntent().getExtras()).navigation();
                    } else {
                        ARouter.getInstance().
                                build("/main/MainUI")
                                .with(getIntent().getExtras()).navigation();
                    }
                    // Finishing after navigation removes the login screen from the back stack.
                    finish();
                } else {
                    alert(json.optJSONObject("data").optString("msg"));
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


    /**
     * Builds a params object pairing userId with the stored JPush registration id, but only when
     * that stored value differs from the literal "null" default returned when none is saved.
     */
    public void loginJPush(String userId) {

        if (!"null".equals(BaseSP.getInstance().getString("JPushRegistrationId", "null"))) {
            JSONObject params = new JSONObject();
            try {
                params.put("userid", userId);
                params.put("registrationId", BaseSP.getInstance().getString("JPushRegistrationId", "null"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
