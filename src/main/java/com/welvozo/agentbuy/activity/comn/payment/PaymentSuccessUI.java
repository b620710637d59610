/*
 * Result screen shown after a successful payment; its one button opens the main screen and closes
 * this one.
 */
package com.welvozo.agentbuy.activity.comn.payment;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.comn.annotation.OnClick;
import com.hzh.frame.ui.activity.BaseUI;
import com.welvozo.agentbuy.R;

/** 支付成功: the order is paid; back to the home page. */
public class PaymentSuccessUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        setContentView(R.layout.ui_payment_result);
        getTitleView().setContent("支付成功");
        ((TextView) findViewById(R.id.paymentResultText)).setText("支付成功");
    }

    @OnClick(R.id.paymentResultHome)
    public void home(View view) {
        // Opens the main screen by its route, then finishes so Back does not return to this
        // result.
        ARouter.getInstance().build("/main/MainUI").navigation();
        finish();
    }
}
