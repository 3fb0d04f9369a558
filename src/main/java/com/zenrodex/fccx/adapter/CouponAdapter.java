/*
 * Shows CouponBean coupons in a RecyclerView with the amount, title, validity range and a status
 * label whose background depends on the status text. Each row is tagged with its position and uses
 * the adapter as its click listener, which passes the tag on to an optional callback. setData puts
 * an empty list in place of null before redrawing.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> implements View.OnClickListener {

    private List<CouponBean> data;
    private Context mContext;

    public CouponAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(root);
    }

    // 添加监听事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CouponBean couponBean = data.get(position);
        holder.money.setText(couponBean.getDiscount_money());
        holder.title.setText(couponBean.getDiscount_title());
        // Three exact status strings each map to one background drawable; any other text leaves
        // the background as it was, which on a recycled row is whatever its last bind set.
        String status = couponBean.getDiscount_play();
        holder.status.setText(status);
        if(status.equals("未使用")){
            holder.llStatus.setBackgroundResource(R.drawable.bg_coupon_effective);
        }else if(status.equals("已使用")){
            holder.llStatus.setBackgroundResource(R.drawable.bg_coupon_use);
        }else if(status.equals("已过期")){
            holder.llStatus.setBackgroundResource(R.drawable.bg_coupon_overdue);
        }
        // The start and end times are joined with a dash after a fixed label, so start "s" and end
        // "e" give the label followed by s—e.
        holder.time.setText("有效时间:" + couponBean.getDiscount_strattime() + "—" + couponBean.getDiscount_overtime());

        // The position tag is what onClick reports, so it is set again on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Null is replaced with a new empty list so later getItem and getItemCount calls work on a
     * real list.
     */
    public void setData(List<CouponBean> responseBody) {
        if (responseBody == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = responseBody;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // data stays null until setData is called, and this guard keeps an unfilled adapter at
        // zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A view with the navigationBtn id does nothing here; row taps take the default
            // branch.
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
     * Passing null turns off row callbacks.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * View组件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView time;
        private final LinearLayout llStatus;
        private final TextView money;
        private final TextView status;

        /**
         * All view lookups happen once here instead of on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            llStatus = itemView.findViewById(R.id.llStatus);
            money = itemView.findViewById(R.id.money);
            status = itemView.findViewById(R.id.status);
        }
    }
}
