package com.welvozo.agentbuy.activity.user;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hzh.frame.ui.activity.BaseUI;

@Route(path = "/user/UserDownloadUrlUI")
public class UserDownloadUrlUI extends BaseUI {

    @Override
    protected void onCreateBase() {
        getTitleView().setContent("下载链接");
    }
}
