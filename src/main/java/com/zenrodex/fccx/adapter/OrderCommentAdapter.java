/*
 * Shows a fixed set of eight comment tags as toggleable chips. The adapter owns the checked state:
 * checkFlag holds one Boolean per title, and onBindViewHolder colours each chip from it. A tap
 * only reports the position through the ChargingAdapter listener type, so the screen must call
 * setCheck to flip the state. The result is read by pairing getCheckFlag with getTitles index by
 * index.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment tags of an order, shown as a grid; a tap reports the position and setCheck toggles
 * that tag. getCheckFlag() lines up with getTitles().
 */
public class OrderCommentAdapter extends RecyclerView.Adapter<OrderCommentAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * This array fixes both the row count and the length of checkFlag, so changing it changes
     * both.
     */
    private String[] titles = {"车况良好", "干净整洁", "服务热情", "取还便捷", "价格实惠", "手续简单", "车型丰富", "准时交车"};
    private List<Boolean> checkFlag = new ArrayList<>();
    private ChargingAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public OrderCommentAdapter(Context context) {
        this.mContext = context;
        // Adds one false entry per title, so checkFlag.get(position) in onBindViewHolder never
        // runs past the end.
        for (int i = 0; i < titles.length; i++) {
            checkFlag.add(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_comment_tag, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean checked = checkFlag.get(position);
        holder.tag.setText(titles[position]);
        // A checked tag is blue with white text, an unchecked one grey.
        holder.tag.setBackgroundResource(checked ? R.color.color_3a7bd5 : R.color.color_eeeeee);
        holder.tag.setTextColor(mContext.getResources().getColor(checked ? R.color.color_ffffff : R.color.color_666666));
        holder.itemView.setTag(position);
        // The tag set just above gives onClick the position. The same adapter instance is the
        // listener for every row.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(ChargingAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setCheck(int position) {
        // Flips one entry and redraws only that chip. For example, position 2 goes from false to
        // true and 服务热情 takes the checked colours.
        checkFlag.set(position, !checkFlag.get(position));
        notifyItemChanged(position);
    }

    public List<Boolean> getCheckFlag() {
        // Returns the live list, not a copy. Changes made by the caller alter what the rows show
        // on the next bind.
        return checkFlag;
    }

    public String[] getTitles() {
        return titles;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tag;

        public ViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
        }
    }
}
