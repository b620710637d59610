/*
 * Collects a phone number and SMS verification code as the first registration step, gated on a
 * terms-agreement toggle. The send button checks the phone, asks for a code through request 3047
 * with type "reg", and on success disables itself and runs a 60-second RxJava countdown. The next
 * button checks its inputs again and submits phone and code through request 3048. When the reply's
 * data code is 1, it forwards phone, code and the incoming type and openid extras to
 * RegisterSecondUI. The countdown subscription is kept in a field so onDestroy can dispose it.
 */
package com.welvozo.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.hzh.frame.widget.xwebview.XWebViewActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route path lets ARouter open this screen by that string.
 */
@Route(path = "/login/RegisterFirst")
public class RegisterFirstUI extends BaseUI {

    ImageView agree;
    /**
     * Starts true, so the agreement counts as accepted until agree is first tapped; next's handler
     * tests this flag as well as relying on the button's clickable state.
     */
    private boolean agreecheck = true;
    TextView agreeText;
    Button next;

    Button send;
    EditText phone, code;

    /**
     * type and openid are read from the launching intent and passed on unchanged to step two; each
     * is null when its extra is absent.
     */
    String type = null;
    String openid = null;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.login_ui_user_reg_step1);
        getTitleView().setContent("注册");

        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");

        agree = (ImageView) findViewById(R.id.agree);
        agreeText = (TextView) findViewById(R.id.agreeText);
        next = (Button) findViewById(R.id.next);

        send = (Button) findViewById(R.id.send);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);

        // Must run after the findViewById calls, because every listener set here reads those view
        // fields.
        initView();
    }

    public void initView() {
        /**
         * 注册协议选中
         */
        agree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap flips the state: from checked it shows the up image, greys next and
                // makes it unclickable; from unchecked it reverses all three.
                if (agreecheck) {
                    agree.setImageResource(R.mipmap.base_radio_up);
                    agreecheck = false;
                    next.setBackgroundResource(R.drawable.base_button_disabled);
                    next.setClickable(false);
                } else {
                    agree.setImageResource(R.mipmap.base_radio_down);
                    agreecheck = true;
                    next.setBackgroundResource(R.drawable.base_button_select);
                    next.setClickable(true);
                }
            }
        });

        /**
         * 注册协议说明
         */
        agreeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the agreement document in the in-app web view, passing the page title and
                // address as extras.
                Intent intent = new Intent(RegisterFirstUI.this, XWebViewActivity.class);
                intent.putExtra("title", "注册协议");
                intent.putExtra("url", "http://shop.example/doc_store.htm");
                startActivity(intent);
            }
        });
        /**
         * 下一步按钮
         */
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order (agreement, empty phone, length 11, empty code) and the
                // first failure alerts and stops; a 10-digit phone passes the empty check but
                // fails the length check.
                if (!agreecheck) {
                    alert("注册会员时必须同意条款");
                    return;
                }

                if (phone.getText().length() == 0) {
                    alert("请输入手机号!");
                    return;
                }
                // Length counts raw characters without trimming, unlike the send handler, which
                // trims the phone before sending.
                if (phone.getText().length() != 11) {
                    alert("请输入正确的手机号!");
                    return;
                }
                if (code.getText().length() == 0) {
                    alert("请输入验证码!");
                    return;
                }

                JSONObject params = new JSONObject();
                try {
                    params.put("PHONE", phone.getText());
                    params.put("CODE", code.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Request 3048 checks the phone and code pair; here the result is compared as the
                // string "1".
                BaseHttp.getInstance().query(3048, params, new HttpCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                            if ("1".equals(jsonObject.optString("result"))) {
                                try {

                            // Two levels: result "1" means the call succeeded, and data.code 1
                            // means the code was accepted; otherwise data.msg is shown. A missing
                            // data object throws JSONException, which is only printed.
                            if (jsonObject.getJSONObject("data").optInt("code") == 1)
                            {
                                Intent intent = new Intent(RegisterFirstUI.this, RegisterSecondUI.class);
                                // Phone and code are read again when the reply arrives, so any
                                // edits made during the request are what gets forwarded.
                                intent.putExtra("CODE", code.getText().toString());
                                intent.putExtra("PHONE", phone.getText().toString());
                                intent.putExtra("type", type);
                                intent.putExtra("openid", openid);
                                startActivity(intent);
                            }
                            else
                            {
                                alert(jsonObject.getJSONObject("data").optString("msg"));
                            }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                alert(jsonObject.optString("msg"));
                            }

                    }
                });
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (phone.getText().length() == 0) {
                    alert("手机号不能为空");
                    return;
                }

                if (phone.getText().length() != 11) {
                    alert("手机号不正确");
                    return;
                }

                JSONObject params = new JSONObject();
                try {
                    // The phone is trimmed here, and type "reg" tells request 3047 the code is for
                    // registration.
                    params.put("PHONE", phone.getText().toString().trim());
                    params.put("type","reg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseHttp.getInstance().query(3047, params, new HttpCallBack() {

                    public void onSuccess(JSONObject jsonObject) {
                        // Result is read with optInt here, so both a numeric 1 and a string "1"
                        // pass.
                        if ( 1 == jsonObject.optInt("result")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if ( 1 == data.optInt("code")) {
                                // Shows the server's sendType text to the user as the success
                                // notice.
                                alert(data.optString("sendType"));
                                // The button is disabled and greyed before the countdown starts,
                                // so repeated taps cannot send again while it runs.
                                send.setEnabled(false);
                                send.setBackgroundResource(R.drawable.base_button_disabled);
                                // 60秒倒计时后恢复发送按钮
                                disposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                // intervalRange(0, 60, 0, 1s) emits 0 through 59
                                                // once per second, starting at once, so the label
                                                // reads 60s, 59s, down to 1s.
                                                int i = (int) (60 - aLong);
                                                send.setText(i + "s");
                                            }
                                        })
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                // Runs after the sixtieth tick; it re-enables send
                                                // and restores its label from the string resource
                                                // and its background.
                                                disposable.dispose();
                                                send.setEnabled(true);
                                                send.setText(getResources().getString(R.string.user_reg_codeinput));
                                                send.setBackgroundResource(R.drawable.base_button_select);
                                            }
                                        }).subscribe();
                            }else{
                                alert(data.optString("msg"));
                            }
                        }else {
                            alert(jsonObject.optString("msg"));
                        }

                    }
                });
            }
        });
    }

    /**
     * Holds only the latest countdown; it stays null until a code has been sent successfully.
     */
    Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a code is sent; disposing stops ticks that would otherwise keep updating this
        // activity's button after it is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
