/*
 * Reserves vertical gaps of lineHeight pixels around RecyclerView items of view type 2 only. Each
 * such item gets the gap below it. The lowest position measured so far also gets the gap above it,
 * so a run of these items is spaced evenly with a matching gap at the top.
 */
package com.welvozo.agentbuy.itemdecoration;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvozo.agentbuy.R;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private Paint mPaint;
    private int lineColor = R.color.base_bg;
    private int lineHeight = 2;
    /**
     * Lowest position passed to getItemOffsets so far. It starts at 999 so the first real position
     * replaces it, and it is never reset, so after scrolling it holds the lowest position ever
     * measured.
     */
    private int firstItemPosition = 999;
    public ItemDecoration(Context context, @ColorRes int lineColor)
    {
        init(context, lineColor, 2);
    }

    public ItemDecoration(Context context, @ColorRes int lineColor, int lineHeight)
    {
        init(context, lineColor, lineHeight);
    }

    public void init(Context context,  @ColorRes int lineColor,int lineHeight)
    {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor( this.mContext, lineColor));
        this.lineColor = lineColor;
        this.lineHeight = lineHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        // The layout position is used rather than the adapter position, so it reflects where the
        // view is laid out.
        int position = parent.getChildLayoutPosition(view);

        if(firstItemPosition > position) {
            firstItemPosition = position;
        }
        // View types 0 and 1, and any type not listed, keep the zero offsets set by super.
        int viewType = parent.getAdapter().getItemViewType(position);
        switch (viewType){
            case 0:
                break;
            case 1:
                break;
            case 2:
                outRect.bottom = lineHeight;
                if(firstItemPosition == position) {
                    outRect.top = lineHeight;
                }
                break;
        }
    }
}
