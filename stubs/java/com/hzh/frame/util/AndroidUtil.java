// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.hzh.frame.BaseInitData;

public class AndroidUtil {
    /** The screen's width in pixels. */
    public static int getWindowWith() {
        return BaseInitData.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        return BaseInitData.applicationContext.getPackageName();
    }
}
