/*
 * Shows rental cars in a RecyclerView with name, image and a per-day price, and reports which row
 * was tapped. The price column is picked each time a row is bound from DateUtils.getWeekIndex(),
 * and setSpanStringText styles the price text. The adapter is itself the click listener for every
 * row. onBindViewHolder writes the row position into the view's tag, and onClick reads it back to
 * pass to the caller's listener together with this adapter.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.SelectCarBean;
import com.zenrodex.fccx.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RentCarAdapter extends RecyclerView.Adapter<RentCarAdapter.ViewHolder> implements View.OnClickListener {

    private List<SelectCarBean> data;

    private Context mContext;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public RentCarAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_rent_car, parent, false);
        // One listener is set per created view; the position comes from the tag written at bind
        // time, so a reused view reports the row it now shows.
        root.setOnClickListener(this);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SelectCarBean mSelectCarBean = data.get(position);
        holder.productName.setText(mSelectCarBean.getCart_name());
        // Index 0 takes getCart_sunday, 6 takes getCart_satday, and any other value takes
        // getCart_mtfday. The index is read anew on every bind, so rows bound at different times
        // can use different columns.
        int weekIndex = DateUtils.getWeekIndex();
        String price;
        if (weekIndex == 0) {
            price = mSelectCarBean.getCart_sunday();
        } else if (6 == weekIndex) {
            price = mSelectCarBean.getCart_satday();
        } else {
            price = mSelectCarBean.getCart_mtfday();
        }
        setSpanStringText(holder.price, price);
        Glide.with(mContext)
                .load(mSelectCarBean.getCart_img())
                .placeholder(R.drawable.img_default)
                .into(holder.image);
        holder.itemView.setTag(position);
    }

    /**
     * 设置金额的字体大小颜色
     *
     * @param money
     * @param price
     */
    private void setSpanStringText(TextView money, String price) {
        // price must not be null. Example: price "199" gives "￥199/天", length 6; "￥" (0..1) is
        // grey at 10dp, "199" (1..4) is red, bold and 18dp, and the unit span runs 5..6.
        String smallText = "￥";
        String largeText = price;
        String unitText = "/天";

        SpannableStringBuilder sp = new SpannableStringBuilder(smallText + largeText + unitText);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), 0, smallText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), 0, smallText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), smallText.length(), smallText.length() + largeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(18, true), smallText.length(), smallText.length() + largeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), smallText.length(), smallText.length() + largeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The unit span starts one past the price, so only "天" is styled grey at 10dp; its end
        // equals the full length because "￥" and "1" are each one character.
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), smallText.length() + largeText.length() + 1, ("1" + largeText + unitText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), smallText.length() + largeText.length() + 1, ("1" + largeText + unitText).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        money.setText(sp);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData has been called, since data starts out null.
        return data == null ? 0 : data.size();
    }

    public SelectCarBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is always set in onBindViewHolder before a row can be tapped, so the Integer
            // cast finds a position. Passing this adapter lets one listener serve several
            // adapters.
            mOnItemClickListener.onItemClick(this, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<SelectCarBean> result) {
        // A null result becomes an empty list; a non-null list is kept by reference, not copied.
        if (result == null) data = new ArrayList<>();
        else data = result;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView productName;
        private final TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            productName = itemView.findViewById(R.id.productName);
            price = itemView.findViewById(R.id.price);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }
}
