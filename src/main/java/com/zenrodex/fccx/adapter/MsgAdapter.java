/*
 * Shows MsgBean messages in item_msg rows and reports taps. The adapter itself is the click
 * listener of every row: onBindViewHolder stores the position in the row's tag, and onClick reads
 * it back. setData replaces all rows, and addData appends a page to the current rows.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表: title, time and the start of the text; a tap reports the row's position.
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<MsgBean> data = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public MsgAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_msg, parent, false);
        // The listener is attached once per created view, not on every bind. The position comes
        // from the tag that onBindViewHolder rewrites each time the view is reused.
        root.setOnClickListener(this);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // onClick unboxes this tag as an Integer, so every bound row must carry its position here.
        holder.itemView.setTag(position);
        MsgBean bean = getItem(position);
        holder.title.setText(bean.getNews_title());
        holder.time.setText(bean.getAdd_time());
        holder.content.setText(bean.getNews_content());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public MsgBean getItem(int position) {
        return data.get(position);
    }

    /** Replaces the rows (a copy of the list). */
    public void setData(List<MsgBean> list) {
        // A null list throws here. data itself is never null, because it starts as an empty list
        // and is only replaced by a new ArrayList.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /** Appends the next page. */
    public void addData(List<MsgBean> list) {
        // Appends to the adapter's own list, so 10 rows plus a page of 10 gives 20. The full
        // notify rebinds every row, which keeps each tag equal to its position.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
        }
    }
}
