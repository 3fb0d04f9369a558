/*
 * Shows ShopBean search results as rows of two text views, built on BaseRecyclerAdapter, which
 * supplies the item count and binding. getHolder inflates each row, BaseHolder's constructor has
 * AddrHolder look up its views, and every bind passes the bean for that position to refreshView.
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

import java.util.List;

public class SearchShopAdapter extends BaseRecyclerAdapter<SearchShopAdapter.AddrHolder, ShopBean> {

private Context mContext;


    public SearchShopAdapter(Context context, List<ShopBean> datas) {
        super(datas);
        this.mContext=context;

    }

    @Override
    public AddrHolder getHolder(ViewGroup parent) {
        // Inflated against the list without attaching, so the root's layout params (full width)
        // apply to the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_addr, parent, false);
        return new AddrHolder(view);
    }


    public class AddrHolder extends BaseHolder<ShopBean> {
        /**
         * These fields are filled by initView while BaseHolder's constructor runs, before this
         * class's own field initializers. They must stay without initializers, because an
         * initializer such as = null would run afterwards and clear the lookups.
         */
        private TextView address;
        private TextView landmark;

        public AddrHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            address = view.findViewById(R.id.address);
            landmark = view.findViewById(R.id.landmark);
        }

        @Override
        public void refreshView() {
            address.setText(getData().getUsershortname());
            landmark.setText(getData().getUseraddress());
        }
    }
}
