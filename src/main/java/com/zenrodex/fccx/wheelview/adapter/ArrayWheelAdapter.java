/*
 * Shows each array element by its String.valueOf text, so a null element reads "null"; the context
 * is not kept, and the array is used as passed.
 */
package com.zenrodex.fccx.wheelview.adapter;

import android.content.Context;

/**
 * The items of an array.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
