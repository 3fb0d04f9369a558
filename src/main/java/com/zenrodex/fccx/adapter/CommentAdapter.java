/*
 * Shows CommentBean reviews in a RecyclerView: store name, time, order number, written suggestion
 * and star rating. An empty suggestion is replaced with a fixed placeholder sentence. The adapter
 * is the click listener of every row and reports the row's tag position to a listener typed as
 * ChargingAdapter's callback interface. setData turns null into an empty list, so once data is
 * set, getItem and getItemCount always work on a real list.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<CommentBean> data;

    public CommentAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(root);
    }

    // 添加监听事件
    private ChargingAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The local variable hides the field named data, so this.data is needed to reach the list.
        CommentBean data = this.data.get(position);
        holder.storeName.setText(data.getStore_name());
        holder.time.setText(data.getAdd_time());
        // The order number is shown after a fixed label.
        holder.orderNo.setText("订单号：" + data.getOrder_sn());
        String suggest = data.getSuggest();
        // TextUtils.isEmpty is true for both null and the empty string, so either one gets the
        // placeholder text.
        if(TextUtils.isEmpty(suggest)){
            suggest = "本人很懒，什么也没留下!!!";
        }
        holder.description.setText(suggest);
        // The satisfaction value goes straight to the RatingBar and is shown as filled stars.
        holder.rate.setRating(data.getSatisfaction());

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A view with the navigationBtn id does nothing here; row taps fall through to the
            // default branch and report the tag position.
            case R.id.navigationBtn:
                break;
            default:
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
                break;
        }
    }

    /**
     * Accepts ChargingAdapter's interface, which matches the field type; null turns off row
     * callbacks.
     */
    public void setOnItemClickListener(ChargingAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null is replaced with a new empty list before the redraw.
     */
    public void setData(List<CommentBean> responseBody) {
        if (responseBody == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = responseBody;
        }
        notifyDataSetChanged();
    }

    public CommentBean getItem(int position) {
        return data.get(position);
    }


    /**
     * View组件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView storeName;
        private final TextView time;
        private final RatingBar rate;
        private final TextView orderNo;
        private final TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            storeName = itemView.findViewById(R.id.storeName);
            time = itemView.findViewById(R.id.time);
            rate = itemView.findViewById(R.id.rate);
            orderNo = itemView.findViewById(R.id.orderNo);
            description = itemView.findViewById(R.id.description);
        }
    }
}
