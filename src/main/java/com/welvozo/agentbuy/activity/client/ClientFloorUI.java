/*
 * Routed screen whose onCreateBase only sets the title 楼层 and inflates no layout itself.
 */
package com.welvozo.agentbuy.activity.client;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/ad/ClientFloorUI")
public class ClientFloorUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("楼层");
    }
}
