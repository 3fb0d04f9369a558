package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.view.View;

/**
 * 救援点: the rows of ChargingAdapter (name, address), reported to a listener of its own shape.
 */
public class RescueAdapter extends ChargingAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RescueAdapter(Context context) {
        super(context);
    }

    /** A tap on a row goes to listener.onItemClick (rows take no long press). */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }
        });
    }
}
