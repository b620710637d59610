// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): lets the app use it on this device.
package com.tencent.qcloud.uikit;

public class BaseUIKitConfigs {
    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }
}
