/*
 * Shows one rental order's details, loaded by the id passed in through StartAct. onCreate binds
 * every view in initView first, because getDetail's network callback writes straight into those
 * fields. When the detail request succeeds, it fills the order, vehicle, store, customer and fee
 * views, and chooses which optional rows to show. It then calls getPrice, which sends a second
 * request to fill the car rent from the predicted pickup and return timestamps. The comment button
 * opens the comment screen, and a CommentEvent whose isComment is true closes this screen.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.OrderFeeAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.bean.OrderBean;
import com.zenrodex.fccx.bean.OrderBean.OrderPredictArrayBean;
import com.zenrodex.fccx.bean.OrderBean.OrderRealityArrayBean;
import com.zenrodex.fccx.bean.OrderBean.TakeAlsoBean;
import com.zenrodex.fccx.event.CommentEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CalculateUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OrderDetailActivity extends BaseActivity {


    private TextView orderNo, productName, description, statusType, returnCarType, totalPrice, deposit, basicInsurance,
            carRent, discountCoupon, name, phone, IdNo, days, daysActual;
    private TextView pickupStore, pickupTime, pickupLocation, returnStore, returnTime, returnLocation;


    private TextView startDate, startWeek, endDate, endWeek, startActualDate,
            startActualWeek, endActualDate, endActualWeek;
    private ImageView productImage;
    private TextView commentBtn;
    private OrderFeeAdapter feeAdapter;
    private ListView listView;

    /**
     * llActual wraps all the actual pickup and return views, and llActualEndInfo wraps only the
     * actual return part inside it, so the two can be hidden separately.
     */
    private LinearLayout llActual, llActualEndInfo, llBasicInsurance, llDiscountCoupon;
    private String orderId;

    /**
     * Puts the id under the "orderId" extra, which is the key onCreate reads back.
     */
    public static void StartAct(Context context, String id) {

        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", id);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
        // A missing extra gives null here, and that null is passed on to the detail request
        // parameters.
        orderId = getIntent().getStringExtra("orderId");
        // This must run before getDetail so the callbacks never write into unbound view fields.
        initView();
        getDetail();


    }


    private void initView() {
        orderNo = findViewById(R.id.orderNo);
        productImage = findViewById(R.id.productImage);
        productName = findViewById(R.id.productName);
        description = findViewById(R.id.description);
        statusType = findViewById(R.id.statusType);

        pickupStore = findViewById(R.id.pickupStore);
        pickupTime = findViewById(R.id.pickupTime);
        pickupLocation = findViewById(R.id.pickupLocation);
        returnStore = findViewById(R.id.returnStore);
        returnTime = findViewById(R.id.returnTime);
        returnLocation = findViewById(R.id.returnLocation);


        startDate = findViewById(R.id.startDate);
        startWeek = findViewById(R.id.startWeek);
        days = findViewById(R.id.days);
        endDate = findViewById(R.id.endDate);
        endWeek = findViewById(R.id.endWeek);

        startActualDate = findViewById(R.id.startActualDate);
        startActualWeek = findViewById(R.id.startActualWeek);

        daysActual = findViewById(R.id.daysActual);
        endActualDate = findViewById(R.id.endActualDate);
        endActualWeek = findViewById(R.id.endActualWeek);
        returnCarType = findViewById(R.id.returnCarType);

        llActual = findViewById(R.id.llActual);
        llActualEndInfo = findViewById(R.id.llActualEndInfo);

        totalPrice = findViewById(R.id.totalPrice);
        deposit = findViewById(R.id.deposit);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        IdNo = findViewById(R.id.IdNo);

        commentBtn = findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener(this);
        listView = findViewById(R.id.listView);
        feeAdapter = new OrderFeeAdapter(OrderDetailActivity.this);
        listView.setAdapter(feeAdapter);

        carRent = findViewById(R.id.carRent);
        basicInsurance = findViewById(R.id.basicInsurance);
        discountCoupon = findViewById(R.id.discountCoupon);
        llBasicInsurance = findViewById(R.id.llBasicInsurance);
        llDiscountCoupon = findViewById(R.id.llDiscountCoupon);


    }


    private void getDetail() {
        // The anonymous TypeToken subclass keeps the generic type EntityObject<OrderBean>, so the
        // response body can be parsed as OrderBean.
        Type type = new TypeToken<EntityObject<OrderBean>>() {
        }.getType();
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getOrderDetailParams(orderId), type, new ResultCallBackListener<OrderBean>() {
            @Override
            public void onFailure(int errocode, String res) {

            }

            @Override
            public void onSuccess(EntityObject<OrderBean> response) {
                OrderBean bean = response.getResponseBody();

                Glide.with(mContext).load(bean.getOrder_cart_img()).placeholder(R.drawable.img_default).into(productImage);

                orderNo.setText(bean.getOrder_sn());

                productName.setText(bean.getOrder_cart_brand());
                description.setText(bean.getOrder_cart_model());
                String statusTypeStr = getOrderStateTitle(bean.getOrder_state());

                statusType.setText(statusTypeStr);
                // The button is shown only when the state maps to the 待评价 title, which is state
                // 100; unknown states give an empty title, so it stays hidden.
                commentBtn.setVisibility(statusTypeStr.contains("待评价") ? View.VISIBLE : View.GONE);


                deposit.setText(bean.getOrder_license_fee() + "元");

                // Pickup and return time get the same text, the supplier open time and service
                // joined by four spaces.
                pickupTime.setText(bean.getOrder_supplier_open_time() + "    " + bean.getOrder_supplier_service());
                returnTime.setText(bean.getOrder_supplier_open_time() + "    " + bean.getOrder_supplier_service());

                TakeAlsoBean mLocation = bean.getTake_also();

                pickupStore.setText(mLocation.getGet_address_title());
                returnStore.setText(mLocation.getReturn_address_title());
                pickupLocation.setText(mLocation.getGet_address());
                returnLocation.setText(mLocation.getReturn_address());

                totalPrice.setText(bean.getOrder_amount() + "元");

                name.setText(bean.getBuyer_name());
                phone.setText(bean.getBuyer_mobile());
                IdNo.setText(bean.getBuyer_cardnum());


                // The adapter receives the order's extra fee list, and the ListView shows it
                // through the adapter set in initView.
                feeAdapter.setData(bean.getExtra());

                OrderPredictArrayBean predictArray = bean.getOrder_predict_array();

                startDate.setText(predictArray.getGet_time_day());
                startWeek.setText(predictArray.getGet_time_week() + " " + predictArray.getGet_time_time());
                days.setText(predictArray.getDay());

                endDate.setText(predictArray.getReturn_time_day());
                endWeek.setText(predictArray.getReturn_time_week() + " " + predictArray.getReturn_time_time());


                OrderRealityArrayBean realityArray = bean.getOrder_reality_array();

                String startActualTime = realityArray.getGet_time_timestamp();
                // An empty pickup timestamp means the car has not been picked up, so the whole
                // actual block is hidden and its views are left unset.
                if (TextUtils.isEmpty(startActualTime)) {
                    llActual.setVisibility(View.GONE);
                } else {
                    startActualDate.setText(realityArray.getGet_true_time_day());
                    startActualWeek.setText(realityArray.getGet_true_time_week() + " " + realityArray.getGet_true_time_time());
                    daysActual.setText(realityArray.getDay());

                    String endActualTime = realityArray.getReturn_time_timestamp();
                    // Once a return timestamp exists, the actual return details replace the
                    // returnCarType view; until then, returnCarType is shown in their place.
                    if (!TextUtils.isEmpty(endActualTime)) {
                        llActualEndInfo.setVisibility(View.VISIBLE);
                        returnCarType.setVisibility(View.GONE);

                        endActualDate.setText(realityArray.getReturn_true_time_day());
                        endActualWeek.setText(realityArray.getReturn_true_time_week() + " " + realityArray.getReturn_true_time_time());
                    } else {
                        llActualEndInfo.setVisibility(View.GONE);
                        returnCarType.setVisibility(View.VISIBLE);

                    }
                }

                /**
                 * 基础保险
                 */
                double basicInsuranceValue = Double.parseDouble(bean.getOrder_insurance_amount());
                // The amount string must be numeric, because parseDouble throws on null or
                // non-numeric text. For example, "0.00" parses to 0.0, which hides the row, while
                // "30" shows "30.0元", since a double is concatenated with its decimal part.
                llBasicInsurance.setVisibility(basicInsuranceValue > 0 ? View.VISIBLE : View.GONE);
                basicInsurance.setText(basicInsuranceValue + "元");

                /**
                 * 优惠券
                 */
                double discountCouponValue = CalculateUtils.add(Double.valueOf(bean.getOrder_combo_amount()), Double.valueOf(bean.getOrder_rpt_amount()));
                // The row shows only when the combined value is positive; the text gets a leading
                // minus sign because it is a deduction.
                llDiscountCoupon.setVisibility(discountCouponValue > 0 ? View.VISIBLE : View.GONE);
                discountCoupon.setText("-" + discountCouponValue + "元");
                // Chained here, so the price request runs only after a successful detail response,
                // using the bean it just received.
                getPrice(bean);

            }
        });
    }

    /**
     * Maps a numeric order state to its title. States 50 and 101 both give 已完成, and any state not
     * listed returns an empty string.
     */
    public String getOrderStateTitle(int state) {
        String statusTypeStr = "";
        switch (state) {
            case 0://已取消

                statusTypeStr = "已取消";
                break;
            case 10://待支付

                statusTypeStr = "待支付";
                break;
            case 20://待取车

                statusTypeStr = "待取车";
                break;
            case 50:
            case 101:

                statusTypeStr = "已完成";
                break;
            case 30://待还车

                statusTypeStr = "待还车";
                break;
            case 100://待评论

                statusTypeStr = "待评价";
                break;
        }
        return statusTypeStr;
    }

    private void getPrice(OrderBean bean) {
        OrderPredictArrayBean mOrderPredictArrayBean = bean.getOrder_predict_array();
        Type type = new TypeToken<EntityObject<CreateOrderBean>>() {
        }.getType();
        // The first parameter is passed as an empty string. The cart id and the predicted pickup
        // and return timestamps are taken from the same order.
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getOrderConfirmParams(
                "", bean.getOrder_cart_id(), mOrderPredictArrayBean.getGet_time_timestamp(), mOrderPredictArrayBean.getReturn_time_timestamp()), type, new ResultCallBackListener<CreateOrderBean>() {
            @Override
            public void onFailure(int errocode, String res) {
            }

            @Override
            public void onSuccess(EntityObject<CreateOrderBean> response) {
                // Only the car rent view is filled from this response, using true_price followed
                // by 元.
                carRent.setText(response.getResponseBody().getTrue_price() + "元");


            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commentBtn:
                // Opens the comment screen for the same order id that loaded this page.
                OrderCommentActivity.StartAct(OrderDetailActivity.this, orderId);
                break;
        }
    }

    /**
     * Runs on the main thread, so it can call finish directly; events whose isComment is false are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(CommentEvent event) {
        if (event.isComment()) {
            finish();
        }
    }
}
