/*
 * Lets the user pay one order with WeChat. onCreateBase reads the order id, request code and
 * amount from the Intent. submit posts the order id with pay type "weixin" to that request code,
 * and a success answer with code 1 is turned into a WeChat pay request. Every failure ends in an
 * alert.
 */
package com.welvozo.agentbuy.activity.comn.payment;

import android.view.View;
import android.widget.TextView;

import com.hzh.frame.BaseInitData;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.comn.annotation.ViewInject;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.ui.activity.BaseUI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvozo.agentbuy.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单: pays the order of the extra "orderId" ("money" is its amount) with WeChat. The request code
 * is the extra "httpPort" (4021 from CartOrderInfoUI); its answer holds the WeChat pay parameters, sent to
 * WeChat, which answers through WXPayEntryActivity.
 */
public class PaymentUI extends BaseUI {

    @ViewInject(R.id.paymentMoney)
    private TextView money;

    private String orderId;
    private int httpPort;

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_payment);
        getTitleView().setContent("支付订单");
        orderId = getIntent().getStringExtra("orderId");
        // Without the extra, the request code falls back to 4021.
        httpPort = getIntent().getIntExtra("httpPort", 4021);
        String amount = getIntent().getStringExtra("money");
        // A missing amount shows just "¥".
        money.setText("¥" + (amount == null ? "" : amount));
    }

    @OnClick(R.id.paymentSubmit)
    public void submit(View view) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", orderId);
            params.put("pay_type", "weixin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the order id and pay type to the request code held in httpPort.
        BaseHttp.getInstance().write(this, httpPort, params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // The top level must report result 1 and carry a data object; only then does
                // data's own code decide between paying and showing data's msg.
                if (1 == response.optInt("result") && data != null) {
                    if (1 == data.optInt("code")) {
                        payWeixin(data);
                    } else {
                        alert(data.optString("msg"));
                    }
                } else {
                    String msg = response.optString("msg");
                    // Shows 请求失败 when the top level carries no msg.
                    alert(msg == null || msg.length() == 0 ? "请求失败" : msg);
                }
            }

            @Override
            public void onFail() {
                alert("请求失败");
            }
        });
    }

    /** Sends the server's pay parameters to WeChat. */
    private void payWeixin(JSONObject data) {
        // Each field is copied from the key of the same meaning in the answer; a missing key gives
        // an empty string.
        PayReq req = new PayReq();
        req.appId = data.optString("appid");
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.packageValue = data.optString("package");
        req.sign = data.optString("sign");
        // The WeChat API is created with the app key held in BaseInitData.WX_KEY.
        IWXAPI api = WXAPIFactory.createWXAPI(this, BaseInitData.WX_KEY);
        // A false return from sendReq is reported as WeChat not being installed.
        if (!api.sendReq(req)) {
            alert("未安装微信，无法支付");
        }
    }
}
