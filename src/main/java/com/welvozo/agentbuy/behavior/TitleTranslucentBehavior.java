/*
 * Fades a TitleView in as a ViewPager in the same CoordinatorLayout moves up toward it.
 * CoordinatorLayout pairs the title with any ViewPager through layoutDependsOn, then calls
 * onDependentViewChanged each time that pager moves, and the title's alpha is set from the gap
 * between the pager's top and the title's bottom.
 */
package com.welvozo.agentbuy.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.hzh.frame.widget.xtitleview.TitleView;

/**顶部透明标题悬浮*/
class TitleTranslucentBehavior extends CoordinatorLayout.Behavior<TitleView> {

    /**
     * Gap between the pager's top and the title's bottom, captured on the first change and used as
     * the full fade distance; zero means it is not yet captured.
     */
    private float deltaY;

    public TitleTranslucentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**指定统一协调的布局*/
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TitleView child, View dependency) {
        return dependency instanceof ViewPager;
    }

    /**当被统一协调的布局改变时*/
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TitleView child, View dependency) {
        if (deltaY == 0) deltaY = dependency.getY() - child.getHeight();
        float currentY = dependency.getY() - child.getHeight();
        float relativeY = currentY < 0 ? 0 : currentY;

        // Example: deltaY 300 and the pager now 150 below the title give alpha 0.5; once the pager
        // reaches the title's bottom, relativeY clamps to 0 and alpha is 1.
        float rate = 1 - relativeY / deltaY;
        child.setAlpha(rate);

        return true;
    }
}
