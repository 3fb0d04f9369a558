/*
 * Draws the wheel and turns vertical drags into item changes. currentItem is the middle row, and
 * offset is the part of the drag not yet turned into whole steps. onDraw shifts every row by
 * offset. onTouchEvent adds to offset and calls setCurrentItem for each whole row dragged.
 * setCurrentItem wraps or clamps the index and notifies listeners.
 */
package com.zenrodex.fccx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrodex.fccx.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: five rows of its adapter's texts, the current one in the middle between two
 * lines. Dragging moves the items one row at a time; a cyclic wheel goes round, another stops at its ends.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private AbstractWheelTextAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    /**
     * This is the drag in pixels not yet turned into whole steps. Drawing shifts every row by it,
     * and a finished gesture resets it to 0.
     */
    private float offset;
    /**
     * This is the Y position of the previous touch event, so each move adds only the new distance.
     */
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or no items, the call is ignored.
        if (count == 0) {
            return;
        }
        // A cyclic wheel wraps around, so with 5 items, -1 becomes 4 and 7 becomes 2. A non-cyclic
        // wheel clamps to the range 0 to 4.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        // Listeners hear about real changes only. Setting the same item just redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Each row is a fifth of the view's height, and the two lines enclose the middle row.
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        float center = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
        if (count == 0) {
            return;
        }
        // The adapter's text size is in sp and is scaled to pixels here.
        paint.setTextSize(adapter.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        // The loop runs from -3 to 3, one row past each visible end, so a row being dragged in is
        // drawn as it enters.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.DKGRAY : Color.GRAY);
            // Subtracting half of ascent plus descent centres the text vertically on the row's
            // middle.
            float y = center + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // Returning false leaves the touch to other views when the wheel is disabled or has no
            // adapter.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
                // Dragging up makes offset negative and moves to later items. With rows 40 px
                // high, an offset of -25 rounds to 1 step and leaves offset at 15.
                int steps = Math.round(-offset / itemHeight);
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                    offset += steps * itemHeight;
                }
                break;
            default:
                // Any other action, such as lifting the finger or a cancel, drops the leftover
                // offset so the wheel snaps to the current row.
                offset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
