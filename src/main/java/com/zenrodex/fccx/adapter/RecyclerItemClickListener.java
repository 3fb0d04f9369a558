/*
 * Detects single taps on RecyclerView rows without taking touches away from the list. Every touch
 * event passes through onInterceptTouchEvent, which finds the row under the finger and feeds the
 * event to a GestureDetector. The listener is called only when the detector reports a completed
 * single tap.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row taps of a RecyclerView, given to addOnItemTouchListener: a tap (not a scroll) on a row reports
 * the list, the row and its position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Because onSingleTapUp returns true, the detector's onTouchEvent returns true on the up
        // event of a tap, but not during a scroll or after a long press.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return -1 (NO_POSITION) for a row that is being removed,
            // and that value is passed on unchanged.
            mListener.onItemClick(view, child, view.getChildAdapterPosition(child));
        }
        // Always returns false, so the RecyclerView keeps scrolling and child views still receive
        // the events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
