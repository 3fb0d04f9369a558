/*
 * Shows PoiBean places in a RecyclerView, each row giving the place name above its address, and
 * reports row taps to one optional listener. The first row shows the name after a styled prefix,
 * and later rows show the plain name. The list is passed in at construction and can be replaced
 * with refreshList, which redraws every row. Each bound row stores its position as its view tag,
 * and the click handler reads that tag back to report the position.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseHolder;
import com.zenrodex.fccx.bean.PoiBean;

import java.util.List;

public class AddrAdapter extends RecyclerView.Adapter<AddrAdapter.AddrHolder> {
    private Context mContext;
    private List<PoiBean> datas;

    public AddrAdapter(Context context, List<PoiBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public AddrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_addr, parent, false);
        return new AddrHolder(view);
    }

    // 添加监听事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped row view and the position read from that view's tag.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Passing null removes the callback, and taps are then ignored.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(AddrHolder holder, final int position) {
        // The tag is set again on every bind because a recycled row view may still hold the
        // position of the item it showed before.
        holder.itemView.setTag(position);
        PoiBean data = getItem(position);
        // Only position 0 gets the prefixed, span-styled name; for example, a list of three places
        // shows the prefix on the first name only.
        if (position == 0) {
            setSpanStringText(holder.address, data.getName());
        } else {
            holder.address.setText(data.getName());
        }
        holder.landmark.setText(data.getAddress());

        // A new listener is attached on each bind, and it reads the tag instead of the captured
        // position, so it reports the position the view was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
    }

    /**
     * The views are assigned in initView and not in the constructor, so they stay null until that
     * hook has run.
     */
    public class AddrHolder extends BaseHolder<PoiBean> {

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

        }
    }

    /**
     * Builds the prefix followed by the name and styles the two ranges separately: the prefix gets
     * one colour resource, the name another, and both are sized 16 in density-independent units
     * because of the true flag. The prefix is four characters, so a five-character name makes the
     * prefix span cover 0 to 4 and the name span cover 4 to 9.
     */
    private void setSpanStringText(TextView title, String name) {
        String prefix = "[当前]";
        SpannableStringBuilder sp = new SpannableStringBuilder(prefix + name);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_3a7bd5)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_222222)), prefix.length(), (prefix + name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), prefix.length(), (prefix + name).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText(sp);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows until data arrives.
        return datas == null ? 0 : datas.size();
    }

    /**
     * There is no bounds or null check, so callers must pass a position below getItemCount.
     */
    public PoiBean getItem(int position) {
        return datas.get(position);
    }

    /**
     * Stores the given list reference and redraws every row; passing null empties the view.
     */
    public void refreshList(List<PoiBean> pois) {
        this.datas = pois;
        notifyDataSetChanged();
    }

}
