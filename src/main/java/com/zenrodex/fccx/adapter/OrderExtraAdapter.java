/*
 * Shows a list of optional extras for an order, each row with a name, a description, a per-day
 * price and a CheckBox. setData supplies the list, and getView inflates a row only when no view is
 * handed in for reuse, keeping the looked-up views in a ViewHolder stored as the view's tag. The
 * box is drawn from the bean's isCheck flag, and each change is passed with its position to the
 * OnExtraCheckedChangeListener given to the constructor. The adapter does not write the new state
 * back to the bean, so a row shows the listener's change only if the listener updates isCheck.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.OrderExtraBean;

import java.util.ArrayList;
import java.util.List;

public class OrderExtraAdapter extends BaseAdapter {

    private Context mContext;

    private List<OrderExtraBean> data;
    private OnExtraCheckedChangeListener listener;

    /**
     * listener is called without a null check, so it must be non-null before any box is toggled.
     */
    public OrderExtraAdapter(Context ctx, OnExtraCheckedChangeListener listener) {
        this.mContext = ctx;
        this.listener = listener;
    }

    public void setData(List<OrderExtraBean> result) {
        // A null result becomes an empty list, so getCount then returns 0; a non-null list is kept
        // by reference.
        if (result == null) data = new ArrayList<>();
        else data = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderExtraBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // The first time a row is built the views are looked up once and kept in the tag; a reused
        // view reads them back from there.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_extra, parent, false);
            mViewHolder.title = convertView.findViewById(R.id.title);
            mViewHolder.fee = convertView.findViewById(R.id.fee);
            mViewHolder.hint = convertView.findViewById(R.id.hint);
            mViewHolder.check = convertView.findViewById(R.id.check);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        OrderExtraBean item = getItem(position);
        // The listener is replaced on every getView, so a recycled CheckBox reports this row's
        // position, not the one it was first built for. It is taken off while the box is set to
        // this row's state, so that setting it reports nothing.
        mViewHolder.check.setOnCheckedChangeListener(null);
        mViewHolder.check.setChecked(item.isCheck());
        mViewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reports the change without changing the bean, so the next getView for this row
                // resets the box from item.isCheck().
                listener.OnExtraCheck(position, isChecked);
            }
        });
        mViewHolder.title.setText(item.getExtra_name());
        mViewHolder.hint.setText(item.getExtra_title());
        setSpanMoneyText(mViewHolder.fee, item.getExtra_price());

        return convertView;
    }

    /**
     * 设置金额的字体大小颜色
     *
     * @param money
     * @param price
     */
    private void setSpanMoneyText(TextView money, String price) {
        // price must not be null. Example: price "20" gives "￥20/天", length 5; "￥" (0..1) is grey
        // at 10dp, "20" (1..3) is red at 16dp, and the unit span runs 4..5.
        String smallText = "￥";
        String largeText = price;
        String unitText = "/天";

        SpannableStringBuilder sp = new SpannableStringBuilder(smallText + largeText + unitText);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), 0, smallText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), 0, smallText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), smallText.length(), smallText.length() + largeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), smallText.length(), smallText.length() + largeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The unit span starts one past the end of the price, so it covers only "天" and the "/"
        // keeps the TextView's own style; the end is the full text length because "￥" is one
        // character, the same length as "1".
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), smallText.length() + largeText.length() + 1, ("1" + largeText + unitText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), smallText.length() + largeText.length() + 1, ("1" + largeText + unitText).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        money.setText(sp);
    }

    public class ViewHolder {
        private TextView title;
        private TextView fee;
        private TextView hint;
        private CheckBox check;
    }

    public interface OnExtraCheckedChangeListener {
        void OnExtraCheck(int position, boolean isCheck);
    }
}
