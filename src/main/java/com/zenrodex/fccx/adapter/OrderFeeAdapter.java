/*
 * Lists OrderFeeBean extra fees as name-and-price rows. setData stores the list and redraws, and
 * until it is called the list shows no rows.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.OrderFeeBean;

import java.util.List;

/**
 * The order's extra fee lines on the detail screen: name and price.
 */
public class OrderFeeAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderFeeBean> data;

    public OrderFeeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderFeeBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on item_order_fee's root
            // are not applied against the list.
            convertView = View.inflate(mContext, R.layout.item_order_fee, null);
        }
        OrderFeeBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getExtra_name());
        ((TextView) convertView.findViewById(R.id.fee)).setText(bean.getExtra_price() + "元");
        return convertView;
    }

    public void setData(List<OrderFeeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
