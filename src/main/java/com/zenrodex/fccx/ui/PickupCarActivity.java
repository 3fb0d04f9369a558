/*
 * Lets the user set pickup and return places and times for a car rental, then builds the order and
 * passes it to the next screen. The launch type picks the title, door-or-store mode, the visible
 * panels and which rows respond to clicks. In onResume, once a device location exists, it looks up
 * a place name and a nearby store. The store's business hours then set a default start and end
 * time. Pickers, package tabs and event-bus messages update the shared start, end, store and
 * address fields, and the schedule button copies them into the order.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.BusinessHours;
import com.zenrodex.fccx.bean.ComboBean;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.bean.PoiBean;
import com.zenrodex.fccx.bean.SearchBean;
import com.zenrodex.fccx.bean.SelectCarBean;
import com.zenrodex.fccx.bean.ShopBean;
import com.zenrodex.fccx.event.PayResultEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.utils.DateUtils;
import com.zenrodex.fccx.view.DatePickDialog;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every network call here is asynchronous, so fields such as storeId, the location strings and the
 * times hold whichever callback or event ran last.
 */
public class PickupCarActivity extends BaseActivity {
    /**
     * Values for the "type" intent extra. They decide the title, door flags, panel visibility and
     * what the schedule button does.
     */
    public static final int TYPE_DOOR = 0;
    public static final int TYPE_STORE = 1;
    public static final int TYPE_SCHEDULE_CAR = 2;
    public static final int TYPE_DISCOUNT = 3;
    public static final int TYPE_SHOP_DETAIL = 4;
    private TabLayout tabLayout;
    private View llContent;
    private TextView hint;
    private TextView city;
    private TextView pickupLocation;
    private TextView pickupDoor;
    private TextView pickupStore;
    private TextView returnLocation;
    private TextView returnDoor;
    private TextView returnStore;
    private TextView startDate;
    private TextView startWeek;
    private TextView endDate;
    private TextView endWeek;
    private TextView schedule;
    private TextView daysTv;
    private LinearLayout llCarInfo;
    /**
     * True means door service and false means store pickup. The click handlers always set both
     * flags together, so pickup and return share one mode.
     */
    private boolean pickupDoorFlag;
    private boolean returnDoorFlag;
    private String detialAddress;
    private String storeName;
    private String storeId;
    private CreateOrderBean orderBean;
    private SelectCarBean carBean;
    private ImageView productImage;
    private TextView productName;
    private TextView description;
    /**
     * Epoch milliseconds. Zero means not yet chosen; the schedule button treats anything under
     * 1000 as unset.
     */
    private long startTime;
    private long endTime;
    private int type;
    private String pickupLocationStr;
    private String returnLocationStr;
    private List<ComboBean> comboBeanList;
    /**
     * Starts at 1, matching the "1" days label set in initData. It is later replaced by the
     * selected package's day count or the server's day count for the chosen range.
     */
    private int rentDays = 1;//记录有效租赁天数
    private BusinessHours mBusinessHours;
    /**
     * Once true, onResume stops looking up location and store again. Shop-detail mode sets it at
     * start because its store comes from the passed order.
     */
    private boolean getStoreInfoFlag = false;
    private CurrentDateTime currentDateTime;
    /**
     * These offsets are written by CurrentDateTime.invoke and never reset in this class, so a
     * later call can see values left by an earlier one. spaceDay is also passed to the date picker
     * and used for the default start date.
     */
    private int spaceDay = 0;
    private int spaceHour = 0;
    private int spaceMinute = 0;
    @BindView(R.id.ll_get_car)
    LinearLayout llGetCar;
    @BindView(R.id.ll_return_car)
    LinearLayout llReturnCar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_car);
        ButterKnife.bind(this);
        // A missing extra gives 0, which is TYPE_DOOR.
        type = getIntent().getIntExtra("type", 0);
        // initView must run before initData, because initData writes to the views it looks up.
        initView();
        initData();
    }

    /**
     * Stores the mode and order in the intent; initData reads them back under the same keys.
     */
    public static void StartAct(Context context, int type, CreateOrderBean orderBean) {
        Intent intent = new Intent(context, PickupCarActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderBean", orderBean);
        context.startActivity(intent);
    }

    /**
     * Loads the store's rental packages. Each one becomes a tab labelled with its day count plus
     * "天", so tab position equals list index, which onTabSelected and the schedule button rely on.
     * Failures are ignored silently.
     */
    private void getComboList() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getcomboListParams(storeId), new TypeToken<EntityObject<ArrayList<ComboBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<ComboBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<ComboBean>> response) {
                comboBeanList = response.getResponseBody();
                // With no packages, a hint is shown and the content is made INVISIBLE. INVISIBLE,
                // unlike GONE, keeps the layout space.
                if (comboBeanList == null || comboBeanList.size() == 0) {
                    hint.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.INVISIBLE);
                } else {
                    for (int i = 0; i < comboBeanList.size(); i++) {
                        ComboBean comboBean = comboBeanList.get(i);
                        TabLayout.Tab tab = tabLayout.newTab()
                                .setText(comboBean.getCombo_day() + "天");
                        // Adding the first tab to an empty TabLayout selects it, which fires
                        // onTabSelected and sets rentDays from the first package.
                        tabLayout.addTab(tab);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAMapLocation comes from the base class. Until it is set, nothing is fetched and the
        // city stays empty.
        if (mAMapLocation != null) {//定位之后获取地址
            if (!getStoreInfoFlag) {
                getLocation();
                // searchshop reads the car's supplier, so it needs orderBean.getCarBean() to be
                // non-null.
                if(type == TYPE_SCHEDULE_CAR){
                    // Schedule mode looks for a store from the chosen car's supplier. Every other
                    // mode looks for the nearest door-service store. Both callbacks set
                    // getStoreInfoFlag.
                    searchshop();
                }else
                    searchToDoorStore();
            }
            // The city label is refreshed on every resume, even after the store lookups have
            // finished.
            city.setText(mAMapLocation.getCity());
        }
    }

    private void initView() {
        llContent = findViewById(R.id.llContent);
        hint = findViewById(R.id.hint);
        tabLayout = findViewById(R.id.tabLayout);

        // Only discount mode shows the tabs, so this listener only matters there.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                // The tab position indexes comboBeanList directly, so tabs and list must stay in
                // the same order.
                rentDays = comboBeanList.get(tabPosition).getCombo_day();
                setSpanStringDaysText(daysTv, rentDays + "");

                // If no start time is set yet, the current time is used so an end date can still
                // be computed.
                if (startTime == 0) {
                    startTime = new Date().getTime();
                }
                // The end time is the start plus rentDays from DateUtils.getDateTime, and it
                // overwrites any end the user picked.
                Date date = DateUtils.getDateTime(new Date(startTime), rentDays);
                endTime = date.getTime();
                endDate.setText(DateUtils.getFormatDateTime(date));
                endWeek.setText(DateUtils.getWeekandTime(date));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        city = findViewById(R.id.city);
        pickupLocation = findViewById(R.id.pickupLocation);
        pickupDoor = findViewById(R.id.pickupDoor);
        pickupStore = findViewById(R.id.pickupStore);
        returnLocation = findViewById(R.id.returnLocation);
        returnDoor = findViewById(R.id.returnDoor);
        returnStore = findViewById(R.id.returnStore);
        startDate = findViewById(R.id.startDate);
        startWeek = findViewById(R.id.startWeek);
        daysTv = findViewById(R.id.days);
        endDate = findViewById(R.id.endDate);
        endWeek = findViewById(R.id.endWeek);
        findViewById(R.id.llLocation).setOnClickListener(this);
        findViewById(R.id.llStart).setOnClickListener(this);
        schedule = findViewById(R.id.schedule);
        schedule.setOnClickListener(this);
        llCarInfo = findViewById(R.id.llCarInfo);
        productImage = findViewById(R.id.productImage);
        productName = findViewById(R.id.productName);
        description = findViewById(R.id.description);
        // Schedule and shop-detail modes have a fixed store, so the pickup and return rows get no
        // click handler there.
        if (type != TYPE_SCHEDULE_CAR && type != TYPE_SHOP_DETAIL) {
            findViewById(R.id.ll_get_car).setOnClickListener(this);
            findViewById(R.id.ll_return_car).setOnClickListener(this);
        }
        if (type == TYPE_SCHEDULE_CAR) {
            schedule.setText("立即租车");
        }

    }

    private void initData() {
        // Without an order in the intent, an empty one is created. Schedule mode still needs a car
        // in it, because carBean is read straight away.
        orderBean = (CreateOrderBean) getIntent().getSerializableExtra("orderBean");
        if (orderBean == null) {
            orderBean = new CreateOrderBean();
        }
        if (type == TYPE_DOOR) {
            setTitle("上门取车");
            pickupDoorFlag = true;
            returnDoorFlag = true;
        } else if (type == TYPE_STORE) {
            setTitle("到店取车");
            pickupDoorFlag = false;
            returnDoorFlag = false;
        } else if (type == TYPE_SCHEDULE_CAR) {
            setTitle("预定车辆");
            pickupDoorFlag = false;
            returnDoorFlag = false;

            carBean = orderBean.getCarBean();
            Glide.with(this).load(carBean.getCart_img()).placeholder(R.color.color_bbbbbb).into(productImage);
            productName.setText(carBean.getCart_name());
            description.setText(carBean.getCart_spec());
        } else if (type == TYPE_DISCOUNT) {
            setTitle("优惠套餐");
            pickupDoorFlag = true;
            returnDoorFlag = true;
        } else if (type == TYPE_SHOP_DETAIL) {
            setTitle("到店取车");
            // Shop-detail mode takes the store and addresses from the passed order and loads hours
            // now, because onResume will skip the store lookup.
            getStoreInfoFlag = true;
            pickupDoorFlag = false;
            returnDoorFlag = false;
            storeId = orderBean.getStoreId();
            pickupLocationStr = orderBean.getGet_address();
            returnLocationStr = orderBean.getReturn_address();
            pickupLocation.setText(pickupLocationStr);
            returnLocation.setText(returnLocationStr);
            getBusinessHours();
        }
        // Package tabs appear only in discount mode, and the car card only in schedule mode.
        tabLayout.setVisibility(type == TYPE_DISCOUNT ? View.VISIBLE : View.GONE);
        llCarInfo.setVisibility(type == TYPE_SCHEDULE_CAR ? View.VISIBLE : View.GONE);

        // Sets the selected state of the four mode labels from the flags just chosen.
        changeStatus(pickupDoorFlag, returnDoorFlag);
        // In discount mode the end time comes from the start time plus the package days, so the
        // end row is not clickable.
        if (type != TYPE_DISCOUNT) {
            findViewById(R.id.llEnd).setOnClickListener(this);
        }

        setSpanStringDaysText(daysTv, "1");
    }

    /**
     * Draws the day count above a smaller unit line. For "3", the text is "3\n天": index 0 gets the
     * red colour at 14dp, and indexes 1 to 2 get grey at 12dp. The true argument makes the sizes
     * dp, not pixels.
     */
    private void setSpanStringDaysText(TextView title, String days) {
        String unit = "\n天";
        SpannableStringBuilder sp = new SpannableStringBuilder(days + unit);//"\n天"
        //AbsoluteSizeSpan第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), 0, days.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(14, true), 0, days.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), days.length(), (days + unit).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true), days.length(), (days + unit).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText(sp);
    }

    private void changeStatus(boolean pickupDoorFlag, boolean returnDoorFlag) {
        pickupDoor.setSelected(pickupDoorFlag);
        pickupStore.setSelected(!pickupDoorFlag);
        returnDoor.setSelected(returnDoorFlag);
        returnStore.setSelected(!returnDoorFlag);
    }

    @Override
    public void onClick(View v) {
        // Runs the base class click handling first, then this screen's cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llStart:
                // A start time needs a place first, because the picker uses the business hours,
                // which load only after a store is known.
                if (TextUtils.isEmpty(pickupLocationStr) || TextUtils.isEmpty(returnLocationStr)) {
                    hint("请先选择取车或者还车位置");
                    break;
                }
                selectTime(true);
                break;
            case R.id.llEnd:
                selectTime(false);
                break;
            // Both store labels switch pickup and return to store mode together. The title follows
            // only in the two plain door/store modes.
            case R.id.pickupStore:
            case R.id.returnStore:
                if (type == TYPE_STORE || type == TYPE_DOOR) {
                    setTitle("到店取车");
                }
                pickupDoorFlag = false;
                returnDoorFlag = false;
                break;
            case R.id.pickupDoor:
            case R.id.returnDoor:
                if (type == TYPE_STORE || type == TYPE_DOOR) {
                    setTitle("上门取车");
                }
                pickupDoorFlag = true;
                returnDoorFlag = true;
                break;
            case R.id.ll_get_car:
            case R.id.ll_return_car: {
                // Door mode picks a delivery address. Discount mode does nothing here. Other modes
                // open the nearby store list to pick a store.
                if (type == TYPE_DOOR) {
                    startActivity(new Intent(this, CarDeliveryLocationActivity.class));
                } else {
                    if (TYPE_DISCOUNT != type) {
                        NearbyListActivity.StartAct(this, NearbyListActivity.TYPE_PICKUP);
                    }
                }
                break;
            }
            // Checks run in order: place, then start time, then end time. The first failure shows
            // a toast and stops.
            case R.id.schedule: { //立即租赁
                if (TextUtils.isEmpty(pickupLocationStr) || TextUtils.isEmpty(returnLocationStr)) {
                    hint("请先选择取车或者还车位置");
                    break;
                }
                if (startTime < 1 * 1000) {
                    hint("请选择取车时间");
                    break;
                }
                if (endTime < 1 * 1000) {
                    hint("请选择还车时间");
                    break;
                }

                // These locals hide the fields: the address stored in the order is the visible
                // label text, not the cached string.
                String pickupLocationStr = this.pickupLocation.getText().toString();
                if (!TextUtils.isEmpty(pickupLocationStr)) {
                    orderBean.setGet_address(pickupLocationStr);
                }
                String returnLocationStr = this.returnLocation.getText().toString();
                if (!TextUtils.isEmpty(returnLocationStr)) {
                    orderBean.setReturn_address(returnLocationStr);
                }
                // One detail address is used for both pickup and return.
                if (!TextUtils.isEmpty(detialAddress)) {
                    orderBean.setGet_detail_address(detialAddress);
                    orderBean.setReturn_detail_address(detialAddress);
                }

                // The order holds seconds, so the milliseconds are divided by 1000; for example
                // 1700000000000 becomes 1700000000.
                if (startTime > 1 * 1000) {
                    orderBean.setGet_time(startTime / 1000);
                }
                if (endTime > 1 * 1000) {
                    orderBean.setReturn_time(endTime / 1000);
                }
                // In shop-detail mode the order already has its store from the intent, so it is
                // not overwritten.
                if (type != TYPE_SHOP_DETAIL) {
                    orderBean.setStoreId(storeId);
                    orderBean.setStoreName(storeName);
                }

                orderBean.setRentDays(rentDays + "");
                //1为到店；2为上门
                if (type == TYPE_DOOR) {
                    orderBean.setGet_tpye("2");
                    orderBean.setReturn_tpye("2");
                } else {
                    orderBean.setGet_tpye("1");
                    orderBean.setReturn_tpye("1");
                }
                if (type == TYPE_DISCOUNT) {
                    // The package comes from the selected tab, whose position equals its index in
                    // comboBeanList.
                    ComboBean comboBean = comboBeanList.get(tabLayout.getSelectedTabPosition());
                    orderBean.setCombo_id(comboBean.getCombo_id());
                    orderBean.setCombo_fee(comboBean.getCombo_fee());
                }
                // Booking goes through login, then ID check, then driver's licence. The order
                // screen opens only when all three pass, and each failed check sends the user to
                // its own screen.
                if (type == TYPE_SCHEDULE_CAR) {
                    if (!CommonUtils.isLogin()) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else  if (!CommonUtils.getIdCardApprove()) {  //判断是否实名
                        startActivity(new Intent(mContext, IdAuthenticationActivity.class));
                    } else if (!CommonUtils.getDriverApprove()) { //判断是否有驾照
                        startActivity(new Intent(mContext, DriverLicenseActivity.class));
                    } else {
                        orderBean.setCar_id(carBean.getCart_id());
                        orderBean.setCarBean(carBean);
                        Intent intent = new Intent(mContext, OrderConfirmActivity.class);
                        intent.putExtra("createOrderBean", orderBean);
                        startActivity(intent);
                    }

                } else {
                    // Every mode except schedule goes on to car selection with the filled order.
                    SelectCarActivity.StartAct(this, orderBean);
                }
                break;
            }
        }
    }

    private void hint(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for a door-service store near the device. On success it fills the store fields, shows
     * the store name as both pickup and return place, loads business hours, and in discount mode
     * loads the packages.
     */
    private void searchToDoorStore() {
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getToDoorStoreParams(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()), new TypeToken<EntityObject<ShopBean>>() {
        }.getType(), new ResultCallBackListener<ShopBean>() {
            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<ShopBean> response) {
                getStoreInfoFlag = true;
                ShopBean shopBean = response.getResponseBody();
                storeId = shopBean.getUid();
                storeName = shopBean.getUsershortname();
                detialAddress = shopBean.getUseraddress();
                returnLocationStr = shopBean.getUsershortname();
                pickupLocationStr = shopBean.getUsershortname();
                returnLocation.setText(returnLocationStr);
                pickupLocation.setText(pickupLocationStr);
                getBusinessHours();
                if (TYPE_DISCOUNT == type) {
                    getComboList();
                }
            }
        });
    }

    /**
     * Does the same as searchToDoorStore, but the query adds the chosen car's supplier, so it can
     * run only in schedule mode where the order has a car.
     */
    private void searchshop() {
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getShopParams(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), orderBean.getCarBean().getCart_supplier()), new TypeToken<EntityObject<ShopBean>>() {
        }.getType(), new ResultCallBackListener<ShopBean>() {
            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<ShopBean> response) {
                getStoreInfoFlag = true;
                ShopBean shopBean = response.getResponseBody();
                storeId = shopBean.getUid();
                storeName = shopBean.getUsershortname();
                detialAddress = shopBean.getUseraddress();
                returnLocationStr = shopBean.getUsershortname();
                pickupLocationStr = shopBean.getUsershortname();
                returnLocation.setText(returnLocationStr);
                pickupLocation.setText(pickupLocationStr);
                getBusinessHours();
                if (TYPE_DISCOUNT == type) {
                    getComboList();
                }
            }
        });
    }

    /**
     * Takes the first nearby place as the default pickup and return name and detail address. It
     * sets only the strings, not the labels, and a later store result overwrites them.
     */
    private void getLocation() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getLocationParams(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), "pois"), new TypeToken<EntityObject<SearchBean>>() {
        }.getType(), new ResultCallBackListener<SearchBean>() {
            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<SearchBean> response) {
                List<PoiBean> searchResultList = response.getResponseBody().getPoi();
                if (searchResultList != null && !searchResultList.isEmpty()) {
                    PoiBean bean = searchResultList.get(0);
                    pickupLocationStr = bean.getName();
                    returnLocationStr = bean.getName();
                    detialAddress = bean.getAddress();
                }
            }
        });
    }

    /**
     * Fetches opening hours for storeId. The reply sets mBusinessHours, which selectTime needs,
     * and the default start and end times.
     */
    private void getBusinessHours() {//获取营业时间
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getBusinessHoursParams(storeId), new TypeToken<EntityObject<BusinessHours>>() {
        }.getType(), new ResultCallBackListener<BusinessHours>() {
            @Override
            public void onFailure(int errorId, String msg) {
                hint(msg);
            }

            @Override
            public void onSuccess(EntityObject<BusinessHours> response) {

                mBusinessHours = response.getResponseBody();
                // Open time is read as "HH:mm". Any minute above zero becomes a half-hour flag of
                // 1; for example "08:30" gives hour 8 and flag 1, and "08:15" gives the same.
                String[] split = mBusinessHours.getOpen_time().split(":");
                int openHour = Integer.parseInt(split[0]);//开门时间
                int openMinute = 0;
                if (Integer.parseInt(split[1]) > 0) {
                    openMinute = 1;
                }
                // Passing true lets invoke move the slot to the next usable time and set spaceDay.
                currentDateTime = new CurrentDateTime(true, openHour, openMinute).invoke();
                openHour = currentDateTime.getOpenHour();//开门时间
                openMinute = currentDateTime.getOpenMinute();//开门时间
                //将当前时间时分秒变为开门时间的时分秒
                String yymmdd = DateUtils.addDaysDateTime(new Date(), spaceDay);
                // The default start is the date spaceDay days from today at openHour, with :30
                // when the flag is 1. For example, hour 12 with flag 0 gives 12:00.
                startTime = DateUtils.getTimeMillis(yymmdd, openHour + ":" + (openMinute == 1 ? "30" : "00"));
                startDate.setText(yymmdd);
                startWeek.setText(DateUtils.getWeekandTime(new Date(startTime)));
                // The end time is the start plus rentDays, so a 1-day rent ends one day after the
                // start.
                Date end = DateUtils.getDateTime(new Date(startTime), rentDays);
                endTime = end.getTime();
                endDate.setText(DateUtils.getFormatDateTime(end));
                endWeek.setText(DateUtils.getWeekandTime(end));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(ShopBean bean) {
        storeName = bean.getUsershortname();
        detialAddress = bean.getUseraddress();
        pickupLocation.setText(storeName);
        returnLocation.setText(storeName);
        pickupLocationStr = storeName;
        returnLocationStr = storeName;
        storeId = bean.getUid();
        getBusinessHours();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(PoiBean bean) {
        pickupLocation.setText(bean.getName());
        returnLocation.setText(bean.getName());
        pickupLocationStr = bean.getName();
        returnLocationStr = bean.getName();
        detialAddress = bean.getAddress();
    }

    /**
     * Opens the date picker for the start or the end, limited by the store's hours. Nothing opens
     * until the hours have loaded.
     */
    private void selectTime(final boolean isStart) {
        if (mBusinessHours == null) {
            hint("正加载数据...");
            return;
        }
        String[] split = mBusinessHours.getOpen_time().split(":");
        int openHour = Integer.parseInt(split[0]);//开门时间
        int openMinute = 0;
        if (Integer.parseInt(split[1]) > 0) {
            openMinute = 1;
        }
        // Closing time is turned into an hour and a 0/1 half-hour flag the same way as the opening
        // time.
        String[] endSplit = mBusinessHours.getEnd_time().split(":");
        int closeHour = Integer.parseInt(endSplit[0]);//闭门时间
        int closeMinute = 0;
        if (Integer.parseInt(endSplit[1]) > 0) {
            closeMinute = 1;
        }
        // The start picker (isStart true) gets the shifted earliest slot. The end picker gets the
        // raw opening time. Closing time is passed only as hour plus the 0/1 half-hour flag.
        currentDateTime = new CurrentDateTime(isStart, openHour, openMinute).invoke();
        openHour = currentDateTime.getOpenHour();//开门时间
        openMinute = currentDateTime.getOpenMinute();//开门时间
        DatePickDialog dialog = new DatePickDialog(this, new DatePickDialog.OnSureListener() {
            @Override
            public void onPickSure(String yyMMdd, String week, String time) {
                if (isStart) {
                    startDate.setText(yyMMdd);
                    startTime = DateUtils.getTimeMillis(yyMMdd, time);
                    startWeek.setText(week + "  " + time);

                    // In discount mode, picking a start moves the end to start plus the package
                    // days.
                    if (type == TYPE_DISCOUNT) {
                        endTime = DateUtils.getDateTime(new Date(startTime), rentDays).getTime();
                        endDate.setText(DateUtils.getYMDTime(endTime));
                        endWeek.setText(DateUtils.getWeekandTime(new Date(endTime)));
                    }
                } else {
                    endDate.setText(yyMMdd);
                    endTime = DateUtils.getTimeMillis(yyMMdd, time);
                    endWeek.setText(week + "  " + time);
                }
                // If the end is before the start, only a toast is shown and rentDays is not
                // recalculated.
                if (endTime - startTime < 0) {
                    Toast.makeText(PickupCarActivity.this, "结束时间比开始时间晚", Toast.LENGTH_SHORT).show();
                } else {
                    getRentingDays();
                }
            }
        }, spaceDay, openHour, openMinute, closeHour, closeMinute);
        dialog.show();
    }

    /**
     * The server counts the rental days between startTime and endTime in milliseconds. The reply
     * replaces rentDays and the days label.
     */
    private void getRentingDays() {//获取相差天数
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getRentingDaysParams(startTime, endTime), new TypeToken<EntityObject<Integer>>() {
        }.getType(), new ResultCallBackListener<Integer>() {
            @Override
            public void onFailure(int errorId, String msg) {
                hint(msg);
            }

            @Override
            public void onSuccess(EntityObject<Integer> response) {
                rentDays = response.getResponseBody();
                setSpanStringDaysText(daysTv, rentDays + "");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(PayResultEvent event) {
        if (event.isSucc) {
            finish();
        }
    }

    /**
     * Works out the earliest pickup slot from the current hour and the store's opening time. As a
     * side effect it writes the activity's spaceDay, spaceHour and spaceMinute fields.
     */
    private class CurrentDateTime {
        private boolean flag;
        private int openHour;
        private int openMinute;

        public CurrentDateTime(boolean flag, int openHour, int openMinute) {
            this.flag = flag;
            this.openHour = openHour;
            this.openMinute = openMinute;
        }

        public int getOpenHour() {
            return openHour;
        }

        public int getOpenMinute() {
            return openMinute;
        }

        /**
         * With flag false nothing changes. From 19:00 on, the slot is tomorrow at opening plus 4
         * hours (open 8 becomes 12). From 17 to 18 it is tomorrow, half an hour after opening
         * (9:00 becomes 9:30, 9:30 becomes 10:00). From 8 to 16 it is today at the current hour
         * plus 4 (10 becomes 14, minute flag kept). Before 8 the opening time stays as it is.
         */
        public CurrentDateTime invoke() {
            if (flag) {
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (currentHour > 18) {//大于18点，最近的开门时间是第二天
                    spaceDay = 1;
                    spaceHour = 4;
                    openHour = openHour + spaceHour;
                } else if (currentHour < 19 && currentHour > 16) {//17点到18点之间，最近的开门时间是第二天
                    spaceDay = 1;
                    spaceMinute = 1;
                    // spaceMinute is 1 here, so the sum is 2 only when opening is on the half
                    // hour, which rolls over to the next full hour.
                    if (openMinute + spaceMinute == 2) {
                        openMinute = 0;
                        openHour++;
                    } else {
                        openMinute = 1;
                    }
                } else if (currentHour < 17 && currentHour > 7) {
                    spaceHour = 4;
                    openHour = currentHour + spaceHour;
                }
            }
            return this;
        }
    }
}
