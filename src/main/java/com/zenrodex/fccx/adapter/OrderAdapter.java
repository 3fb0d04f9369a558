/*
 * Shows a list of rental orders in a RecyclerView and sends taps on each order's action buttons to
 * caller-supplied listeners. setData supplies the list and onBindViewHolder fills one row from an
 * OrderBean. The order's state code decides which action buttons, status label and closing hint
 * are visible. Each clickable view gets a CustomClick that holds the row position and calls the
 * matching OnOrderItemClickListener method by view id. Any other tapped view goes to
 * OnRecyclerViewItemClickListener. Both listeners are optional: while one is unset, the clicks
 * meant for it do nothing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.OrderBean;
import com.zenrodex.fccx.utils.CalculateUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_UNPAY = 10;
    public static final int TYPE_UNPICKUP = 30;
    public static final int TYPE_UNRETURN = 40;
    public static final int TYPE_UNCOMMENT = 50;

    private Context mContext;

    private List<OrderBean> data;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private OnOrderItemClickListener mOnOrderItemClickListener = null;

    private int type;

    public OrderAdapter(Context ctx, int type) {
        this.mContext = ctx;
        this.type = type;
    }

    /**
     * Returns the status label for an order state code; any code outside the listed cases returns
     * the empty string.
     */
    public String getOrderStateTitle(int order_state) {
        String state = "";
        switch (order_state) {
            case 0 :
                state = "已取消";
                break;
            case 10:
                state = "待支付";
                break;
            case 20:
                state = "待取车";
                break;
            case 30:
                state = "待还车";
                break;
            case 50:
                state = "已完成";
                break;
            case 100:
                state = "待评价";
                break;
            case 101:
                state = "已评价";
                break;
        }
        return state;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stores the position as the row view's tag; clicks in this adapter take their position
        // from CustomClick instead.
        holder.itemView.setTag(position);
        OrderBean bean = data.get(position);
        // The state code sets what the row shows: 10 shows pay and cancel, 20 shows cancel,
        // navigation and call, 30 shows only control, 100 shows only comment, and 0, 50 and 101
        // hide the button row and show a hint. A code outside these cases changes none of these
        // views, so a recycled holder keeps what its previous row set.
        switch (bean.getOrder_state()) {
            case 0:
                // Hiding llBtn hides every button inside it, so this case and the completed case
                // leave each button's own visibility untouched.
                holder.llBtn.setVisibility(View.GONE);
                holder.hint.setVisibility(View.VISIBLE);
                holder.hint.setText("订单已关闭");
                holder.statusType.setText("已取消");
                break;
            case 10:
                // Each case that shows llBtn sets all six buttons, because the holder may be
                // reused from a row in another state with a different set visible.
                holder.llBtn.setVisibility(View.VISIBLE);
                holder.payBtn.setVisibility(View.VISIBLE);
                holder.cancelOrderBtn.setVisibility(View.VISIBLE);
                holder.navigationBtn.setVisibility(View.GONE);
                holder.callBtn.setVisibility(View.GONE);
                holder.commentBtn.setVisibility(View.GONE);
                holder.controlBtn.setVisibility(View.GONE);

                holder.statusType.setText("待支付");
                holder.hint.setVisibility(View.GONE);
                break;
            case 20:
                holder.llBtn.setVisibility(View.VISIBLE);
                holder.payBtn.setVisibility(View.GONE);
                holder.cancelOrderBtn.setVisibility(View.VISIBLE);
                holder.navigationBtn.setVisibility(View.VISIBLE);
                holder.callBtn.setVisibility(View.VISIBLE);
                holder.commentBtn.setVisibility(View.GONE);
                holder.controlBtn.setVisibility(View.GONE);

                holder.statusType.setText("待取车");
                holder.hint.setVisibility(View.GONE);
                break;
            case 30:
                holder.llBtn.setVisibility(View.VISIBLE);
                holder.payBtn.setVisibility(View.GONE);
                holder.cancelOrderBtn.setVisibility(View.GONE);
                holder.navigationBtn.setVisibility(View.GONE);
                holder.callBtn.setVisibility(View.GONE);
                holder.commentBtn.setVisibility(View.GONE);
                holder.controlBtn.setVisibility(View.VISIBLE);

                holder.statusType.setText("待还车");
                holder.hint.setVisibility(View.GONE);
                break;
            case 50:
            // States 50 and 101 share the same completed look and hint.
            case 101:
                holder.llBtn.setVisibility(View.GONE);
                holder.hint.setVisibility(View.VISIBLE);
                holder.hint.setText("订单已完成");
                holder.statusType.setText("已完成");
                break;
            case 100:
                holder.llBtn.setVisibility(View.VISIBLE);
                holder.payBtn.setVisibility(View.GONE);
                holder.cancelOrderBtn.setVisibility(View.GONE);
                holder.navigationBtn.setVisibility(View.GONE);
                holder.callBtn.setVisibility(View.GONE);
                holder.commentBtn.setVisibility(View.VISIBLE);
                holder.controlBtn.setVisibility(View.GONE);

                holder.statusType.setText("待评价");
                holder.hint.setVisibility(View.GONE);
                break;

        }
        // Each bind makes fresh listeners that hold this bind's position, replacing any left from
        // a row the holder showed before.
        holder.itemView.setOnClickListener(new CustomClick(position));
        // llStart and llEnd get a listener whose case does nothing, so taps on them are consumed
        // there and do not reach the row's own click listener.
        holder.llStart.setOnClickListener(new CustomClick(position));
        holder.llEnd.setOnClickListener(new CustomClick(position));
        holder.payBtn.setOnClickListener(new CustomClick(position));
        holder.controlBtn.setOnClickListener(new CustomClick(position));
        holder.commentBtn.setOnClickListener(new CustomClick(position));
        holder.callBtn.setOnClickListener(new CustomClick(position));
        holder.cancelOrderBtn.setOnClickListener(new CustomClick(position));
        holder.navigationBtn.setOnClickListener(new CustomClick(position));

        // Shows img_default until Glide has loaded the car image into the view.
        Glide.with(mContext)
                .load(bean.getOrder_cart_img())
                .placeholder(R.drawable.img_default)
                .into(holder.productImage);

        holder.shopName.setText(bean.getOrder_supplier_name());
        // The two brand parts are joined with no separator.
        holder.productName.setText(bean.getOrder_cart_brand1_CN() + bean.getOrder_cart_brand2_CN());
        holder.description.setText(bean.getOrder_cart_model_CN());
        holder.startDate.setText(bean.getOrder_get_time_day());
        holder.startWeek.setText(bean.getOrder_get_time_week() + " " + bean.getOrder_get_time_time());
        holder.endDate.setText(bean.getOrder_return_time_day());
        holder.endWeek.setText(bean.getOrder_return_time_week() + " " + bean.getOrder_return_time_time());
        setSpanStringDaysText(holder.days, bean.getOrder_get_day());
        // The amount passes through CalculateUtils.formatDouble before it is styled by
        // setSpanStringText.
        setSpanStringText(holder.money, CalculateUtils.formatDouble(bean.getOrder_pay_amount()));
    }

    /**
     * 设置已选中时间的样式
     *
     * @param title
     * @param days
     */
    private void setSpanStringDaysText(TextView title, String days) {
        // days must not be null, since its length sets the span bounds. Example: days "3" gives
        // "3\n天" of length 3; "3" (0..1) is drawn red at 14dp and "\n天" (1..3) grey at 12dp, with
        // the day unit on its own line.
        String largeText = days;
        String smallText = "\n天";

        SpannableStringBuilder sp = new SpannableStringBuilder(largeText + smallText);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), 0, largeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(14, true), 0, largeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), largeText.length(), (largeText + smallText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true), largeText.length(), (largeText + smallText).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        title.setText(sp);
    }

    /**
     * 设置文字的样式
     *
     * @param title
     * @param price
     */
    private void setSpanStringText(TextView title, String price) {
        // Builds "总额:￥" plus the price. Example: price "256.00" gives a 10-character text; "总额:"
        // (0..3) is grey, "￥" (3..4) is red, both at 10dp, and "256.00" (4..10) is red at 16dp.
        String hintText = "总额:";
        String largeText = "￥";
        String smallText = price;

        SpannableStringBuilder sp = new SpannableStringBuilder(hintText + largeText + smallText);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), 0, (hintText + largeText).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), hintText.length(), (hintText + largeText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), (hintText + largeText).length(), (hintText + largeText + smallText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), (hintText + largeText).length(), (hintText + largeText + smallText).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        title.setText(sp);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData has been called, since data starts out null.
        return data == null ? 0 : data.size();
    }

    public OrderBean getItem(int position) {
        // position must be within the current list; there is no bounds check.
        return data.get(position);
    }

    public void setData(List<OrderBean> result) {
        // A null result becomes an empty list; otherwise the caller's list is stored as is, so
        // later changes to it show up here after the next notify.
        if (result == null) data = new ArrayList<>();
        else data = result;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener onOrderItemClickListener) {
        this.mOnOrderItemClickListener = onOrderItemClickListener;
    }

    /**
     * Appends to the list given to setData, so setData must have run first; the caller's list is
     * changed in place.
     */
    public void addData(ArrayList<OrderBean> arrayList) {
        data.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Looks up every view of item_order once per created holder, so onBindViewHolder only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView shopName;
        private final ImageView productImage;
        private final TextView productName;
        private final TextView description;
        private final TextView statusType;
        private final LinearLayout llStart;
        private final TextView startDate;
        private final TextView startWeek;
        private final TextView days;
        private final LinearLayout llEnd;
        private final TextView endDate;
        private final TextView endWeek;
        private final TextView money;
        private final LinearLayout llBtn;
        private final TextView payBtn;
        private final TextView navigationBtn;
        private final TextView callBtn;
        private final TextView cancelOrderBtn;
        private final TextView commentBtn;
        private final TextView controlBtn;
        private final TextView hint;

        public ViewHolder(View itemView) {
            super(itemView);

            shopName = itemView.findViewById(R.id.shopName);
            productImage = itemView.findViewById(R.id.productImage);
            productName = itemView.findViewById(R.id.productName);
            description = itemView.findViewById(R.id.description);
            statusType = itemView.findViewById(R.id.statusType);
            llStart = itemView.findViewById(R.id.llStart);
            startDate = itemView.findViewById(R.id.startDate);
            startWeek = itemView.findViewById(R.id.startWeek);
            days = itemView.findViewById(R.id.days);
            llEnd = itemView.findViewById(R.id.llEnd);
            endDate = itemView.findViewById(R.id.endDate);
            endWeek = itemView.findViewById(R.id.endWeek);
            money = itemView.findViewById(R.id.money);
            llBtn = itemView.findViewById(R.id.llBtn);
            payBtn = itemView.findViewById(R.id.payBtn);
            navigationBtn = itemView.findViewById(R.id.navigationBtn);
            callBtn = itemView.findViewById(R.id.callBtn);
            cancelOrderBtn = itemView.findViewById(R.id.cancelOrderBtn);
            commentBtn = itemView.findViewById(R.id.commentBtn);
            controlBtn = itemView.findViewById(R.id.controlBtn);
            hint = itemView.findViewById(R.id.hint);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each method receives the adapter position that was captured when the row was bound.
     */
    public interface OnOrderItemClickListener {
        void onPayClick(int position);

        void onCallClick(int position);

        void onCancelOrderClick(int position);

        void onControlClick(int position);

        void onNavigationClick(int position);

        void onCommentClick(int position);
    }

    /**
     * Holds the position of the row it was created for and sends a click to the listener matching
     * the tapped view's id.
     */
    private class CustomClick implements View.OnClickListener {

        private int position;

        public CustomClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Taps on the start and end blocks are swallowed here and produce no callback.
                case R.id.llStart:
                case R.id.llEnd:
                    break;
                case R.id.payBtn:
                    if (mOnOrderItemClickListener != null) mOnOrderItemClickListener.onPayClick(position);
                    break;
                case R.id.navigationBtn:
                    if (mOnOrderItemClickListener != null)mOnOrderItemClickListener.onNavigationClick(position);
                    break;
                case R.id.callBtn:
                    if (mOnOrderItemClickListener != null) mOnOrderItemClickListener.onCallClick(position);
                    break;
                case R.id.cancelOrderBtn:
                    if (mOnOrderItemClickListener != null) mOnOrderItemClickListener.onCancelOrderClick(position);
                    break;
                case R.id.controlBtn:
                    if (mOnOrderItemClickListener != null) mOnOrderItemClickListener.onControlClick(position);
                    break;
                case R.id.commentBtn:
                    if (mOnOrderItemClickListener != null) mOnOrderItemClickListener.onCommentClick(position);
                    break;
                // Reached for the row view itself, since it is the only other view given a
                // CustomClick.
                default:
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
                    break;
            }
        }
    }
}
