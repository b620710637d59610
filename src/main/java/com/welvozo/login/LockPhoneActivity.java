/*
 * Second step of a third-party sign-in: it receives the openid, display name, platform type, icon
 * and gender that LoginUI passes when the server answers code 2, and lets the user bind them to an
 * account by entering a username and password. Two text watchers keep the clear icons and the
 * login button's enabled look in step with the inputs through ifButton, while onClick dispatches
 * clearing, show-password, register and login. login validates the input, hashes the password and
 * sends it with the stored third-party fields. LoginCallBack then stores the user, sends a
 * broadcast and routes on by targetPath.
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.MD5;
import com.hzh.frame.util.Util;
import com.hzh.frame.widget.xdialog.XDialogSubmit;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONException;
import org.json.JSONObject;

public class LockPhoneActivity extends BaseUI implements View.OnClickListener {
    ImageView usernameRemove;
    ImageView passwordRemove;
    ImageView passwordDisplay;
    EditText username;
    EditText password;
    TextView register;
    Button login;

    /**
     * Starts false, so the first tap on passwordDisplay switches to visible input; each later tap
     * flips it back.
     */
    private boolean passwordShown = false;

    /**
     * Third-party details copied from the launching intent in onCreateBase; each is null when its
     * extra is absent and is forwarded unchanged into the bind request.
     */
    String openid;
    String usernamewx;
    String type;
    String userIcon;
    String userGender;

    /**
     * Route to open after a successful bind: empty means the main screen, "this" means just close,
     * anything else is used as the route path.
     */
    @Autowired
    public String targetPath;

    @Override
    protected void onCreateBase() {
        // Keys match the extras LoginUI.loginOther puts; the display name arrives under "username"
        // but is held in usernamewx, separate from the username EditText.
        openid = getIntent().getStringExtra("openid");
        usernamewx = getIntent().getStringExtra("username");
        type = getIntent().getStringExtra("type");
        userIcon = getIntent().getStringExtra("userIcon");
        userGender = getIntent().getStringExtra("userGender");
        Log.e("Log", "openid = " + openid + "   username=" + usernamewx + "   type=" + type + "   userIcon+" + userIcon + "    userGender+" + userGender);
        setContentView(R.layout.activity_lock_phone);

        getTitleView().setContent("绑定账号");

        usernameRemove = (ImageView) findViewById(R.id.usernameRemove);
        passwordRemove = (ImageView) findViewById(R.id.passwordRemove);
        passwordDisplay = (ImageView) findViewById(R.id.passwordDisplay);
        register = (TextView) findViewById(R.id.register);
        login = (Button) findViewById(R.id.login);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);

        // Clear icons start hidden; the text watchers show them once their field has content.
        usernameRemove.setVisibility(View.GONE);
        passwordRemove.setVisibility(View.GONE);

        usernameRemove.setOnClickListener(this);
        passwordRemove.setOnClickListener(this);
        passwordDisplay.setOnClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);

        // Must follow setOnClickListener, which marks a view clickable, so the button starts
        // disabled until ifButton approves both fields.
        login.setClickable(false);

        // The title bar's right action closes this screen without binding.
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
                // Runs on every edit, including the setText("") from the clear icon, so icon
                // visibility and the button state follow each change.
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

    /**
     * Enables the button only when the trimmed username is 1 to 16 characters and the trimmed
     * password is 6 to 20; every other case gets the same disabled, greyed look. For example "  ab
     * " (2 after trimming) with "12345" (5) stays disabled, and typing a sixth password character
     * enables it.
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


    @Override
    public void onClick(View v) {
        // This activity is the single listener for every clickable view registered in
        // onCreateBase, so the view id picks the action.
        int id = v.getId();
        if (id == R.id.login) {
            login();
        } else if (id == R.id.usernameRemove) {
            // setText fires the username watcher, which already hides the icon and reruns
            // ifButton; the next two lines set the same hidden icon and grey background directly.
            username.setText("");// 清空用户名输入框
            usernameRemove.setVisibility(View.GONE);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
        } else if (id == R.id.passwordRemove) {
            password.setText(""); // 清空密码输入框
            passwordRemove.setVisibility(View.GONE);
            login.setBackgroundResource(R.drawable.base_bg_eeeeee_corners_5dp_up);
        } else if (id == R.id.passwordDisplay) {
            // Swaps between masked and visible password input; setSelection then puts the cursor
            // back at the end of the text.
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
            // Registration receives only openid and type, not the name, icon or gender.
            Intent intent = new Intent(this, RegisterFirstUI.class);
            intent.putExtra("openid", openid);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    /**
     * Each failure gets its own alert, checked in order: empty username, empty password, then
     * fewer than 6 characters; the 16 and 20 character caps of ifButton are not checked here.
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
        // Length checks use the trimmed password but the hash covers the raw text, so " 123456 "
        // passes as 6 characters yet is hashed with its spaces.
        try {
            param.put("userName", username.getText().toString().trim());
            param.put("password", MD5.md5(password.getText().toString()));
            // JSONObject.put with a null value removes the key, so a missing intent extra leaves
            // that field out of the request.
            param.put("openid", openid);
            param.put("usernamewx", usernamewx);
            param.put("type", type);
            param.put("userIcon", userIcon);
            param.put("userGender", userGender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The submit dialog is attached to the callback; the server's answer is handled in
        // LoginCallBack.
        BaseHttp.getInstance().write(4109, param, new LoginCallBack().setSubmit(new XDialogSubmit(this).alert()));
    }

    /**
     * Reads the reply at two levels: the top-level result must be the string "1", then data.code
     * must be "1" for success. Any other code shows data.msg, and any other result shows a generic
     * failure alert.
     */
    class LoginCallBack extends HttpCallBack {
        @Override
        public void onSuccess(JSONObject response) {
            if ("1".equals(response.optString("result"))) {
                if ("1".equals(response.optJSONObject("data").optString("code"))) {
                    JSONObject jsonObject = response.optJSONObject("data").optJSONObject("data");
                    // Stores the user built from data.data; the next line reads the user id back,
                    // so this call must come first.
                    UserTools.getInstance().createUser(jsonObject);
                    loginJPush(UserTools.getInstance().getUserId());
                    // Broadcast with pageName "user" and flag 1 for receivers of this action
                    // elsewhere in the app.
                    Intent i = new Intent("com.gangs.adbao.activity.CLIENTMAINCHANGEBR");
                    i.putExtra("pageName", "user");
                    i.putExtra("flag", 1);
                    sendBroadcast(i);
                    // Routing: an empty targetPath opens /main/MainUI, "this" opens nothing so
                    // finish alone ends the flow, and any other value opens that route. The
                    // launching intent's extras are forwarded each time.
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
            // A failed request leaves the user on the form with the entered values intact.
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
