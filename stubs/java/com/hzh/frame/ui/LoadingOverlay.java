// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hzh.frame.R;

/** The loading / failed view laid over a page's content. */
public final class LoadingOverlay {
    private final FrameLayout parent;
    private View view;

    public LoadingOverlay(FrameLayout parent) {
        this.parent = parent;
    }

    public void showLoading() {
        show(R.string.base_loading, null);
    }

    public void showFail(View.OnClickListener retry) {
        show(retry == null ? R.string.base_loading_fail : R.string.base_loading_fail_retry, retry);
    }

    public void dismiss() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The page's content was replaced: the overlay goes with it. */
    public void reset() {
        view = null;
    }

    private void show(int text, View.OnClickListener retry) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_loading, parent, false);
            parent.addView(view);
        }
        view.bringToFront();
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.base_loading_progress).setVisibility(text == R.string.base_loading ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.base_loading_text)).setText(text);
        view.setOnClickListener(retry);
        view.setClickable(true);
    }
}
