/*
 * Lists car names returned by a search and reports which row was tapped. setData supplies the
 * list, and each row shows only the car's name. The adapter is the click listener for every row
 * view. onBindViewHolder stores the position in the view's tag, and onClick passes that position
 * and this adapter to the listener.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.SelectCarBean;

import java.util.ArrayList;
import java.util.List;

public class SearchCarAdapter extends RecyclerView.Adapter<SearchCarAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private List<SelectCarBean> data;

    public SearchCarAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_search_car, parent, false);
        // Set once per created view; the tag written in onBindViewHolder keeps the reported
        // position current when the view is reused for another row.
        root.setOnClickListener(this);

        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag must be written on every bind, because onClick casts it to Integer to get the
        // position.
        holder.itemView.setTag(position);
        SelectCarBean selectCarBean = getItem(position);
        holder.productName.setText(selectCarBean.getCart_name());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public SelectCarBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Clicks are ignored while no listener is set.
            mOnItemClickListener.onItemClick(this, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<SelectCarBean> result) {
        // A null result becomes an empty list, so getItemCount returns 0; a non-null list is kept
        // by reference.
        if (result == null) data = new ArrayList<>();
        else data = result;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView productName;

        public ViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.productName);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }
}
