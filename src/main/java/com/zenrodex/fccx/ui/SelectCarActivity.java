/*
 * Shows the rental period from the CreateOrderBean passed by StartAct. Once the car-type list for
 * the order's combo and store arrives, it adds one CarBaseFragment tab per type to a ViewPager
 * bound to a TabLayout. Each fragment gets the type id, the store id and the same order bean as
 * arguments. A "全部" tab with id 0 comes first only when the order has no combo id. A successful
 * PayResultEvent closes the screen.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.BaseFmAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CarTypeBean;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.event.PayResultEvent;
import com.zenrodex.fccx.fragment.CarBaseFragment;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.DateUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectCarActivity extends BaseActivity {

    private TextView startDate, endDate, startWeek, endWeek, days;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BaseFmAdapter adapter;
    /**
     * Tab titles for the adapter and the type ids for the fragments; index i here matches index i
     * in pageList.
     */
    private List<CarTypeBean> titles = new ArrayList<>();
    private List<Fragment> pageList = new ArrayList<>();
    private CreateOrderBean mCreateOrderBean;
    private String storeId;

    /**
     * onCreate reads getStoreId from this extra at once, so callers must pass a non-null bean.
     */
    public static void StartAct(Context context, CreateOrderBean createOrderBean) {
        Intent in = new Intent(context, SelectCarActivity.class);
        in.putExtra("createOrderBean", createOrderBean);
        context.startActivity(in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        mCreateOrderBean = (CreateOrderBean) getIntent().getSerializableExtra("createOrderBean");
        storeId = mCreateOrderBean.getStoreId();
        setTitle("选择车辆");
        // The getCarType callback uses viewPager and tabLayout, which initView assigns, so the
        // response must arrive after initView has run.
        getCarType();
        initView();
    }

    private void getCarType() {
        final String comboId = mCreateOrderBean.getCombo_id();
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getCarTypeListParams(comboId, storeId),
                new TypeToken<EntityObject<ArrayList<CarTypeBean>>>() {
                }.getType(), new ResultCallBackListener<ArrayList<CarTypeBean>>() {
                    // A failed request leaves the pager with no tabs; nothing is retried or shown
                    // to the user.
                    @Override
                    public void onFailure(int errorId, String msg) {
                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<CarTypeBean>> response) {
                        ArrayList<CarTypeBean> responseBody = response.getResponseBody();
                        if (responseBody != null) {
                            // TextUtils.isEmpty covers both null and "", so an order without a
                            // combo gets the extra "全部" tab.
                            if (TextUtils.isEmpty(comboId)) {
                                titles.add(new CarTypeBean(0, "全部"));
                            }
                            titles.addAll(responseBody);

                            // Runs after the optional "全部" insert, so the tabs stay aligned.
                            // Example: no combo and three types from the server give four tabs,
                            // the first built with type 0.
                            for (int i = 0; i < titles.size(); i++) {
                                pageList.add(createFragment(titles.get(i).getId()));
                            }

                            adapter = new BaseFmAdapter<>(getSupportFragmentManager(), pageList, titles);
                            viewPager.setAdapter(adapter);
                            tabLayout.setupWithViewPager(viewPager);
                        }
                    }
                });
    }

    private void initView() {
        startDate = findViewById(R.id.startDate);
        startWeek = findViewById(R.id.startWeek);
        days = findViewById(R.id.days);
        endDate = findViewById(R.id.endDate);
        endWeek = findViewById(R.id.endWeek);
        // Both rows route to onClick, whose switch has no cases, so a tap does only what
        // super.onClick does.
        findViewById(R.id.llStart).setOnClickListener(this);
        findViewById(R.id.llEnd).setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        setSpanStringDaysText(days, mCreateOrderBean.getRentDays());
        // The bean holds seconds. The L suffix makes the multiplication long, so 1,700,000,000
        // becomes 1,700,000,000,000 ms instead of overflowing an int.
        long startTime = mCreateOrderBean.getGet_time() * 1000L;
        long endTime = mCreateOrderBean.getReturn_time() * 1000L;
        startDate.setText(DateUtils.getYMDTime(startTime));
        startWeek.setText(DateUtils.getWeekandTime(new Date(startTime)));
        endDate.setText(DateUtils.getYMDTime(endTime));
        endWeek.setText(DateUtils.getWeekandTime(new Date(endTime)));
    }

    //设置租车天数的文字样式
    private void setSpanStringDaysText(TextView title, String days) {
        // The count gets the color_f34b55 color at 14dp, and the "\n天" unit gets color_999999 at
        // 12dp. Example: days "3" gives "3\n天" with spans [0,1) and [1,3).
        String unit = "\n天";
        SpannableStringBuilder sp = new SpannableStringBuilder(days + unit);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)),
                0, days.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(14, true),
                0, days.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)),
                days.length(), (days + unit).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true),
                days.length(), (days + unit).length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        title.setText(sp);
    }


    /**
     * type selects which car type the fragment lists; storeId and the order bean pass on
     * unchanged.
     */
    private Fragment createFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("storeId", storeId);
        bundle.putSerializable("createOrderBean", mCreateOrderBean);
        CarBaseFragment fragment = new CarBaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {


        }
    }

    /**
     * Only a successful payment closes the screen; a failed one leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(PayResultEvent event) {
        if (event.isSucc) {
            finish();
        }
    }
}
