/*
 * Red packet record screen; it only sets its title text and adds no content of its own.
 */
package com.welvozo.agentbuy.activity.user.red;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/user/UserRedAwardRecordUI")
public class UserRedAwardRecordUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("红包记录");
    }
}
