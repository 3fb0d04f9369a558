/*
 * Collects a long-term rental order: city, pickup time, term in months, brand, car type and car
 * count. Data for the chosen city is fetched into serviceCityBean, which also holds the brand and
 * type picked in ListDialog. The city starts from the current location and is replaced when a
 * CityEvent arrives. The next button checks term, city data, brand and count in that order, then
 * builds a CreateLongServiceOrderBean and hands it to ContactInfoActivity.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.ListDialogAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CarBrandBean;
import com.zenrodex.fccx.bean.CreateLongServiceOrderBean;
import com.zenrodex.fccx.bean.ServiceCityBean;
import com.zenrodex.fccx.event.CityEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.DateUtils;
import com.zenrodex.fccx.view.DatePickDialog;
import com.zenrodex.fccx.view.ListDialog;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Date;

public class LongServiceActivity extends BaseActivity implements ListDialog.OnItemSelectListener {
    /**
     * Pickup time in epoch milliseconds; it starts at the moment the view is built and is replaced
     * by the date picker.
     */
    private long startTime;
    private String cityName = "";
    /**
     * Rental term in months; it is 1 until ListDialog reports another value through
     * onItemSelectMonth.
     */
    private int month = 1;
    /**
     * The car count as text, read from edit again before each use.
     */
    private String carNum = "1";
    private TextView city, pickupTime, rentTerm, productName, carType;
    private EditText edit;
    private CreateLongServiceOrderBean orderBean;
    /**
     * Once true, onResume no longer writes the located city, so a city set by an event survives
     * later resumes.
     */
    private boolean isCityChange = false;
    /**
     * Null until getCityInfo succeeds, and null again after a city change; the click checks treat
     * null as still loading.
     */
    private ServiceCityBean serviceCityBean;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_service);
        setTitle("长租服务");
        initView();
    }

    private void initView() {
        city = findViewById(R.id.city);
        pickupTime = findViewById(R.id.pickupTime);
        rentTerm = findViewById(R.id.rentTerm);
        productName = findViewById(R.id.productName);
        carType = findViewById(R.id.carType);
        edit = findViewById(R.id.edit);


        this.findViewById(R.id.llCity).setOnClickListener(this);
        this.findViewById(R.id.llPickupTime).setOnClickListener(this);
        this.findViewById(R.id.llRentTerm).setOnClickListener(this);
        this.findViewById(R.id.llProduct).setOnClickListener(this);
        this.findViewById(R.id.llCarType).setOnClickListener(this);
        this.findViewById(R.id.cutBtn).setOnClickListener(this);
        this.findViewById(R.id.addBtn).setOnClickListener(this);
        this.findViewById(R.id.next).setOnClickListener(this);

        startTime = new Date().getTime();
        pickupTime.setText(DateUtils.getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm"));
    }


    /**
     * City data is fetched on a resume while none is held (at first, or after another city was
     * picked), but only when a location exists, so a return keeps the chosen brand and type.
     * Without one, serviceCityBean stays null and the product, car type and next actions only show
     * the loading hint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAMapLocation != null) {
            if (!isCityChange) {
                cityName = mAMapLocation.getCity();
                city.setText(cityName);
                isCityChange = true;
            }
            if (serviceCityBean == null) {
                getCityInfo();
            }
        }
    }

    private void getCityInfo() {
        // A failure leaves serviceCityBean null and shows nothing; the next resume with a location
        // asks again.
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getCityInfoParams(cityName),
                new TypeToken<EntityObject<ServiceCityBean>>() {}.getType(), new ResultCallBackListener<ServiceCityBean>() {
                    @Override
                    public void onFailure(int errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ServiceCityBean> response) {
                        serviceCityBean = response.getResponseBody();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llCity:
                startActivity(new Intent(this, SelectCityActivity.class));
                break;
            case R.id.llPickupTime:
                PickTime();
                break;
            case R.id.llRentTerm:
                new ListDialog(this, serviceCityBean, ListDialogAdapter.TYPE_RENT, this).show();
                break;
            case R.id.llProduct:
                if (serviceCityBean == null) {
                    hint("正在加载数据...");
                } else {
                    new ListDialog(this, serviceCityBean, ListDialogAdapter.TYPE_CAR_PRODUCT, this).show();
                }
                break;
            case R.id.llCarType:
                if (serviceCityBean == null) {
                    hint("正在加载数据...");
                } else if (TextUtils.isEmpty(serviceCityBean.getSelectBrandId())) {
                    hint("请选择品牌");
                } else {
                    new ListDialog(this, serviceCityBean, ListDialogAdapter.TYPE_CAR_TYPE, this).show();
                }
                break;
            case R.id.cutBtn:
                doDecrease();
                break;
            case R.id.addBtn:
                doIncrease();
                break;
            case R.id.next:
                // The checks run in this order, so a missing term is reported before missing city
                // data or a missing brand.
                if (month == 0) {
                    hint("请选择租期");
                } else if (serviceCityBean == null) {
                    hint("正在加载数据...");
                } else {
                    if (TextUtils.isEmpty(serviceCityBean.getSelectBrandId())) {
                        hint("请选择品牌");
                    } else {
                        carNum = edit.getText().toString();
                        // The count must be non-empty and from 1 to 99, the same bounds used by
                        // doDecrease and doIncrease.
                        if (!TextUtils.isEmpty(carNum) && Integer.parseInt(carNum) > 0) {
                            if (Integer.parseInt(carNum) > 99) {
                                hint("车辆数最多为99");
                            } else {
                                orderBean = new CreateLongServiceOrderBean();
                                orderBean.setCityId(serviceCityBean.getCity_id());
                                orderBean.setBrandProduct(serviceCityBean.getSelectBrandId());
                                orderBean.setBrandType(serviceCityBean.getBrandType());
                                orderBean.setCarNum(carNum);
                                // The pickup time goes out in whole seconds, so 1700000000123 ms
                                // becomes "1700000000".
                                orderBean.setGetTime("" + startTime / 1000);
                                orderBean.setReturnTime("" + DateUtils.addMonthDateTime(startTime, month));
                                ContactInfoActivity.StartAct(LongServiceActivity.this, orderBean);
                            }
                        } else {
                            hint("请选择车辆数");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Empty text counts as 0. Counts below 2 are refused so the field never drops under 1: 2
     * becomes 1, while 1 or empty shows the hint.
     */
    private void doDecrease() {
        carNum = edit.getText().toString();
        int count = TextUtils.isEmpty(carNum) ? 0 : Integer.parseInt(carNum);
        if (count < 2) {
            hint("车辆数至少为1");
        } else {
            count = count - 1;
            edit.setText("" + count);
            // Keeps the cursor after the last digit of the new text.
            edit.setSelection(("" + count).length());
        }
    }

    /**
     * Empty text counts as 0, so one press gives 1; 98 becomes 99, and anything above 98 shows the
     * limit hint.
     */
    private void doIncrease() {
        carNum = edit.getText().toString();
        int count = TextUtils.isEmpty(carNum) ? 0 : Integer.parseInt(carNum);
        if (count > 98) {
            hint("车辆数最多为99");
        } else {
            count = count + 1;
            edit.setText("" + count);
            edit.setSelection(("" + count).length());
        }
    }


    private void hint(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }


    private void PickTime() {
        DatePickDialog dialog = new DatePickDialog(this, new DatePickDialog.OnSureListener() {
            @Override
            public void onPickSure(String yyMMdd, String week, String time) {
                // The chosen day and time replace the pickup moment used when the order is built.
                startTime = DateUtils.getTimeMillis(yyMMdd, time);
                pickupTime.setText(yyMMdd + "  " + time);
            }
        }, 0, 8, 1, 23, 1);
        dialog.show();
    }

    /**
     * The type matches the one given to ListDialog. The term arrives through onItemSelectMonth.
     */
    @Override
    public void onItemSelect(int type, CarBrandBean data) {
        switch (type) {
            case ListDialogAdapter.TYPE_CAR_PRODUCT:
                serviceCityBean.setSelectBrandId(data.getId());
                this.productName.setText(data.getBrandname());
                break;
            case ListDialogAdapter.TYPE_CAR_TYPE:
                serviceCityBean.setBrandType(data.getId());
                carType.setText(data.getBrandname());
                break;
        }
    }

    @Override
    public void onItemSelectMonth(int month) {
        rentTerm.setText(month + "个月");
        this.month = month;
    }


    /**
     * Delivered on the main thread, so the views can be updated directly. Clearing serviceCityBean
     * makes the next onResume fetch data for the new city, and isCityChange stops that resume from
     * restoring the located city.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(CityEvent listBean) {
        cityName = listBean.getCity_title();
        city.setText(cityName);
        isCityChange = true;
        serviceCityBean = null;
    }

}
