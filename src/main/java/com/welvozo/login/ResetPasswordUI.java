/*
 * Drives the reset-password screen, whose two buttons share the phone check. Send requests a code
 * and, when result and data.code are both 1, locks itself for 60 seconds on an RxJava timer that
 * onDestroy disposes. Submit validates the fields, sends the password MD5-hashed and closes the
 * screen on success; a failure shows the msg of whichever reply level failed.
 */
package com.welvozo.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.util.MD5;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码: 手机号 + 验证码(3047, type "reset") + 新密码, 提交 4009 重置
 */
@Route(path = "/login/ResetPassword")
public class ResetPasswordUI extends BaseUI {

    Button send, button;
    EditText phone, code, password;

    Disposable disposable;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.login_ui_user_reset_password);
        getTitleView().setContent(getIntent().getStringExtra("common_title"));

        send = (Button) findViewById(R.id.send);
        button = (Button) findViewById(R.id.button);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        password = (EditText) findViewById(R.id.password);

        // initView calls setOnClickListener on send and button at once, so it must run after they
        // are looked up.
        initView();
    }

    public void initView() {
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!checkPhone()) {
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("PHONE", phone.getText().toString().trim());
                    params.put("type", "reset");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseHttp.getInstance().query(3047, params, new HttpCallBack() {
                    public void onSuccess(JSONObject jsonObject) {
                        // The send counts only when result and data.code are both 1, and
                        // data.sendType is then the alert; otherwise data.msg or the top-level msg
                        // is shown, depending on which check failed.
                        if (1 == jsonObject.optInt("result")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (1 == data.optInt("code")) {
                                alert(data.optString("sendType"));
                                // The lock starts only on success, so after a failed request the
                                // button stays enabled for another try.
                                countDown();
                            } else {
                                alert(data.optString("msg"));
                            }
                        } else {
                            alert(jsonObject.optString("msg"));
                        }
                    }
                });
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!checkPhone()) {
                    return;
                }
                if (code.getText().length() == 0) {
                    alert("请输入验证码!");
                    return;
                }
                // Fewer than 6 characters is refused: "abc12" (5) alerts, "abc123" (6) passes.
                if (password.getText().length() < 6) {
                    alert("密码需要6位以上才安全!");
                    return;
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("PHONE", phone.getText().toString().trim());
                    params.put("CODE", code.getText().toString().trim());
                    // The password is trimmed before MD5.md5, so spaces typed at either end are
                    // not part of the new password.
                    params.put("password", MD5.md5(password.getText().toString().trim()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseHttp.getInstance().write(ResetPasswordUI.this, 4009, params, new HttpCallBack() {
                    public void onSuccess(JSONObject jsonObject) {
                        // Here result and data.code are read with optString and compared to "1",
                        // which matches a JSON number 1 as well as the string "1"; the send reply
                        // uses optInt instead.
                        if ("1".equals(jsonObject.optString("result")) && "1".equals(jsonObject.optJSONObject("data").optString("code"))) {
                            alert("密码已重置，请用新密码登录");
                            finish();
                        } else if ("1".equals(jsonObject.optString("result"))) {
                            alert(jsonObject.optJSONObject("data").optString("msg"));
                        } else {
                            alert(jsonObject.optString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Only length is tested: 0 characters and any count other than 11 get separate alerts, and the
     * caller stops on false.
     */
    private boolean checkPhone() {
        if (phone.getText().length() == 0) {
            alert("请输入手机号!");
            return false;
        }
        if (phone.getText().length() != 11) {
            alert("请输入正确的手机号!");
            return false;
        }
        return true;
    }

    /** 60秒倒计时后恢复发送按钮 */
    private void countDown() {
        send.setEnabled(false);
        send.setBackgroundResource(R.drawable.base_button_disabled);
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 to 59, the first at once and then one per
        // second, so the label reads 60s down to 1s and completion comes about 59 s after the
        // start. observeOn puts each step on the main thread, since the ticks arrive on a
        // background scheduler and views may only change there.
        disposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        send.setText((60 - aLong) + "s");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        send.setEnabled(true);
                        send.setText(getResources().getString(R.string.user_reg_codeinput));
                        send.setBackgroundResource(R.drawable.base_button_select);
                    }
                }).subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested; disposing stops the timer so it no longer touches
        // this destroyed screen's button.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
