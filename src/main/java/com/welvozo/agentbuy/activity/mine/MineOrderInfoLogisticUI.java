package com.welvozo.agentbuy.activity.mine;

import com.hzh.frame.ui.activity.BaseUI;

public class MineOrderInfoLogisticUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("物流信息");
    }
}
