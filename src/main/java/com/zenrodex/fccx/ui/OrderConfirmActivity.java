/*
 * Shows a car-rental order for confirmation, built from a CreateOrderBean passed in the intent. It
 * loads the latest price, basic insurance, extra fees, buyer details and, when no combo id is set,
 * coupons over HTTP, then submits the order when the pay button is tapped. Fee amounts are kept as
 * numeric strings in fields that start at "0" and are parsed back with Double.valueOf whenever
 * calculateMoney recomputes the total. Price and insurance replies, coupon taps and extra-fee
 * toggles all end in calculateMoney, so the total shown is refreshed whichever reply lands first.
 * A created order opens PayOrderActivity, and a successful PayResultEvent also closes this screen.
 */
package com.zenrodex.fccx.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.OrderCouponAdapter;
import com.zenrodex.fccx.adapter.OrderExtraAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.BuyerBean;
import com.zenrodex.fccx.bean.CouponBean;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.bean.InsuranceBean;
import com.zenrodex.fccx.bean.OrderExtraBean;
import com.zenrodex.fccx.bean.PayOrderBean;
import com.zenrodex.fccx.bean.SelectCarBean;
import com.zenrodex.fccx.customview.InnerListView;
import com.zenrodex.fccx.event.PayResultEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CalculateUtils;
import com.zenrodex.fccx.utils.DateUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 订单确认
 */
public class OrderConfirmActivity extends BaseActivity implements AdapterView.OnItemClickListener ,OrderExtraAdapter.OnExtraCheckedChangeListener{

    /**
     * Read from the "createOrderBean" intent extra in onCreate before initView, which uses it at
     * once; its get and return times are in seconds.
     */
    private CreateOrderBean mCreateOrderBean;
    private TextView pickType , shopName , startDate , startWeek , days , endDate , endWeek , description , productName;
    private ImageView productImage;
    private InnerListView extraListView;
    private OrderExtraAdapter extraAdapter;

    private TextView   carRent ,carTotalFee , driver , safeDriver , basicInsurance , discountCoupon , money ,hint;
    private LinearLayout llDriver , llSafeDriver , llBasicInsurance , llDiscountCoupon;

