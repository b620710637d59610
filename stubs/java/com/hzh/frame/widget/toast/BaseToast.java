// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.toast;

import android.widget.Toast;

import com.hzh.frame.BaseInitData;

public class BaseToast {
    private static final BaseToast instance = new BaseToast();
    private String msg;

    public static BaseToast getInstance() {
        return instance;
    }

    public BaseToast setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void show() {
        Toast.makeText(BaseInitData.applicationContext, msg, Toast.LENGTH_SHORT).show();
    }
}
