// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.widget.xtitleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzh.frame.R;

/** A page's title bar: back button (comn_title_left), title (comn_title) and right button (comn_title_right). */
public class TitleView extends LinearLayout {
    private View left;
    private TextView content;
    private TextView right;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the given title layout, or the default one for 0. */
    public void setTitleLayout(int layoutId) {
        View bar = LayoutInflater.from(getContext()).inflate(layoutId == 0 ? R.layout.base_title_view : layoutId, this, false);
        addView(bar);
        left = bar.findViewById(R.id.comn_title_left);
        content = (TextView) bar.findViewById(R.id.comn_title);
        right = (TextView) bar.findViewById(R.id.comn_title_right);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setContentColor(int color) {
        content.setTextColor(color);
    }

    public void setLeftIsShow(boolean show) {
        left.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftOnclickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        right.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        right.setVisibility(VISIBLE);
    }

    public void setRightContent(String text) {
        right.setText(text);
        right.setVisibility(VISIBLE);
    }

    public void setRightOnclickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
