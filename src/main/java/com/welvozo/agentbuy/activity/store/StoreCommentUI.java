package com.welvozo.agentbuy.activity.store;

import com.hzh.frame.ui.activity.BaseUI;

public class StoreCommentUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("评价");
    }
}
