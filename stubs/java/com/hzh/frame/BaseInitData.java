// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame;

import android.content.Context;

/** Values the framework and the app share; set by the application at start. */
public class BaseInitData {
    public static Context applicationContext;
    /** WeChat app id. */
    public static String WX_KEY;
}
