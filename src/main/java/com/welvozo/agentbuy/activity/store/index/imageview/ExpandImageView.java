package com.welvozo.agentbuy.activity.store.index.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An image view that keeps the width it is given and takes the height that shows the whole
 * picture at its own aspect ratio, so a full-width picture is never cropped or letterboxed.
 */
public class ExpandImageView extends SimpleDraweeView {

    public ExpandImageView(Context context) {
        super(context);
    }

    public ExpandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent sets the width first; only the height is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // Without a picture, the parent's measure stands.
        if (drawable == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a plain colour, has no ratio to follow.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        if (contentWidth <= 0) {
            return;
        }
        // E.g. 300 px of content width for a 600x400 picture gives 200 px, plus the vertical
        // padding.
        int height = Math.round(contentWidth * (float) intrinsicHeight / intrinsicWidth)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }
}
