/*
 * Sign-in advert screen; it only sets its title text and adds no content of its own.
 */
package com.welvozo.agentbuy.activity.store.signin;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/singin/SigninAdUI")
public class SigninAdUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("签到广告");
    }
}
