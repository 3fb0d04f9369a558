/*
 * Lists RegionBean regions as single text rows and uses each row's pressed state to mark the
 * checked region. setData swaps in a new list and forces a full rebind. getItemCount treats a null
 * list as empty, but getItem indexes the list directly, so it needs a position below the current
 * count.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.RegionBean;

import java.util.List;

public class ZoneAdapter extends RecyclerView.Adapter<ZoneAdapter.ZoneHolder> {
    private List<RegionBean> data;

    private Context mContext;


    public ZoneAdapter(Context context, List<RegionBean> datas) {
        this.mContext = context;
        this.data=datas;

    }

    public void setData(List<RegionBean> responseBody) {
        this.data=responseBody;
        notifyDataSetChanged();
    }

    @Override
    public ZoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_zone, parent, false);
        return new ZoneHolder(view);
    }


    @Override
    public void onBindViewHolder(ZoneHolder holder, int position) {
        RegionBean item = getItem(position);
        // Set on every bind from isCheck, so a recycled row never keeps the previous item's
        // pressed look.
        holder.itemView.setPressed(item.isCheck());
        holder.zone.setText(item.getCn());
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    public RegionBean getItem(int position) {
        return data.get(position);
    }


    public class ZoneHolder extends RecyclerView.ViewHolder {

        private TextView zone;


        public ZoneHolder(View itemView) {
            super(itemView);

            zone = itemView.findViewById(R.id.zone);

        }

    }
}
