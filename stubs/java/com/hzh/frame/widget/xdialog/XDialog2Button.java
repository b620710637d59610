// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with confirm and cancel buttons. */
public class XDialog2Button {
    public interface XDialog2ButtonCallBack {
        void confirm();

        void cancel();
    }

    private final Context context;
    private String msg;
    private String confirmName = "确定";
    private String cancelName = "取消";
    private XDialog2ButtonCallBack callback;

    public XDialog2Button(Context context) {
        this.context = context;
    }

    public XDialog2Button setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public XDialog2Button setConfirmName(String confirmName, String cancelName) {
        this.confirmName = confirmName;
        this.cancelName = cancelName;
        return this;
    }

    public XDialog2Button setCallback(XDialog2ButtonCallBack callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(confirmName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.confirm();
                        }
                    }
                })
                .setNegativeButton(cancelName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }
                })
                .show();
    }
}
