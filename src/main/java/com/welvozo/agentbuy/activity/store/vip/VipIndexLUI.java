/*
 * VIP screen; it only sets its title text and adds no content of its own.
 */
package com.welvozo.agentbuy.activity.store.vip;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/user/VipIndexLUI")
public class VipIndexLUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("VIP");
    }
}
