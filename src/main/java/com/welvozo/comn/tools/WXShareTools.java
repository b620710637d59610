/*
 * Downloads a set of image URLs into Bitmaps on a background thread and hands them to
 * WXShareMultiImageHelper to share to a WeChat chat or to Moments. setImageUrls must be called
 * before toFriend or toCircle. Both of those go through loadImage, which shows a progress dialog,
 * fetches each URL in order, drops the ones that fail, dismisses the dialog on the UI thread and
 * passes the remaining bitmaps to the share call.
 */
package com.welvozo.comn.tools;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.sch.share.WXShareMultiImageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 发给微信好友--只调用了多图分享SDK
 */
public class WXShareTools {

    public Activity activity;
    public String[] imageUrls;

    public WXShareTools(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the array reference as given; loadImage iterates it, so it must be set to a non-null
     * array before sharing.
     */
    public WXShareTools setImageUrls(String... images) {
        imageUrls = images;
        return this;
    }

    /**
     * 分享图片给微信好友
     */
    public void toFriend() {
        loadImage(new OnLoadImageEndCallback() {
            @Override
            public void onEnd(List<Bitmap> bitmaps) {
                shareToSession(bitmaps, "分享给微信好友");
            }
        });
    }

    /**
     * 分享图片给微信朋友圈
     */
    public void toCircle() {
        loadImage(new OnLoadImageEndCallback() {
            @Override
            public void onEnd(List<Bitmap> bitmaps) {
                shareToTimeline(bitmaps, "分享给微信朋友圈");
            }
        });
    }

    // 调用权限，6.0以上sdk才需要动态申请，可提前申请
    public void requestStoragePermission() {
        // Below API 23 nothing is requested; the request code is fixed at 1, and the result goes
        // to the activity's own permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WXShareMultiImageHelper.hasStoragePermission(activity)) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    private void shareToSession(List<Bitmap> bitmaps, String dialogTitle) {
        WXShareMultiImageHelper.shareToSession(activity, bitmaps, dialogTitle);
    }

    private void shareToTimeline(List<Bitmap> bitmaps, String dialogTitle) {
        WXShareMultiImageHelper.shareToTimeline(activity, bitmaps, dialogTitle);
    }

    private void loadImage(OnLoadImageEndCallback callback) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("正在加载图片...");
        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<>();
                // Downloads run one after another; a null bitmap from a failed URL is skipped, so
                // the list can be shorter than imageUrls or even empty.
                for (String s : imageUrls) {
                    Bitmap bitmap = returnBitMap(s);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }

                // The dialog is a UI object, so it is cancelled on the UI thread rather than on
                // this worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                });

                // The callback runs on this worker thread, so the share helper is called from the
                // background thread.
                callback.onEnd(bitmaps);
            }
        }).start();
    }


    /**
     * Returns null if the URL is malformed, the connection fails, or the data cannot be decoded as
     * an image; for example, an unknown scheme stops at the first catch.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Carries the downloaded list from loadImage to the chosen share method.
     */
    private interface OnLoadImageEndCallback {
        void onEnd(List<Bitmap> bitmaps);
    }
}