    private TextView name , phone , idType , idNo , couponHint;
    private InnerListView couponListView;
    private OrderCouponAdapter couponAdapter;
    /**
     * Stays empty until a coupon row is tapped; it is sent as the coupon field of the order
     * request either way.
     */
    private String couponId = "";//优惠券id
    /**
     * These fee strings start at "0" so calculateMoney can parse them before any reply arrives;
     * each reply or user action replaces its own one.
     */
    private String truePriceStr = "0";
    private String driverStr = "0";
    private String safeDriverStr = "0";
    private String basicInsuranceStr = "0";
    private String discountCouponStr = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        mCreateOrderBean = (CreateOrderBean) getIntent().getSerializableExtra("createOrderBean");
        setTitle("订单确认");
        // initView must run before the requests, because their callbacks write into the adapters
        // and views it creates.
        initView();
        // Coupons are only offered when the order has no combo id; otherwise the coupon list stays
        // empty and only the combo fee is deducted.
        if(TextUtils.isEmpty(mCreateOrderBean.getCombo_id())){
            getCouponList();
        }
        // These requests are issued together and their replies can arrive in any order, which is
        // why each price-related reply recomputes the total itself.
        getExtraFee();
        getUserInfo();
        getPrice();
        getInsurance();
    }

    /**基本保险*/
    private void getInsurance() {
        OkUtils.getInstances().httpPhpGet(mContext , this , PhpParamsUtils.getInstances().getOrderConfirmInsuranceParams(mCreateOrderBean.getCar_id()) , new TypeToken<EntityObject<InsuranceBean>>(){}.getType(), new ResultCallBackListener<InsuranceBean>() {

            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<InsuranceBean> response) {
                InsuranceBean bean = response.getResponseBody();
                // Replaces the "0" default; the insurance row is shown only for an amount above
                // zero, and the total is recomputed with it included.
                basicInsuranceStr = bean.getInsurance();
                basicInsurance.setText(basicInsuranceStr + "元");
                llBasicInsurance.setVisibility(Double.valueOf(basicInsuranceStr) > 0 ? View.VISIBLE : View.GONE);
                calculateMoney();//计算租车费用
            }
        });
    }

    /**附加费用列表*/
    private void getExtraFee() {
        OkUtils.getInstances().httpPhpGet(mContext , this , PhpParamsUtils.getInstances().getBaseParams("OrderConfirm", "extralist") , new TypeToken<EntityObject<ArrayList<OrderExtraBean>>>(){}.getType(), new ResultCallBackListener<ArrayList<OrderExtraBean>>() {

            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<ArrayList<OrderExtraBean>> response) {
                // Only fills the list; extra fees stay zero until the user checks an item, which
                // reaches OnExtraCheck.
                extraAdapter.setData(response.getResponseBody());
            }
        });
    }

    /**用户信息*/
    private void getUserInfo() {
        OkUtils.getInstances().httpPhpGet(mContext , this , PhpParamsUtils.getInstances().getBaseParams("OrderConfirm", "getbuyer") , new TypeToken<EntityObject<BuyerBean>>(){}.getType(), new ResultCallBackListener<BuyerBean>() {

            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<BuyerBean> response) {
                BuyerBean bean = response.getResponseBody();
                // Buyer details are only displayed here; the order request built in CreateOrder
                // does not send them.
                name.setText(bean.getBuyer_name());
                phone.setText(bean.getBuyer_mobile());
                idType.setText(bean.getBuyer_card_type());
                idNo.setText(bean.getBuyer_cardnum());
            }
        });
    }

    /**优惠券列表*/
    private void getCouponList() {
        // Both time arguments are 0L here, unlike getPrice, which passes the rental's pick-up and
        // return times.
        OkUtils.getInstances().httpPhpGet(mContext , this , PhpParamsUtils.getInstances().getOrderConfirmParams("couponList" ,  mCreateOrderBean.getCar_id(),0L,0L) , new TypeToken<EntityObject<ArrayList<CouponBean>>>(){}.getType(), new ResultCallBackListener<ArrayList<CouponBean>>() {

            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<ArrayList<CouponBean>> response) {
                ArrayList<CouponBean> list = response.getResponseBody();
                // A null or empty list shows the no-coupon hint; the list is still passed to the
                // adapter either way.
                if(list == null || list.size() == 0){
                    couponHint.setVisibility(View.VISIBLE);
                }else{
                    couponHint.setVisibility(View.GONE);
                }
                couponAdapter.setData(list);
            }
        });
    }

    /**获取最新价格*/
    private void getPrice() {
        OkUtils.getInstances().httpPhpGet(mContext , this , PhpParamsUtils.getInstances().getOrderConfirmParams(""  , mCreateOrderBean.getCar_id() , mCreateOrderBean.getGet_time() , mCreateOrderBean.getReturn_time()) , new TypeToken<EntityObject<CreateOrderBean>>(){}.getType(), new ResultCallBackListener<CreateOrderBean>() {

            @Override
            public void onFailure(int errorId, String msg) {
                // A failed price load is shown as a toast, and truePriceStr keeps its last value,
                // "0" if no price has arrived.
                hint(msg);
            }

            @Override
            public void onSuccess(EntityObject<CreateOrderBean> response) {
                CreateOrderBean bean = response.getResponseBody();
                // The server price replaces the rent part of the total; e.g. "300" shows "300元"
                // and then recomputes.
                truePriceStr = bean.getTrue_price();
                carRent.setText(truePriceStr + "元");
                calculateMoney();//计算租车费用
            }
        });
    }

    private void initView() {

        pickType = findViewById(R.id.pickType);
        shopName = findViewById(R.id.shopName);
        startDate = findViewById(R.id.startDate);
        startWeek = findViewById(R.id.startWeek);
        days = findViewById(R.id.days);
        endDate = findViewById(R.id.endDate);
        endWeek = findViewById(R.id.endWeek);

        productImage = findViewById(R.id.productImage);
        productName = findViewById(R.id.productName);
        description = findViewById(R.id.description);

        extraListView = findViewById(R.id.extraListView);
        // The activity is both context and check-change listener, so toggling an extra reaches
        // OnExtraCheck.
        extraAdapter = new OrderExtraAdapter(this, this);
        extraListView.setAdapter(extraAdapter);

        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        idType = findViewById(R.id.idType);
        idNo = findViewById(R.id.idNo);

        couponHint=findViewById(R.id.couponHint);
        couponListView = findViewById(R.id.couponListView);
        // Tapping a coupon row calls onItemClick, which selects it and recomputes the total.
        couponListView.setOnItemClickListener(this);
        couponAdapter = new OrderCouponAdapter(this);
        couponListView.setAdapter(couponAdapter);

        carTotalFee = findViewById(R.id.carTotalFee);
        carRent = findViewById(R.id.carRent);
        driver = findViewById(R.id.driver);
        safeDriver = findViewById(R.id.safeDriver);
        basicInsurance = findViewById(R.id.basicInsurance);
        discountCoupon = findViewById(R.id.discountCoupon);
        hint = findViewById(R.id.hint);

        llDriver = findViewById(R.id.llDriver);
        llSafeDriver = findViewById(R.id.llSafeDriver);
        llBasicInsurance = findViewById(R.id.llBasicInsurance);
        llDiscountCoupon = findViewById(R.id.llDiscountCoupon);

        money = findViewById(R.id.money);

        // The pay button is routed through onClick, which calls CreateOrder.
        findViewById(R.id.payBtn).setOnClickListener(this);

        // A get_tpye of "1" shows in-store pickup; any other value shows door-to-door pickup.
        pickType.setText(mCreateOrderBean.getGet_tpye().equals("1") ? "[到店取车]" : "[上门取车]");
        shopName.setText(mCreateOrderBean.getStoreName());

        setSpanStringDaysText(days ,mCreateOrderBean.getRentDays() );

        // Bean times are seconds; multiplying by 1000L gives the milliseconds that Date takes.
        long startTime = mCreateOrderBean.getGet_time() * 1000L;
        long endTime = mCreateOrderBean.getReturn_time() * 1000L;
        startDate.setText(DateUtils.getMDTime(startTime));
        startWeek.setText(DateUtils.getWeekandTime(new Date(startTime)));
        endDate.setText(DateUtils.getMDTime(endTime));
        endWeek.setText(DateUtils.getWeekandTime(new Date(endTime)));

        SelectCarBean carBean = mCreateOrderBean.getCarBean();
        Glide.with(mContext).load(carBean.getCart_img()).placeholder(R.color.color_bbbbbb).into(productImage);
        productName.setText(carBean.getCart_name());
        description.setText(carBean.getCart_spec());
        // The car's given money is inserted into point 2 of the notice as the required credit-card
        // amount.
        hint.setText(getHintText(carBean.getCart_givenMoney()));
    }


    /**
     * Renders the day count in red at 14dp above a gray 12dp "天" on its own line; e.g. "3" yields
     * "3\n天", with spans 0–1 and 1–3.
     */
    private void setSpanStringDaysText(TextView title  , String days){
        String unit = "\n天";
        SpannableStringBuilder sp = new SpannableStringBuilder(days + unit);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), 0, days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(14, true), 0, days.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), days.length(), (days + unit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true), days.length(), (days + unit).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        title.setText(sp);
    }
    private String getHintText(String money){
        return "1、我们将为已支付订单保留用车，未支付的订单将有可能被系统取消或无车提供，尽请留意。\n" +
                "2、取车时请携带：本人二代身份证，本人国内有效驾驶证正副本，本人一张信用卡及额度不低于"+money+"的国内有效信用卡\n" +
                "3、所有证件有效期须在本次租期一个月以上。\n"+
                "4、在您还车后，我们会查询您用车期间是否有违章，如无违章、事故，第21天后自动解冻（预授权）/安排退款（押金）";

    }

    /**
     * Builds "合计:" + price + "元" with a small gray label, the price in bold red at 16dp and a
     * small gray unit; for price "440" the label spans 0–3, the price 3–6 and the unit 6–7.
     */
    private void setMoney(TextView title ,String price){
        String label = "合计:";
        String unit = "元";
        SpannableStringBuilder sp = new SpannableStringBuilder(label + price + unit);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), label.length(), (label + price).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), label.length(), (label + price).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), label.length(), (label + price).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(10, true), (label + price).length(), (label + price + unit).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), (label + price).length(), (label  + unit + price).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        title.setText(sp);
    }

    /**计算租车费用*/
    private void calculateMoney(){

        // A missing combo fee counts as zero, so Double.valueOf gets a parseable value.
        String comboFee = mCreateOrderBean.getCombo_fee();
        if(TextUtils.isEmpty(comboFee)){
            comboFee = "0.00";
        }
        // The total is rent + driver + safe-driver + basic insurance, minus combo fee + coupon;
        // e.g. 300 + 100 + 50 + 40 = 490, minus 20 + 30 = 50, gives 440.
        double trueFee = CalculateUtils.add(Double.valueOf(truePriceStr) , Double.valueOf(driverStr));//租车费用+司机费用 =》 没有保险 优惠券之前的总价
        double insuranceFee = CalculateUtils.add(Double.valueOf(safeDriverStr) , Double.valueOf(basicInsuranceStr));//安心保+基本保险(免赔费用)
        double allFee = CalculateUtils.add(trueFee , insuranceFee);//所有费用
        double couponFee = CalculateUtils.add(Double.valueOf(comboFee) , Double.valueOf(discountCouponStr));//sku满减卷 + 个人优惠券
        double totalPrice = CalculateUtils.sub(allFee , couponFee);//总费用
        // Discounts larger than the fees give 0 rather than a negative total; e.g. 100 of fees
        // against 150 of discounts shows 0.
        totalPrice = totalPrice < 0 ? 0 :totalPrice;

        setMoney(money ,"" + CalculateUtils.formatDouble(totalPrice));
        carTotalFee.setText(CalculateUtils.formatDouble(totalPrice) + "元");
        // The discount row shows the combo fee and coupon together and is hidden when their sum is
        // zero.
        llDiscountCoupon.setVisibility(couponFee > 0 ? View.VISIBLE : View.GONE );
        discountCoupon.setText("-" + CalculateUtils.formatDouble(couponFee) + "元");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.payBtn:
                CreateOrder();
                break;
        }
    }

    private void CreateOrder(){

        // Checked extras are joined into a comma-separated id string; e.g. checked ids 3 and 7
        // give "3,7", and none checked gives an empty string.
        String extra = "";
        for(int i = 0 ; i < extraAdapter.getCount() ; i++){
            OrderExtraBean item = extraAdapter.getItem(i);
            if(item.isCheck()){
                if(TextUtils.isEmpty(extra)) {
                    extra = item.getId();
                }else{
                    extra = extra + "," + item.getId();
                }
            }
        }

        // Get and return times are converted from seconds to milliseconds before being formatted
        // as date strings for the request.
        Map<String , String> params = PhpParamsUtils.getInstances().createOrderParams(
                mCreateOrderBean.getGet_tpye(),//：取车类型
                mCreateOrderBean.getGet_address(),//：取车地址，精确到市。
                mCreateOrderBean.getGet_detail_address(),//：取车详细地址。
                DateUtils.getFormatDateStr(mCreateOrderBean.getGet_time() * 1000L),//：取车时间
                mCreateOrderBean.getReturn_tpye(),//：还车类型
                mCreateOrderBean.getReturn_address(),//：还车地址，精确到市。
                mCreateOrderBean.getReturn_detail_address(),//：还车详细地址。
                DateUtils.getFormatDateStr(mCreateOrderBean.getReturn_time() * 1000L),//：还车时间
                mCreateOrderBean.getCar_id(),//：商品规格id
                couponId,//：现金券
                extra,//：规格附加费用id，多个逗号分隔。0无
                mCreateOrderBean.getCombo_id());//：套餐id，0不使用

        Log.i("CreateOrder 参数：" , mCreateOrderBean.toString());


        OkUtils.getInstances().httpPhpGet(this, this, params, new TypeToken<EntityObject<PayOrderBean>>() {
        }.getType(), new ResultCallBackListener<PayOrderBean>() {

            @Override
            public void onFailure(int errorId, String msg) {
                // A failed order shows the server's message as a toast, as a failed price load
                // does. Insurance, coupons and user info fail silently.
                hint(msg);
            }

            @Override
            public void onSuccess(EntityObject<PayOrderBean> response) {
                PayOrderBean orderBean = response.getResponseBody();

                // The server's payment order is handed to PayOrderActivity and this screen closes,
                // so going back does not return to the confirmation.
                PayOrderActivity.startAct(OrderConfirmActivity.this , orderBean);
                finish();
            }
        });
    }

    /**
     * hint toast
     * @param text
     */
    private void hint(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one coupon is kept: the tapped row's id and amount replace any earlier choice.
        couponAdapter.setCheckIndex(position);
        CouponBean item = couponAdapter.getItem(position);
        couponId = item.getDiscount_id();
        discountCouponStr = item.getDiscount_money();
        // calculateMoney right after rewrites this text with the coupon plus any combo fee.
        discountCoupon.setText("-" + CalculateUtils.formatDouble(Double.valueOf(discountCouponStr))+"元");
        calculateMoney();//计算租车费用
    }

    @Override
    public void OnExtraCheck(int position, boolean isChecked) {
        // The item's own flag is flipped here; the isChecked argument is not read.
        OrderExtraBean item = extraAdapter.getItem(position);
        item.setCheck(!item.isCheck());
        // Every item is scanned again, not only the tapped one. Items whose name contains "司机"
        // write the driver fee and all others write the safe-driver fee. Each fee starts at zero
        // on every pass and adds up the checked items of its kind; a row is hidden only while its
        // kind has none checked.
        driverStr = "0";
        safeDriverStr = "0";
        for(int i = 0 ; i < extraAdapter.getCount() ; i++){
            item = extraAdapter.getItem(i);
            // Parsed for every item on each pass; a non-numeric extra_price would throw
            // NumberFormatException.
            Double price = Double.valueOf(item.getExtra_price());//原价
            if(item.isCheck() && price > 0){
                // A checked item's fee is its daily price times the rent days; e.g. 50 a day over
                // "3" days adds 150.
                double mul = CalculateUtils.mul(Double.valueOf(mCreateOrderBean.getRentDays()), price);//价格乘以天数
                if(item.getExtra_name().contains("司机")){
                    llDriver.setVisibility(View.VISIBLE);
                    // Sums build up as strings; e.g. "150.0", then "210.0" after a second driver
                    // item at 20 a day over 3 days.
                    driverStr = CalculateUtils.add(Double.valueOf(driverStr), mul) + "";
                    driver.setText(CalculateUtils.formatDouble(Double.valueOf(driverStr)) + "元");
                }else{
                    llSafeDriver.setVisibility(View.VISIBLE);
                    safeDriverStr = CalculateUtils.add(Double.valueOf(safeDriverStr), mul) + "";
                    safeDriver.setText(CalculateUtils.formatDouble(Double.valueOf(safeDriverStr)) + "元");
                }
            }else if(Double.valueOf(item.getExtra_name().contains("司机") ? driverStr : safeDriverStr) == 0){
                if(item.getExtra_name().contains("司机")){
                    llDriver.setVisibility(View.GONE);
                    driverStr = "0.00";
                    driver.setText(driverStr + "元");
                }else{
                    llSafeDriver.setVisibility(View.GONE);
                    safeDriverStr = "0.00";
                    safeDriver.setText(safeDriverStr + "元");
                }
            }
        }
        calculateMoney();//计算租车费用
    }

    /**是否成功支付*/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(PayResultEvent event) {
        // The event bus delivers this on the main thread; a successful payment closes the screen,
        // and a failed one leaves it open.
        if(event.isSucc){
            finish();
        }
    }
}
