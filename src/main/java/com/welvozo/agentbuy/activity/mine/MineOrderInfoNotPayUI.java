package com.welvozo.agentbuy.activity.mine;

import com.hzh.frame.ui.activity.BaseUI;

public class MineOrderInfoNotPayUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("订单详情");
    }
}
