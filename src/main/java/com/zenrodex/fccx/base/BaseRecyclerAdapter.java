/*
 * Generic adapter that keeps a list of items and leaves only holder creation to subclasses;
 * binding hands each item to the holder's setData.
 */
package com.zenrodex.fccx.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseHolder,M> extends RecyclerView.Adapter<T> {
    private List<M> mDatas;


    public BaseRecyclerAdapter(List<M> datas) {
        mDatas=datas;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
       return getHolder(parent);
    }
    @Override
    public void onBindViewHolder(T holder, int position) {

        holder.setData(mDatas.get(position));
    }
    @Override
    public int getItemCount() {
        return mDatas==null?0:mDatas.size();
    }
    public void refreshList(List<M> datas) {
        this.mDatas=datas;
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list when none is held; otherwise it appends to the held list in place,
     * which also changes the list passed in earlier. Null input is skipped, but the view is still
     * refreshed.
     */
    public void addData(List<M> datas) {
        if (mDatas==null) {
            mDatas=datas;
        }else if (datas!=null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public abstract T getHolder(ViewGroup parent);
}
