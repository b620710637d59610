/*
 * Screen titled "apply for mall certification"; it only sets this title and adds no content.
 */
package com.welvozo.agentbuy.activity.user.changemoney;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/user/UserChangeMoneyLUI")
public class UserChangeMoneyLUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("申请认证商城");
    }
}
