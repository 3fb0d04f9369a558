/*
 * Shows each list element by its String.valueOf text or, with isDate, as month and day taken from
 * fixed positions of a yyyy-MM-dd text.
 */
package com.zenrodex.fccx.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * The items of a list; with isDate the "yyyy-MM-dd" items show as "M月d日".
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
    private boolean isDate;
    private List<T> items;

    public ListWheelAdapter(Context context, boolean isDate, List<T> items) {
        this.isDate = isDate;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        String text = String.valueOf(items.get(index));
        // Month is characters 5 and 6 and day everything from 8, parsed as ints to drop leading
        // zeros: month 03 and day 07 give 3月7日; a shorter or non-numeric item throws.
        return isDate ? Integer.parseInt(text.substring(5, 7)) + "月" + Integer.parseInt(text.substring(8)) + "日" : text;
    }
}
