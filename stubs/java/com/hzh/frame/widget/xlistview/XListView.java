// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of a list page; startRefresh() loads its first page again. */
public class XListView extends ListView {
    private Runnable onRefresh;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefresh(Runnable onRefresh) {
        this.onRefresh = onRefresh;
    }

    public void startRefresh() {
        if (onRefresh != null) {
            onRefresh.run();
        }
    }
}
