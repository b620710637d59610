// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.hzh.frame.comn.callback.HttpCallBack;
import com.hzh.frame.core.HttpFrame.BaseHttp;
import com.hzh.frame.util.FileUtil;
import com.hzh.frame.widget.toast.BaseToast;

/**
 * Offers a new version: downloads the APK and hands it to the installer. Where installing from the app
 * is not allowed yet, the settings page is opened for result {@link #INSTALL_PERMISS_CODE}; the page's
 * onActivityResult then calls {@link #openApk()} again.
 */
public class XDialogUpdateAPP {
    public static final int INSTALL_PERMISS_CODE = 0XFF01;

    private final Activity activity;
    private String fileName = "app.apk";
    private String msg;
    private String appDownUrl;
    private String versionCode = "";
    private String apkPath;

    public XDialogUpdateAPP(Activity activity) {
        this.activity = activity;
    }

    public XDialogUpdateAPP setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public XDialogUpdateAPP setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public XDialogUpdateAPP setAppDownUrl(String appDownUrl) {
        this.appDownUrl = appDownUrl;
        return this;
    }

    public XDialogUpdateAPP setUpdataVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionCode)
                .setMessage(msg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        BaseHttp.getInstance().get(appDownUrl, new HttpCallBack(HttpCallBack.MODE_BYTES) {
            @Override
            public void onSuccess(byte[] data) {
                apkPath = FileUtil.saveLocal2ByteArray(data, fileName);
                if (apkPath.isEmpty()) {
                    BaseToast.getInstance().setMsg("下载失败").show();
                } else {
                    openApk();
                }
            }

            @Override
            public void onFail() {
                BaseToast.getInstance().setMsg("下载失败").show();
            }
        });
    }

    /** Installs the downloaded APK. */
    public void openApk() {
        if (apkPath == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + activity.getPackageName())), INSTALL_PERMISS_CODE);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(FileUtil.createFileProviderUri(apkPath), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(install);
    }
}
