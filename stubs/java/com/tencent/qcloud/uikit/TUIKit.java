// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): lets the app use it on this device.
package com.tencent.qcloud.uikit;

import android.content.Context;

/** Nothing to set up: the IM stand-in keeps its data on this device. */
public class TUIKit {
    public static void init(Context context, int sdkAppId, BaseUIKitConfigs baseConfigs) {
    }
}
