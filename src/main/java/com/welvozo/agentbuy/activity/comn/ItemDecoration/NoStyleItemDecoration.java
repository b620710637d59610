/*
 * RecyclerView decoration that sets every item's offsets to zero and draws nothing, so the rows
 * sit flush against each other.
 */
package com.welvozo.agentbuy.activity.comn.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** No divider and no gap between rows. */
public class NoStyleItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
    }
}
