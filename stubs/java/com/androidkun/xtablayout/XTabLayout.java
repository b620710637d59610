// Stand-in for the XTabLayout library com.androidkun.xtablayout (not served here): a horizontal strip of text tabs, optionally kept in sync with a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of clickable text tabs. The selected tab is drawn in red with a line under it.
 * {@link #setupWithViewPager(ViewPager)} makes one tab per adapter page and keeps tab and page
 * selection in step in both directions.
 */
public class XTabLayout extends HorizontalScrollView {
    /**
     * The colours are fixed here. The library's XTabLayout takes its text and indicator colours
     * from attributes or setters.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#E8453C");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Here the underline only jumps when a page is selected. The library also slides it along with
     * the pager's scroll offset.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size()) {
                selectTab(tabs.get(position), true);
            }
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            if (pager == viewPager) {
                bindAdapter(newAdapter);
                populateFromAdapter();
            }
        }
    };
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncWithAdapter();
        }

        @Override
        public void onInvalidated() {
            syncWithAdapter();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The layout attributes are passed to the scroll view only. No xTab styling attribute is read,
     * unlike the library.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A new tab belonging to this layout; it shows up once passed to {@link #addTab(Tab)}. */
    public Tab newTab() {
        Tab tab = new Tab(this);
        tab.view = createTabView(tab);
        return tab;
    }

    /** Adds the tab at the end. The first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different XTabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (selectedTab == null) {
            selectTab(tab, false);
        }
    }

    /**
     * Replaces the tabs with one per page of the pager's adapter, titled with the page titles,
     * and links selection both ways. Passing null unlinks the current pager.
     */
    public void setupWithViewPager(@Nullable ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        bindAdapter(null);
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        bindAdapter(pager.getAdapter());
        populateFromAdapter();
    }

    /** The tab at the index, or null when there is none. */
    @Nullable
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void bindAdapter(@Nullable PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    /** Rebuilds the tabs from the adapter and selects the pager's current page. */
    private void populateFromAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = newTab().setText(pagerAdapter.getPageTitle(i));
            addTabWithoutSelecting(tab);
        }
        if (count > 0) {
            int current = viewPager != null ? viewPager.getCurrentItem() : 0;
            selectTab(tabs.get(Math.max(0, Math.min(current, count - 1))), true);
        }
    }

    /**
     * After a data change: adds or removes tabs to match the page count and takes any page title
     * the adapter gives, keeping texts set on the tabs for pages without a title.
     */
    private void syncWithAdapter() {
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        while (tabs.size() > count) {
            Tab removed = tabs.remove(tabs.size() - 1);
            strip.removeView(removed.view);
            if (removed == selectedTab) {
                selectedTab = null;
            }
        }
        while (tabs.size() < count) {
            addTabWithoutSelecting(newTab());
        }
        for (int i = 0; i < count; i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            if (title != null) {
                tabs.get(i).setText(title);
            }
        }
        if (count > 0) {
            int current = viewPager != null ? viewPager.getCurrentItem() : 0;
            Tab want = tabs.get(Math.max(0, Math.min(current, count - 1)));
            if (want != selectedTab) {
                selectTab(want, true);
            }
        }
    }

    private void addTabWithoutSelecting(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selectedTab = null;
        strip.invalidate();
    }

    /**
     * Makes the tab the selected one and tells the listeners. A tap also moves the pager; a change
     * that came from the pager does not report a reselection.
     */
    void selectTab(Tab tab, boolean fromPager) {
        if (tab == null || !tabs.contains(tab)) {
            return;
        }
        if (tab == selectedTab) {
            if (!fromPager) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        updateColors();
        scrollToTab(tab);
        if (old != null) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(tab);
        }
        if (!fromPager && viewPager != null && viewPager.getAdapter() != null
                && tab.position < viewPager.getAdapter().getCount()
                && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    private void updateColors() {
        for (Tab t : tabs) {
            boolean sel = t == selectedTab;
            t.view.setTextColor(sel ? COLOR_SELECTED : COLOR_NORMAL);
            t.view.setSelected(sel);
        }
        strip.invalidate();
    }

    private void scrollToTab(final Tab tab) {
        post(new Runnable() {
            @Override
            public void run() {
                if (tab.view.getParent() == strip) {
                    int left = tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, left), 0);
                }
            }
        });
    }

    private TextView createTabView(final Tab tab) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(COLOR_NORMAL);
        int pad = dp(12);
        tv.setPadding(pad, 0, pad, 0);
        tv.setClickable(true);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        return tv;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** The row holding the tab views; draws the line under the selected tab. */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(COLOR_SELECTED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selectedTab != null && selectedTab.view.getParent() == this) {
                View v = selectedTab.view;
                int lineHeight = dp(2);
                canvas.drawRect(v.getLeft() + v.getPaddingLeft(), getHeight() - lineHeight,
                        v.getRight() - v.getPaddingRight(), getHeight(), paint);
            }
        }
    }

    /** One tab of the strip. */
    public static class Tab {
        private final XTabLayout parent;
        TextView view;
        private CharSequence text;
        private int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        /** Index in the strip, or -1 while not added. */
        public int getPosition() {
            return position;
        }

        /** Selects this tab, as a tap would. */
        public void select() {
            parent.selectTab(this, false);
        }
    }

    /** Told when the selected tab changes or the selected tab is tapped again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
