// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xdialog;

import android.app.Dialog;
import android.content.Context;

import com.hzh.frame.R;

/** The "submitting" dialog shown while a request runs. */
public class XDialogSubmit extends Dialog {
    public XDialogSubmit(Context context) {
        super(context);
        setContentView(R.layout.base_dialog_submit);
        setCancelable(false);
    }

    /** Shows the dialog and hands it back, for HttpCallBack.setSubmit. */
    public XDialogSubmit alert() {
        show();
        return this;
    }
}
