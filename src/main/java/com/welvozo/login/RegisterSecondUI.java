/*
 * Second registration step: collects a nickname, a password and an optional inviter code,
 * registers through request 4008, then offers to log in directly. The shared params object is
 * seeded in onCreateBase with the code and phone from step one, and each button tap adds the
 * remaining fields. Login sends the phone and the MD5 of the current password field through
 * request 3028. On success it stores the user through UserTools, broadcasts a request to switch to
 * the user page, and opens the main UI through ARouter.
 */
package com.welvozo.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.BaseSP;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.MD5;
import com.hzh.frame.widget.xdialog.XDialog2Button;
import com.welvozo.comn.tools.UserTools;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/login/RegisterSecond")
public class RegisterSecondUI extends BaseUI {
    /**
     * A field so the values put in onCreateBase survive until the button is tapped; put replaces
     * existing keys, so repeated taps overwrite instead of adding.
     */
    JSONObject params = new JSONObject();

    Button button;
    EditText nickname, password, inviter;

    private String phone;

    String type = null;
    String openid = null;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.login_ui_user_reg_step2);
        getTitleView().setContent("注册");

        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");

        nickname = (EditText) findViewById(R.id.nickname);
        password = (EditText) findViewById(R.id.password);
        inviter = (EditText) findViewById(R.id.inviterCode);
        button = (Button) findViewById(R.id.button);

        // Safe before params is seeded, because the listener reads params only when clicked.
        initView();

        // The phone is kept in a field because login needs it again; it doubles as the userName.
        phone = getIntent().getExtras().getString("PHONE");
        try {
            params.put("CODE", getIntent().getExtras().getString("CODE"));
            params.put("userName", phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (nickname.getText().length() == 0) {
                    alert("取个昵称吧！");
                    return;
                }
                if (password.getText().length() == 0) {
                    alert("请输入密码！");
                    return;
                }
                // A 5-character password such as "abc12" is rejected. Length is measured before
                // trimming while the hashed value is trimmed, so surrounding spaces count toward
                // the six.
                if (password.getText().length() < 6) {
                    alert("密码需要6位以上才安全!");
                    return;
                }
                try {
                    params.put("NICKNAME", nickname.getText().toString().trim());
                    // Sends only the MD5 of the trimmed password; login hashes the same way, so
                    // the two values match.
                    params.put("password", MD5.md5(password.getText().toString().trim()));
                    params.put("DEVICE", "暂无");
                    params.put("inviter", inviter.getText().toString().trim());
                    params.put("CITYID", -1);
                    params.put("type", type);
                    // type and openid may be null; org.json's put with a null value removes the
                    // key, so they are then left out of the request.
                    params.put("openid", openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseHttp.getInstance().write(RegisterSecondUI.this, 4008, params, new HttpCallBack() {
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            if ("1".equals(jsonObject.optString("result"))) {
                                // data.code is read with optString, so a numeric 1 also matches
                                // "1".
                                if ("1".equals(jsonObject.getJSONObject("data").optString("code"))) {
                                    new XDialog2Button(RegisterSecondUI.this).setMsg("恭喜您注册成功，点击可以直接登录！").
                                            setConfirmName("登录", "取消").setCallback(
                                            new XDialog2Button.XDialog2ButtonCallBack() {

                                                @Override
                                                public void confirm() {
                                                    // Confirm logs in with the just-registered
                                                    // credentials; cancel leaves the user on this
                                                    // screen.
                                                    login();
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            }).show();
                                } else {
                                    alert(jsonObject.getJSONObject("data").optString("msg"));
                                }
                            } else {
                                // A failed result shows a fixed message instead of the server's
                                // msg.
                                alert("注册失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the password field again, so it still has to hold the password used to register.
     */
    public void login() {
        JSONObject param = new JSONObject();
        try {
            param.put("userName", phone);
            param.put("password", MD5.md5(password.getText().toString().trim()));
            param.put("DEVICE", "暂无");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseHttp.getInstance().query(3028, param, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if ("1".equals(jsonObject.optString("result"))) {
                        if ("1".equals(jsonObject.getJSONObject("data").optString("code"))) {
                            //创建用户
                            JSONObject data = jsonObject.optJSONObject("data").optJSONObject("data");
                            UserTools.getInstance().createUser(data);
                            loginJPush(UserTools.getInstance().getUser().getUserid());
                            // Broadcast for any receiver registered on this action, asking it to
                            // show the user page with flag 1.
                            Intent intent = new Intent("com.gangs.adbao.activity.CLIENTMAINCHANGEBR");
                            intent.putExtra("pageName", "user");
                            intent.putExtra("flag", 1);
                            RegisterSecondUI.this.sendBroadcast(intent);

                            // Passes this screen's extras (PHONE, CODE, type, openid) on to the
                            // main UI.
                            ARouter.getInstance().build("/main/MainUI").with(getIntent().getExtras()).navigation();

                        } else {
                            alert(jsonObject.getJSONObject("data").optString("msg"));
                        }
                    } else {
                        alert("登录失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void loginJPush(String userid) {
        // The string "null" serves as the default, so the body runs only when a registration id
        // has been stored under JPushRegistrationId.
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
