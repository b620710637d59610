/*
 * A routed page that sets only its title, 出售成功; it loads no layout and no data.
 */
package com.welvozo.agentbuy.activity.store;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/store/StoreSaleSuccessUI")
public class StoreSaleSuccessUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("出售成功");
    }
}
