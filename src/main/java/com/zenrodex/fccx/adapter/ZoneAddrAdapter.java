/*
 * Shows ShopBean stores as rows with name, distance and address, built on BaseRecyclerAdapter the
 * same way as SearchShopAdapter. getHolder inflates the row, BaseHolder's constructor calls
 * initView, and each bind calls refreshView with that position's bean.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseHolder;
import com.zenrodex.fccx.base.BaseRecyclerAdapter;
import com.zenrodex.fccx.bean.ShopBean;
import com.zenrodex.fccx.utils.CalculateUtils;

import java.util.List;

public class ZoneAddrAdapter extends BaseRecyclerAdapter<ZoneAddrAdapter.ZoneAddrHolder, ShopBean> {

    private Context mContext;

    public ZoneAddrAdapter(Context context, List<ShopBean> datas) {
        super(datas);
        this.mContext=context;

    }


    @Override
    public ZoneAddrHolder getHolder(ViewGroup parent) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_zone_addr, parent, false);
        return new ZoneAddrHolder(root);
    }

    public class ZoneAddrHolder extends BaseHolder<ShopBean> {
        private TextView shopName;
        private TextView distance;
        private TextView location;

        public ZoneAddrHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            shopName = view.findViewById(R.id.shopName);
            distance = view.findViewById(R.id.distance);
            location = view.findViewById(R.id.location);
        }

        @Override
        public void refreshView() {
            shopName.setText(getData().getUsershortname());
            // The location value is divided by 1000.0 and given a "Km" suffix, so 2500 becomes 2.5
            // before CalculateUtils.formatDouble formats it. The floating divisor keeps the
            // fraction even if the getter returns an integer type.
            distance.setText(CalculateUtils.formatDouble(getData().getUseraddresslocation()/1000.0)+"Km");
            location.setText(getData().getUseraddress());
        }
    }
}
