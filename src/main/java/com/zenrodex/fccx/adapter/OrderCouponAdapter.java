/*
 * Lists CouponBean coupons in item_order_coupon rows for a ListView-style widget and marks at most
 * one of them as chosen. The caller sets the rows with setData and the chosen row with
 * setCheckIndex, and each change redraws all rows.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.CouponBean;

import java.util.List;

/**
 * The usable coupons on the order confirmation; the chosen one is marked.
 */
public class OrderCouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<CouponBean> data;
    /**
     * -1 means no coupon is chosen. Any index outside the rows also marks none.
     */
    private int checkIndex = -1;

    public OrderCouponAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CouponBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CouponBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every text, including the check mark, is set on each call.
        // This clears a mark left over from another position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_coupon, parent, false);
        }
        CouponBean coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(coupon.getDiscount_title());
        ((TextView) convertView.findViewById(R.id.money)).setText("￥" + coupon.getDiscount_money());
        ((TextView) convertView.findViewById(R.id.time)).setText("有效期至" + coupon.getDiscount_overtime());
        ((TextView) convertView.findViewById(R.id.check)).setText(position == checkIndex ? "已选用" : "");
        return convertView;
    }
}
