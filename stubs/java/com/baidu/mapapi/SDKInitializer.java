// Stand-in for the Baidu map SDK (native, needs its cloud): lets the app's start-up run.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty in this stub. The Baidu SDK loads its native library here and checks the app key.
     */
    public static void initialize(Context context) {
    }
}
