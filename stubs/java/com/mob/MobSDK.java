// Stand-in for MobSDK (ShareSDK's share and sign-in service): lets the app's start-up run.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
