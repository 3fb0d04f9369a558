package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.CouponBean;

import java.util.ArrayList;

/**
 * The coupons of CouponDialog, in the rows of the order confirmation.
 */
public class DialogCouponAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CouponBean> data;

    public DialogCouponAdapter(Context context, ArrayList<CouponBean> data) {
        mContext = context;
        this.data = data;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_coupon, parent, false);
        }
        OrderCouponAdapter.bindCoupon(convertView, getItem(position));
        return convertView;
    }
}
