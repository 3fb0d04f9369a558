/*
 * Draws grid lines around RecyclerView cells. getItemOffsets leaves a gap of the divider width on
 * every cell, and onDraw paints those gaps.
 */
package com.zenrodex.fccx.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines: a divider of the given width and colour to the right of and below every cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int divider;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int dividerPx, int color) {
        divider = dividerPx;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A gap is reserved only on the right and bottom of each cell.
        outRect.set(0, 0, divider, divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip reaches divider pixels past the bottom so the corner square gets
            // filled. With divider 2 and a child right edge at 100, the strip covers 100 to 102.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + divider, child.getBottom() + divider, paint);
            // This bottom strip spans only the cell's own width.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divider, paint);
        }
    }
}
