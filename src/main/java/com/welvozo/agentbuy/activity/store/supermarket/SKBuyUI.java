/*
 * Supermarket purchase screen; it only sets its title text and adds no content of its own.
 */
package com.welvozo.agentbuy.activity.store.supermarket;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/sk/SKBuyUI")
public class SKBuyUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("超市购买");
    }
}
