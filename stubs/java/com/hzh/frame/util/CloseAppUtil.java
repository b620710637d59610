// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.util;

import android.app.Activity;
import android.content.Intent;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.alibaba.android.arouter.launcher.ARouter;

public class CloseAppUtil {
    /** Clears the table, closes the app's pages and starts again at the path. */
    public static void restartLogin(Activity activity, String path, Class<? extends Model> table) {
        new Delete().from(table).execute();
        ARouter.getInstance().build(path)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
        activity.finish();
    }
}
