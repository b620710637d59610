// Stand-in for the WeChat multi-image share library com.sch.share (not served here): saves the pictures to files and hands them to WeChat with a share Intent.
package com.sch.share;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares several pictures plus a text to a WeChat chat or to WeChat Moments. The callers may call
 * in from a worker thread, so the Intent and any Toast are posted to the activity's UI thread.
 */
public class WXShareMultiImageHelper {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String SESSION_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String SHARE_DIR = "wx_share_images";

    private WXShareMultiImageHelper() {
    }

    /** Whether the app may write external storage. */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Shares the pictures and text to a WeChat chat. */
    public static void shareToSession(Activity activity, List<Bitmap> images, String text) {
        share(activity, images, text, SESSION_UI);
    }

    /** Shares the pictures and text to WeChat Moments. */
    public static void shareToTimeline(Activity activity, List<Bitmap> images, String text) {
        share(activity, images, text, TIMELINE_UI);
    }

    private static void share(final Activity activity, List<Bitmap> images, final String text, final String wechatActivity) {
        if (activity == null) {
            return;
        }
        final ArrayList<Uri> uris = saveImages(activity, images);
        runOnUi(activity, new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (uris.isEmpty()) {
                    Toast.makeText(activity, "没有可分享的图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setPackage(WECHAT_PACKAGE);
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                if (text != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.putExtra("Kdescription", text);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (!aimAtWeChat(activity.getPackageManager(), intent, wechatActivity)) {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                } catch (RuntimeException e) {
                    // e.g. file URIs refused by the platform's strict mode
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Points the intent at WeChat's chat or Moments share screen, or, when that screen is not
     * there, leaves it to any WeChat screen taking the intent. False when WeChat takes none.
     */
    private static boolean aimAtWeChat(PackageManager pm, Intent intent, String wechatActivity) {
        Intent explicit = new Intent(intent).setComponent(new ComponentName(WECHAT_PACKAGE, wechatActivity));
        if (pm.resolveActivity(explicit, 0) != null) {
            intent.setComponent(explicit.getComponent());
            return true;
        }
        List<ResolveInfo> handlers = pm.queryIntentActivities(intent, 0);
        return handlers != null && !handlers.isEmpty();
    }

    /**
     * Writes each non-null bitmap as a JPEG into a share folder of the cache dir, after clearing
     * the files of the previous share, and returns their URIs in order.
     */
    private static ArrayList<Uri> saveImages(Context context, List<Bitmap> images) {
        ArrayList<Uri> uris = new ArrayList<>();
        File dir = new File(context.getCacheDir(), SHARE_DIR);
        if (dir.isDirectory()) {
            File[] old = dir.listFiles();
            if (old != null) {
                for (File f : old) {
                    f.delete();
                }
            }
        } else if (!dir.mkdirs()) {
            return uris;
        }
        if (images == null) {
            return uris;
        }
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < images.size(); i++) {
            Bitmap bitmap = images.get(i);
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            File file = new File(dir, "share_" + stamp + "_" + i + ".jpg");
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    uris.add(Uri.fromFile(file));
                }
            } catch (IOException e) {
                file.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return uris;
    }

    private static void runOnUi(Activity activity, Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            activity.runOnUiThread(action);
        }
    }
}
