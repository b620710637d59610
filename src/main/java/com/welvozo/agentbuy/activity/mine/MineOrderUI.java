package com.welvozo.agentbuy.activity.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/mine/MineOrderUI")
public class MineOrderUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("我的订单");
    }
}
