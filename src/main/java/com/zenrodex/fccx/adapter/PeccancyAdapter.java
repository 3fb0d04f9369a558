/*
 * Binds a list of strings into item_peccancy rows, one description text per row. The list starts
 * empty and the class has no method that fills it, so getItemCount reports zero unless data is
 * changed inside this class.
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
 * Adapter for violation rows, one text each. No request of the app loads violation records, so the
 * list stays empty.
 */
public class PeccancyAdapter extends RecyclerView.Adapter<PeccancyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Never null, so getItemCount and onBindViewHolder need no null check.
     */
    private List<String> data = new ArrayList<>();

    public PeccancyAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_peccancy, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always below data.size(), because RecyclerView only binds positions under
        // getItemCount.
        holder.description.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
        }
    }
}
