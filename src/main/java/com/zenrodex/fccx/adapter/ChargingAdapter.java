/*
 * Shows CharingBean locations in a RecyclerView with a name and an address line, and forwards row
 * taps to an optional listener. The adapter is itself the click listener for every row, and each
 * row's tag holds its position so onClick can report it. Data arrives through setData, which
 * redraws every row.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.CharingBean;

import java.util.List;

public class ChargingAdapter extends RecyclerView.Adapter<ChargingAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<CharingBean> data;

    public ChargingAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_charging, parent, false);
        return new ViewHolder(root);
    }

    // 添加监听事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CharingBean data = getItem(position);
        holder.locationName.setText(data.getName());
        // The address is compared in its String.valueOf form: an empty string or the text "[]"
        // gives a blank description, and anything else is shown as that string.
        if(TextUtils.isEmpty(String.valueOf(data.getAddress()))){
            holder.description.setText("");
        }else{
            if(String.valueOf(data.getAddress()).equals("[]")){
                holder.description.setText("");
            }else {
                holder.description.setText(String.valueOf(data.getAddress()));
            }
        }

        // Setting the tag lets the one shared listener tell rows apart.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The switch has only the default case, so every clicked view counts as a row tap and its tag
     * is cast to int.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
                break;
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps the given list reference and redraws every row; null shows nothing.
     */
    public void setData(List<CharingBean> responseBody) {
        this.data = responseBody;
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check, so the position must be below getItemCount.
     */
    public CharingBean getItem(int position) {
        return data.get(position);
    }

    /**
     * View组件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView locationName;
        private final TextView navigationBtn;
        private final TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            locationName = itemView.findViewById(R.id.locationName);
            navigationBtn = itemView.findViewById(R.id.navigationBtn);
            description = itemView.findViewById(R.id.description);
        }
    }
}
