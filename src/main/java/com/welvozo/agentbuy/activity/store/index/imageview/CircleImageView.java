/*
 * Clips the drawn image to a circle centered in the padded content area, whose diameter is the
 * shorter side. The path is rebuilt on every draw, so it follows size and padding changes.
 */
package com.welvozo.agentbuy.activity.store.index.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An image view that shows its picture cut to the largest circle fitting inside its padding,
 * used for round avatars.
 */
public class CircleImageView extends SimpleDraweeView {
    /**
     * Reused on every draw so drawing allocates no new Path; it is reset before each use.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        // Padding that leaves no content area would give a circle with no radius, so the image is
        // drawn unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // Example: a content area of 100x60 at padding 10 gives center (60, 40) and radius 30.
        clipPath.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Restoring to this count removes the clip, so it does not affect later drawing on the
        // same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
