// Stand-in for MobSDK (ShareSDK's share and sign-in service): keeps the app's context for the sign-in stand-in.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
