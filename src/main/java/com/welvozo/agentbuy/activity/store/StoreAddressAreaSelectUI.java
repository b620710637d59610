package com.welvozo.agentbuy.activity.store;

import com.hzh.frame.ui.activity.BaseUI;

public class StoreAddressAreaSelectUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("选择地区");
    }
}
