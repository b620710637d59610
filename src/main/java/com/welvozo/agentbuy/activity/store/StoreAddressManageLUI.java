package com.welvozo.agentbuy.activity.store;

import com.hzh.frame.ui.activity.BaseUI;

public class StoreAddressManageLUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("收货地址");
    }
}
