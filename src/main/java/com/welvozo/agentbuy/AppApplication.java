/*
 * Sets up the app's third-party services each time the application process starts: push, maps, the
 * share SDK, the image preview loader and, in the main process only, the chat UI kit. It also
 * installs a no-op RxJava error handler and multidex.
 */
package com.welvozo.agentbuy;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.previewlibrary.ZoomMediaLoader;
import com.welvozo.agentbuy.util.ImageLoader;
import com.welvozo.comn.ComnApplication;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.TUIKit;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class AppApplication extends ComnApplication {

    // TUIKit SDKAppID
    private static final int SDK_APP_ID = 0;

    @Override
    public void onCreate() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        super.onCreate();


        //百度地图
        SDKInitializer.initialize(this);

        MobSDK.init(this);

        //查看大图初始化
        ZoomMediaLoader.getInstance().init(new ImageLoader());

        // onCreate runs in every process the app starts, so the chat kit is initialized only in
        // the main one.
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            //TUIKit配置
            TUIKit.init(this, SDK_APP_ID, BaseUIKitConfigs.getDefaultConfigs());
        }

        //全局错误捕捉
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // With this handler set, errors RxJava cannot deliver to a subscriber come here
            // instead of the thread's uncaught-exception handler, and the empty body drops them.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, so secondary dex files are installed
        // before other app code loads classes from them.
        MultiDex.install(base);
    }
}
