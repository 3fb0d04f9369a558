package com.zenrodex.fccx.wheelview.adapter;

/**
 * The items of a WheelView as text, and their size in sp.
 */
public abstract class AbstractWheelTextAdapter {
    private int textSize = 18;

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
