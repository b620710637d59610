/*
 * Result screen shown after a failed payment; its one button opens the main screen and closes this
 * one.
 */
package com.welvozo.agentbuy.activity.comn.payment;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

/** 支付失败: WeChat reported a failed or cancelled payment; back to the home page. */
public class PaymentFaiUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_payment_result);
        getTitleView().setContent("支付失败");
        ((TextView) findViewById(R.id.paymentResultText)).setText("支付失败");
    }

    @OnClick(R.id.paymentResultHome)
    public void home(View view) {
        // Opens the main screen by its route, then finishes so Back does not return to this
        // result.
        ARouter.getInstance().build("/main/MainUI").navigation();
        finish();
    }
}
