/*
 * A routed page that sets only its title, 积分兑换; it loads no layout and no data.
 */
package com.welvozo.agentbuy.activity.store;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/score/StoreExchangeLUI")
public class StoreExchangeLUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("积分兑换");
    }
}
