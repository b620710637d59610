/*
 * Routed screen whose onCreateBase only sets the title 广告认证 and inflates no layout itself.
 */
package com.welvozo.agentbuy.activity.client;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/ad/ClientAdProve2UI")
public class ClientAdProve2UI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("广告认证");
    }
}
