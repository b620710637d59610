// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xrecyclerview;

import android.content.Context;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends AbsRecyclerAdapter<T> {
    public BaseRecyclerAdapter(Context context, List<T> datas) {
        super(context, datas);
    }
}
