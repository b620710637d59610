package com.welvozo.comn;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.BaseInitData;
import com.welvozo.agentbuy.R;

/** Sets up what every page relies on: the framework's context and WeChat app id, the database and the router. */
public class ComnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every page reads the framework context, so it is set before the rest of the setup.
        BaseInitData.applicationContext = this;
        BaseInitData.WX_KEY = getString(R.string.wx_app_id);
        // ActiveAndroid opens the database here; no model in this app can be saved or queried
        // before this call.
        ActiveAndroid.initialize(this);
        ARouter.init(this);
    }
}
