package com.welvozo.agentbuy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hzh.frame.BaseInitData;
import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.widget.toast.BaseToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloads a file (e.g. a bill's .xls) into a folder of the app's and names it by a base name plus the url's extension. */
public class DownLoadFileUtils {
    private static final String TAG = "DownLoadFileUtils";

    /**
     * The folder subDir under the app's external files folder (the internal files folder when there
     * is no external storage), created if missing, with a trailing separator.
     */
    public static String customLocalStoragePath(String subDir) {
        // The application context lets this run without an activity; it must be set before the
        // first call.
        Context context = BaseInitData.applicationContext;
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // An empty or null subDir gives the base folder itself.
        File dir = TextUtils.isEmpty(subDir) ? base : new File(base, subDir);
        // A failed mkdirs is only logged; the path is still returned, so a later write into it
        // fails there.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Fetches url in the background and writes it to localDir + subFileFullName(baseName, nameUrl)
     * (nameUrl gives the extension; url is used when it is empty). A toast tells whether it worked.
     * Returns at once.
     */
    public static void downloadFile(Context context, String url, final String localDir, final String baseName, String nameUrl) {
        if (TextUtils.isEmpty(url)) {
            BaseToast.getInstance().setMsg("下载地址为空").show();
            return;
        }
        // The name is fixed before the request, e.g. baseName "bill" with nameUrl ".../2.xls?x=1"
        // gives "bill.xls".
        final String fileName = subFileFullName(baseName, TextUtils.isEmpty(nameUrl) ? url : nameUrl);
        BaseHttp.getInstance().get(url, new HttpCallBack(HttpCallBack.MODE_BYTES) {
            @Override
            public void onSuccess(byte[] data) {
                // File(parent, child) joins correctly whether or not localDir ends with a
                // separator.
                File file = new File(localDir, fileName);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // A null body is written as an empty file rather than failing.
                    out.write(data == null ? new byte[0] : data);
                    Log.i(TAG, "saved " + file.getAbsolutePath());
                    BaseToast.getInstance().setMsg("下载完成").show();
                } catch (IOException e) {
                    Log.w(TAG, "cannot write " + file + ": " + e);
                    BaseToast.getInstance().setMsg("下载失败").show();
                } finally {
                    // Closing in finally releases the file after both success and a write error; a
                    // close error is ignored.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                BaseToast.getInstance().setMsg("下载失败").show();
            }
        });
    }

    /**
     * baseName plus the url's extension (".xls" for ".../2.xls?x=1"): the part after the last '.'
     * of the url's last path segment, query and fragment removed. Just baseName when there is none.
     */
    public static String subFileFullName(String baseName, String url) {
        // A null baseName counts as empty, so the result may be the extension alone.
        String name = baseName == null ? "" : baseName;
        if (url == null) {
            return name;
        }
        String path = url;
        // Query and fragment go first so a '.' or '/' inside them is never taken for the
        // extension.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int authority = path.indexOf("://");
        if (authority >= 0) {
            int pathStart = path.indexOf('/', authority + 3);
            if (pathStart < 0) {
                return name;
            }
            path = path.substring(pathStart);
        }
        String segment = path.substring(path.lastIndexOf('/') + 1);
        int dot = segment.lastIndexOf('.');
        // A trailing dot, as in "report.", counts as no extension.
        if (dot < 0 || dot == segment.length() - 1) {
            return name;
        }
        return name + segment.substring(dot);
    }
}
