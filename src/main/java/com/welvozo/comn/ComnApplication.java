package com.welvozo.comn;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hzh.frame.BaseInitData;

/** Sets up what every page relies on: the framework's context, the database and the router. */
public class ComnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseInitData.applicationContext = this;
        ActiveAndroid.initialize(this);
        ARouter.init(this);
    }
}
