// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.comn.callback;

import com.hzh.frame.widget.xdialog.XDialogSubmit;

import org.json.JSONObject;

/** Answer of a BaseHttp call, delivered on the main thread. Mode 1 receives the raw bytes. */
public class HttpCallBack {
    public static final int MODE_JSON = 0;
    public static final int MODE_BYTES = 1;

    private final int mode;
    private XDialogSubmit submit;

    public HttpCallBack() {
        this(MODE_JSON);
    }

    public HttpCallBack(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** The dialog is dismissed when the answer (or the failure) arrives. */
    public HttpCallBack setSubmit(XDialogSubmit submit) {
        this.submit = submit;
        return this;
    }

    public void dismissSubmit() {
        if (submit != null) {
            submit.dismiss();
            submit = null;
        }
    }

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(byte[] data) {
    }

    public void onFail() {
    }
}
