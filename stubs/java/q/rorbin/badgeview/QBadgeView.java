// Stand-in for the badge library q.rorbin.badgeview (not served here): a red number badge drawn over the top-right corner of a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Draws the badge into the target's overlay, so the target's own layout is left alone. Binding
 * a target that already carries a badge from another QBadgeView replaces that badge, and a badge
 * follows the target's size when it is laid out again.
 */
public class QBadgeView extends View implements Badge {
    private static final Map<View, WeakReference<QBadgeView>> BOUND = new WeakHashMap<>();

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final Rect textBounds = new Rect();
    private final BadgeDrawable overlayDrawable = new BadgeDrawable();

    private View target;
    private int badgeNumber;
    private boolean hidden = true;
    private float offsetX;
    private float offsetY;

    private final OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            overlayDrawable.setBounds(0, 0, right - left, bottom - top);
            v.invalidate();
        }
    };

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.parseColor("#E84E40"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        offsetX = dp(1);
        offsetY = dp(1);
    }

    /** Attaches the badge to the target, taking over from any badge already on it. */
    public Badge bindTarget(View target) {
        // A target without a parent is accepted here, since the badge is drawn in the target's
        // overlay. Unlike this stub, the library's QBadgeView throws IllegalStateException for
        // such a target, because it moves the target into a new container in the target's parent.
        if (target == null) {
            throw new IllegalStateException("target view can not be null");
        }
        if (this.target != null && this.target != target) {
            detach();
        }
        WeakReference<QBadgeView> ref = BOUND.get(target);
        QBadgeView previous = ref != null ? ref.get() : null;
        if (previous != null && previous != this) {
            previous.detach();
        }
        if (this.target != target) {
            this.target = target;
            BOUND.put(target, new WeakReference<>(this));
            target.addOnLayoutChangeListener(layoutListener);
            overlayDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(overlayDrawable);
        }
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        hidden = badgeNumber == 0;
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        hidden = true;
        refresh();
    }

    private void detach() {
        if (target == null) {
            return;
        }
        target.getOverlay().remove(overlayDrawable);
        target.removeOnLayoutChangeListener(layoutListener);
        WeakReference<QBadgeView> ref = BOUND.get(target);
        if (ref != null && ref.get() == this) {
            BOUND.remove(target);
        }
        target.invalidate();
        target = null;
    }

    private void refresh() {
        overlayDrawable.invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
        invalidate();
    }

    /** The text shown for the current number: "99+" above 99, nothing (a dot) below 0. */
    private String badgeText() {
        if (badgeNumber < 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    /** Paints the badge at the top-right corner of an area of the given size. */
    private void drawBadge(Canvas canvas, int width, int height) {
        if (hidden || width <= 0 || height <= 0) {
            return;
        }
        String text = badgeText();
        float textHeight;
        float diameter;
        if (text.isEmpty()) {
            diameter = dp(8);
            textHeight = 0;
        } else {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textHeight = textBounds.height();
            diameter = Math.max(textHeight + dp(8), textPaint.measureText(text) + dp(8));
        }
        float badgeHeight = text.isEmpty() ? diameter : textHeight + dp(8);
        float badgeWidth = Math.max(diameter, badgeHeight);
        float right = width - offsetX;
        float top = offsetY;
        badgeRect.set(right - badgeWidth, top, right, top + badgeHeight);
        float radius = badgeHeight / 2f;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        if (!text.isEmpty()) {
            float baseline = badgeRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, badgeRect.centerX(), baseline, textPaint);
        }
    }

    /** Used directly in a layout, the view draws the badge over its own area. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null) {
            drawBadge(canvas, getWidth(), getHeight());
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** What goes into the target's overlay. */
    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.save();
            canvas.translate(b.left, b.top);
            drawBadge(canvas, b.width(), b.height());
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
