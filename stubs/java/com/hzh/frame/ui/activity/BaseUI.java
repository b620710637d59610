// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hzh.frame.R;
import com.hzh.frame.comn.annotation.ContentView;
import com.hzh.frame.ui.LoadingOverlay;
import com.hzh.frame.ui.ViewInjector;
import com.hzh.frame.widget.xtitleview.TitleView;

/**
 * A page: the title bar (unless {@link #setTitleIsShow()} says no) over the page's layout, which comes from
 * {@code @ContentView} or {@link #setContentView(int)} and gets its @ViewInject fields and @OnClick methods bound;
 * @SelectTable fields are filled before {@link #onCreateBase()}.
 */
public class BaseUI extends AppCompatActivity {
    private TitleView titleView;
    private FrameLayout content;
    private LoadingOverlay loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.base_ui);
        titleView = (TitleView) findViewById(R.id.base_title);
        content = (FrameLayout) findViewById(R.id.base_content);
        loading = new LoadingOverlay(content);
        if (setTitleIsShow()) {
            titleView.setTitleLayout(setTitleLayout());
            titleView.setLeftOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            titleView.setVisibility(View.GONE);
        }
        ContentView layout = getClass().getAnnotation(ContentView.class);
        if (layout != null) {
            setContentView(layout.value());
        }
        ViewInjector.selectTables(this, BaseUI.class);
        onCreateBase();
    }

    /** The page's own set-up. */
    protected void onCreateBase() {
    }

    public boolean setTitleIsShow() {
        return true;
    }

    /** A title layout of the page's own (with the ids of the default one), or 0. */
    public int setTitleLayout() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        content.removeAllViews();
        loading.reset();
        getLayoutInflater().inflate(layoutResID, content, true);
        ViewInjector.injectViews(this, content, BaseUI.class);
    }

    /** The page's content as one view, under the title bar like a layout. */
    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        loading.reset();
        content.addView(view);
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public void alert(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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

    /** The failure view; a tap on it calls {@link #showLodingFailCallMethod()}. */
    public void showLodingFailCall() {
        loading.showFail(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLodingFailCallMethod();
            }
        });
    }

    protected void showLodingFailCallMethod() {
    }
}
