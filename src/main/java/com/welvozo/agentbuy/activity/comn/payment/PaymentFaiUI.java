package com.welvozo.agentbuy.activity.comn.payment;

import com.hzh.frame.ui.activity.BaseUI;

public class PaymentFaiUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("支付失败");
    }
}
