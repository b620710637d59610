// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hzh.frame.R;
import com.hzh.frame.ui.LoadingOverlay;
import com.hzh.frame.widget.xtitleview.TitleView;
import com.trello.rxlifecycle2.components.support.RxFragment;

/** A page inside a page: the title bar (unless {@link #setTitleIsShow()} says no) over its layout. */
public class BaseFM extends RxFragment {
    private TitleView titleView;
    private FrameLayout content;
    private LoadingOverlay loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_ui, container, false);
        titleView = (TitleView) root.findViewById(R.id.base_title);
        content = (FrameLayout) root.findViewById(R.id.base_content);
        loading = new LoadingOverlay(content);
        if (setTitleIsShow()) {
            titleView.setTitleLayout(0);
            titleView.setLeftOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            titleView.setVisibility(View.GONE);
        }
        onCreateBase();
        return root;
    }

    /** The page's own set-up. */
    protected void onCreateBase() {
    }

    public boolean setTitleIsShow() {
        return true;
    }

    /** Shows the layout as the page's content and answers its root view. */
    public View setContentView(int layoutResId) {
        content.removeAllViews();
        loading.reset();
        return LayoutInflater.from(getActivity()).inflate(layoutResId, content, true);
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public void alert(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoding() {
        loading.showLoading();
    }

    public void dismissLoding() {
        loading.dismiss();
    }

    public void showLodingFail() {
        loading.showFail(null);
    }
}
