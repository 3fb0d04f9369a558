/*
 * Lists SelectCarBean cars in a RecyclerView: it loads each car's image with Glide and shows the
 * name, the spec and a styled daily price chosen by the current weekday index. It exposes two
 * separate callbacks, one for the price button and one for the rest of the row, and CustomClick
 * picks between them by view id. The type passed to the constructor is stored and switched on
 * while binding, but every value falls into the single default branch. Data starts null and is
 * supplied through setData, which redraws the whole list.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.SelectCarBean;
import com.zenrodex.fccx.utils.DateUtils;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {

    private Context mContext;
    private List<SelectCarBean> data;
    /**
     * Holds one of the TYPE_ constants below and is read only by the switch in onBindViewHolder.
     */
    private int type;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NEW_ENERGY = 1;
    public static final int TYPE_ECONOMIC = 2;
    public static final int TYPE_COMFORTABLE = 3;
    public static final int TYPE_ELITE = 4;

    public CarAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_car, parent, false);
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
        SelectCarBean carBean = data.get(position);
        // The placeholder drawable is shown until the image from getCart_img has loaded.
        Glide.with(mContext).load(carBean.getCart_img()).placeholder(R.drawable.img_default).into(holder.productImage);
        holder.productName.setText(carBean.getCart_name());
        holder.description.setText(carBean.getCart_spec());
        holder.itemView.setTag(position);
        switch (type) {
            default:
                // The button and the whole row each get their own CustomClick that holds this
                // bind's position, and the clicked view's id decides which callback fires.
                holder.priceBtn.setOnClickListener(new CustomClick(position));
                // 将创建的View注册点击事件
                holder.itemView.setOnClickListener(new CustomClick(position));
                // An index of 0 selects the Sunday price field and 6 selects the Saturday one; any
                // other index, for example 3, selects getCart_mtfday.
                int week = DateUtils.getWeekIndex();
                String price = "";
                if (week == 0) {// 星期天
                    price = carBean.getCart_sunday();
                } else if (6 == week) {// 星期六
                    price = carBean.getCart_satday();
                } else {
                    price = carBean.getCart_mtfday();
                }
                setSpanMoneyText(holder.money, price);
        }
    }

    /**
     * Click listener tied to one row position at bind time; it compares the clicked view's id with
     * priceBtn to decide where to send the tap.
     */
    private class CustomClick implements View.OnClickListener {

        private int position;

        public CustomClick(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A tap on the price button goes to the rent callback, not the item callback.
                case R.id.priceBtn:
                    if (mOnItemRentClickListener != null) {
                        mOnItemRentClickListener.onItemRentClick(v, position);
                    }
                    break;
                // Any other view, which here is the row itself, goes to the item callback; if the
                // matching callback is unset, the tap is dropped.
                default:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                    break;
            }
        }
    }

    /**
     * Builds currency sign, price and per-day suffix, then gives each of the three ranges its own
     * colour and size: the sign and suffix are sized 10 in dp and the price 16. With price "120",
     * the sign spans 0 to 1, the price 1 to 4 and the suffix 4 to 6.
     */
    private void setSpanMoneyText(TextView title, String price) {
        String unit = "￥";
        String suffix = "/天";
        SpannableStringBuilder sp = new SpannableStringBuilder(unit + price + suffix);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), 0, unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), unit.length(), unit.length() + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), unit.length(), unit.length() + price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), unit.length() + price.length(), (unit + price + suffix).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), unit.length() + price.length(), (unit + price + suffix).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText(sp);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Called only for taps on the price button and may stay null.
     */
    private OnItemRentClickListener mOnItemRentClickListener;

    public interface OnItemRentClickListener {
        void onItemRentClick(View view, int position);
    }

    public void setOnItemRentClickListener(OnItemRentClickListener onItemRentClickListener) {
        this.mOnItemRentClickListener = onItemRentClickListener;
    }

    public SelectCarBean getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns the stored list itself, so changes made through it are not shown until the adapter
     * is notified.
     */
    public List<SelectCarBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference and redraws every row; null leaves the view empty because
     * getItemCount treats it as zero rows.
     */
    public void setData(List<SelectCarBean> responseBody) {
        data = responseBody;
        notifyDataSetChanged();
    }

    /**
     * View组件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView productImage;
        private final TextView productName;
        private final TextView description;

        private final TextView money;
        private final TextView priceBtn;

        /**
         * All view lookups happen once here, so binding a row does no findViewById work.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.productImage);
            productName = itemView.findViewById(R.id.productName);
            description = itemView.findViewById(R.id.description);

            money = itemView.findViewById(R.id.money);
            priceBtn = itemView.findViewById(R.id.priceBtn);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
