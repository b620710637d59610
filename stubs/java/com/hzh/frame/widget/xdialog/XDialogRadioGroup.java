// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.List;

/** A single choice among items, each a map with the label under "name" and its value under "value". */
public class XDialogRadioGroup {
    public interface IRadioGroupDialogCallBack {
        void confirm(HashMap<String, Object> item);

        void cancel();
    }

    public void show(Activity activity, final List<HashMap<String, Object>> items, final IRadioGroupDialogCallBack callBack) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i).get("name"));
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.confirm(items.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callBack.cancel();
                    }
                })
                .show();
    }
}
