/*
 * Builds its children in code: a ViewPager filling the banner and, over its bottom, a bar holding
 * the tip text and the row of dots. setData inflates and fills one view per model up front and
 * keeps them in itemViews, which the pager adapter, the dots and the auto-play task all use for
 * their count. Auto-play is a single Runnable on a main-thread Handler. Every start first removes
 * any pending post, so at most one is queued. It starts on attach, on becoming visible, on touch
 * release and after setData, and stops on touch down, detach, hiding and at the start of setData.
 */
package com.welvozo.agentbuy.activity.store.index.autoscrollviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A banner: a ViewPager with one page per model that moves on by itself every 3 seconds while
 * the banner is on screen and not being touched, wrapping round after the last page. Each page is
 * inflated from the item layout given to {@link #setData} and filled by the {@link Adapter}; a tap
 * on a page goes to the {@link Delegate}. Dots at the bottom show the current page, next to the
 * page's tip when tips are given.
 */
public class BGABanner extends RelativeLayout {
    /**
     * In milliseconds; used both for the first delay after a start and for the gap between moves.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView tipView;
    private final LinearLayout pointContainer;

    private final List<View> itemViews = new ArrayList<>();
    /**
     * Never null: setData stores an empty list for null, or otherwise its own copy, so later
     * changes to the caller's list do not alter the pages.
     */
    private List<? extends Object> models = Collections.emptyList();
    /**
     * Null means no tip line. setData keeps the caller's list itself rather than a copy.
     */
    private List<String> tips;
    private Delegate delegate;
    private Adapter adapter;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while an auto-play post is pending or running; onWindowVisibilityChanged reads it so it
     * does not restart a cycle already under way.
     */
    private boolean playing;
    /** Last window visibility reported; assumed visible until told otherwise. */
    private boolean windowVisible = true;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = itemViews.size();
            if (count > 1) {
                // Wraps with modulo: with 4 pages the order runs 1, 2, 3, 0. The jump back to 0 is
                // not animated, so it does not scroll back through every page.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            } else {
                // With 0 or 1 page the cycle ends here without reposting; only startAutoPlay can
                // begin it again.
                playing = false;
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // A generated id lets the pager's saved state be matched to it when the view hierarchy is
        // restored.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setPadding(dp(10), dp(6), dp(10), dp(6));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setSingleLine(true);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setVisibility(GONE);
        // Width 0 with weight 1 gives the tip whatever space the dots leave, and long text is cut
        // with an ellipsis.
        bottomBar.addView(tipView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pointParams.gravity = Gravity.CENTER_VERTICAL;
        bottomBar.addView(pointContainer, pointParams);
        bottomBar.setGravity(Gravity.CENTER);

        // Every page change, whether from a swipe or from auto-play, updates the dots and the tip.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /** Who is told about taps on the pages. */
    public void setDelegate(Delegate<? extends View, ? extends Object> delegate) {
        this.delegate = delegate;
    }

    /** Who fills the pages; pages already built are filled at once. */
    public void setAdapter(Adapter<? extends View, ? extends Object> adapter) {
        this.adapter = adapter;
        // Fills pages built before an adapter existed, so setData and setAdapter can be called in
        // either order.
        for (int i = 0; i < itemViews.size(); i++) {
            fill(i);
        }
    }

    /**
     * Replaces the pages: one view inflated from itemLayoutRes per model, filled by the adapter.
     * tips, when not null, gives a line of text per page. Starts again at the first page.
     */
    public void setData(int itemLayoutRes, List<? extends Object> models, List<String> tips) {
        // Stopped first so the old task cannot move the pager while its pages are being rebuilt.
        stopAutoPlay();
        this.models = models != null ? new ArrayList<Object>(models) : Collections.emptyList();
        this.tips = tips;
        itemViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < this.models.size(); i++) {
            // attachToRoot false takes layout params from the pager without adding the view;
            // instantiateItem adds it later.
            final View itemView = inflater.inflate(itemLayoutRes, viewPager, false);
            // A final copy of i for the listener, so each view reports its own position.
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(itemView, position);
                }
            });
            itemViews.add(itemView);
            fill(i);
        }
        // A new adapter each time makes the pager drop the old pages and ask for the new ones.
        viewPager.setAdapter(new ItemPagerAdapter());
        buildPoints();
        tipView.setVisibility(tips != null ? VISIBLE : GONE);
        // A translucent black bar (alpha 0x44) sits behind the tips; with no tips the bar is
        // see-through.
        bottomBar.setBackgroundColor(tips != null ? 0x44000000 : Color.TRANSPARENT);
        // Marks page 0 for the dots and the tip, matching the restart at the first page.
        updateIndicator(0);
        // Posts only when the banner is attached and visible and has at least two pages; otherwise
        // a later attach or visibility change starts it.
        startAutoPlay();
    }

    @SuppressWarnings("unchecked")
    private void fill(int position) {
        // Positions past either list are ignored, so a call before setData, or with no adapter,
        // does nothing.
        if (adapter != null && position < itemViews.size() && position < models.size()) {
            adapter.fillBannerItem(this, itemViews.get(position), models.get(position), position);
        }
    }

    @SuppressWarnings("unchecked")
    private void onItemClick(View itemView, int position) {
        // A tap with no delegate set is dropped.
        if (delegate != null && position < models.size()) {
            delegate.onBannerItemClick(this, itemView, models.get(position), position);
        }
    }

    private void buildPoints() {
        pointContainer.removeAllViews();
        // A single page, or none, gets no dots.
        if (itemViews.size() < 2) {
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            View point = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(Color.WHITE);
            point.setBackground(d);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            pointContainer.addView(point, lp);
        }
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            // The current dot is opaque and the rest are at 45%; with no dots the loop does
            // nothing.
            pointContainer.getChildAt(i).setAlpha(i == position ? 1f : 0.45f);
        }
        if (tips != null) {
            // A position past the tips list shows an empty tip. For example, 3 models with 2 tips
            // leave page 2 blank.
            tipView.setText(position >= 0 && position < tips.size() ? tips.get(position) : "");
        }
    }

    private void startAutoPlay() {
        stopAutoPlay();
        // getWindowToken() is null while detached, so a banner that is not on screen never posts.
        if (itemViews.size() > 1 && getWindowToken() != null && windowVisible) {
            playing = true;
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatchTouchEvent so the pause takes effect before the pager or a page sees
        // the touch. Release or cancel restarts the full interval, so the page does not move right
        // under the finger.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        // Removing the post on detach stops the Handler from going on to move a banner that is no
        // longer shown.
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Kept so that a start from a touch or from setData does not run while the window is
        // hidden.
        windowVisible = visibility == VISIBLE;
        if (windowVisible) {
            // Skips the restart when a cycle is already pending, so becoming visible again does
            // not reset its timer.
            if (!playing) {
                startAutoPlay();
            }
        } else {
            stopAutoPlay();
        }
    }

    private int dp(float value) {
        // Converts dp to whole pixels; for example, 6dp at density 2.0 gives 12 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** Shows the item views, one per page; pages are rebuilt whenever the data is replaced. */
    private class ItemPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = itemViews.get(position);
            // A view can have only one parent, and the same view objects are handed out again each
            // time the pager asks, so any old parent is removed first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only removes the view from the pager; it stays in itemViews so it can be added
            // again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager that no page keeps its place after
            // notifyDataSetChanged, so every page is rebuilt.
            return POSITION_NONE;
        }
    }

    /** Told when a page is tapped. */
    public interface Delegate<V extends View, M> {
        /**
         * itemView is the view inflated for that page and model is the entry at the same index in
         * the data list.
         */
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /** Fills a page's view from its model. */
    public interface Adapter<V extends View, M> {
        /**
         * Called once per page by setData, and again for every page when setAdapter is called
         * afterwards.
         */
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }
}
