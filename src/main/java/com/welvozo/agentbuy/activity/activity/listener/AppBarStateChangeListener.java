package com.welvozo.agentbuy.activity.activity.listener;

import android.support.design.widget.AppBarLayout;

/**
 * <p>Title: AppBarStateChangeListener</p>
 * <p>Description: 监听AppBarLayout的伸缩情况</p>
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so the first offset of 0 or of the full range always reports a change.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 折叠中的状态
        float percent = 0;
        // EXPANDED and COLLAPSED are reported once, on entry. IDLE is reported on every offset
        // between them.
        if (verticalOffset == 0) {

            if (mCurrentState != State.EXPANDED) {
                // 当前展开状态就发生变化
                onStateChanged(appBarLayout, State.EXPANDED, percent);

            }

            mCurrentState = State.EXPANDED;

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

            if (mCurrentState != State.COLLAPSED) {
                // 折叠状态的展开就发生变化
                percent = 1;
                onStateChanged(appBarLayout, State.COLLAPSED, percent);

            }
            mCurrentState = State.COLLAPSED;

        } else {

            // Here 0 < |offset| < range, so range is positive. For example, an offset of -150 with
            // a range of 300 gives 0.5.
            percent = Math.abs(verticalOffset) / (float)appBarLayout.getTotalScrollRange();
            onStateChanged(appBarLayout, State.IDLE, percent);

            mCurrentState = State.IDLE;

        }
    }

    /**
     * Notified when the state change
     *
     * @param appBarLayout The {@link AppBarLayout} which this listener is listening
     *                     to.
     * @param state        The new state. See {@link State}
     * @param percent      百分比
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, float percent);

    public enum State {
        // 展开
        EXPANDED,
        // 折叠状态
        COLLAPSED,
        // 中间状态
        IDLE
    }
}
