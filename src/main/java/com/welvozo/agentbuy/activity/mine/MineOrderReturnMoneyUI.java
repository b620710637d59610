package com.welvozo.agentbuy.activity.mine;

import com.hzh.frame.ui.activity.BaseUI;

public class MineOrderReturnMoneyUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("申请售后");
    }
}
