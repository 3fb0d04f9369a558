/*
 * Base row holder: the constructor runs initView once for view lookups, and setData stores an item
 * and then calls refreshView, so subclasses read the item through getData.
 */
package com.zenrodex.fccx.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    private T mData;

    public BaseHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public void setData(T data){
        this.mData=data;
        refreshView();
    }

    public T getData(){
        return  mData;
    }

    public abstract void initView(View view);

    public abstract void refreshView();
}
