package com.welvozo.agentbuy.activity.store;

import com.hzh.frame.ui.activity.BaseUI;

public class StoreListRUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("商品列表");
    }
}
