/*
 * Adds spacing around RecyclerView items based on each item's view type. Types 0 and 1 get no
 * offset. Type 2 gets lineHeight on its left, right and bottom, and on its top only when it is the
 * lowest position seen so far. The constructors load a colour resource into a Paint and set the
 * spacing width.
 */
package com.welvozo.agentbuy.activity.activity.itemdecoration;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvozo.agentbuy.R;

/**
 * 线
 */

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private Paint mPaint;
    private int lineColor = R.color.base_bg;
    /**
     * Spacing in pixels used by the two-argument constructor; the three-argument constructor
     * replaces it.
     */
    private int lineHeight = 2;
    /**
     * Tracks the smallest layout position passed to getItemOffsets so far; it starts at 999, so
     * any lower position replaces it.
     */
    private int firstItemPosition=999;

    public ItemDecoration(Context context, int color) {
        init(context, color, lineHeight);
    }

    public ItemDecoration(Context context, int color, int height) {
        init(context, color, height);
    }

    public void init(Context context, int color, int height) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(mContext, color));
        this.lineColor = color;
        this.lineHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        // Only the topmost item gets a top gap; every item already has a bottom gap, so the gaps
        // between rows are not doubled.
        if(firstItemPosition>position){
            firstItemPosition=position;
        }
        int viewtype = parent.getAdapter().getItemViewType(position);
        // View types other than 2 are left with whatever offsets the superclass set.
        switch (viewtype) {
            case 0:
            case 1:
                break;
            case 2:
                outRect.left=lineHeight;
                outRect.right=lineHeight;
                outRect.bottom=lineHeight;
                if(firstItemPosition==position){
                    outRect.top=lineHeight;
                }
                break;
        }
    }

}
