/*
 * Screen titled "steal red packets"; it only sets this title and adds no content of its own.
 */
package com.welvozo.agentbuy.activity.user.steal;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/user/UserStealRedMainUI")
public class UserStealRedMainUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("偷红包");
    }
}
