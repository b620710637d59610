// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): lets the app use it on this device.
package com.tencent.qcloud.uikit;

import android.content.Context;

public class TUIKit {
    private static Context appContext;
    private static BaseUIKitConfigs configs;

    public static void init(Context context, int sdkAppId, BaseUIKitConfigs baseConfigs) {
        appContext = context.getApplicationContext();
        configs = baseConfigs;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
