/*
 * Receives WeChat's payment result when WeChat returns to the app, and moves the user to a success
 * or failure screen. onCreateBase builds the SDK handle from the app key and passes the launching
 * intent to it with this activity as handler, which leads to onResp; onResp starts the matching
 * screen and finishes itself.
 */
package com.welvozo.agentbuy.wxapi;

import android.content.Intent;

import com.hzh.frame.BaseInitData;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.activity.comn.payment.PaymentFaiUI;
import com.welvozo.agentbuy.activity.comn.payment.PaymentSuccessUI;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信用户支付回调
 */
public class WXPayEntryActivity extends BaseUI implements IWXAPIEventHandler {

    /**
     * Created in onCreateBase; onResp is reached only through the handleIntent call made there.
     */
    private IWXAPI api;

    @Override
    protected void onCreateBase() {
        api = WXAPIFactory.createWXAPI(this, BaseInitData.WX_KEY);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay results are acted on: errCode 0 opens the success screen, -1 and -2 open the
        // failure screen, and any other code starts nothing and leaves this activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case -1:
                    startActivity(new Intent(this, PaymentFaiUI.class));
                    finish();
                    break;
                case -2:
                    startActivity(new Intent(this, PaymentFaiUI.class));
                    finish();
                    break;
                case 0:
                    startActivity(new Intent(this, PaymentSuccessUI.class));
                    finish();
                    break;
            }
        }
    }
}
