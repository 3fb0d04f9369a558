/*
 * Runs the car-rental home screen: a banner of ads, a two-column grid of nearby cars, a search box
 * with its own result list, and buttons that open other screens. onCreateView inflates the layout
 * once and runs initView, which wires the views and creates the banner's image list. initData then
 * uses the base class's location fix (mAMapLocation) to request ads and the car list. Typing in
 * the search box sends a request for each edit. Event-bus methods react to a picked city, a
 * refresh request or a new message. The fields list and images must stay in the same order,
 * because banner click positions index into list.
 */
package com.zenrodex.fccx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.RentCarAdapter;
import com.zenrodex.fccx.adapter.SearchCarAdapter;
import com.zenrodex.fccx.base.BaseFragment;
import com.zenrodex.fccx.bean.AdBean;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.bean.MessageEvent;
import com.zenrodex.fccx.bean.SelectCarBean;
import com.zenrodex.fccx.event.CityEvent;
import com.zenrodex.fccx.event.RefreshDataEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.ui.ChargingActivity;
import com.zenrodex.fccx.ui.HelpcarActivity;
import com.zenrodex.fccx.ui.LoginActivity;
import com.zenrodex.fccx.ui.LongServiceActivity;
import com.zenrodex.fccx.ui.MsgActivity;
import com.zenrodex.fccx.ui.PickupCarActivity;
import com.zenrodex.fccx.ui.SelectCityActivity;
import com.zenrodex.fccx.ui.WebActivity;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.utils.GlideImageLoader;
import com.zenrodex.fccx.utils.GridDividerItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/***
 * 租车界面
 */
public class RentCarFragment extends BaseFragment implements View.OnClickListener, TextWatcher, RentCarAdapter.OnRecyclerViewItemClickListener, SearchCarAdapter.OnRecyclerViewItemClickListener {

    /**
     * Shows the URLs held in images; a click position is used as an index into list.
     */
    private Banner banner;

    /**
     * Ad image URLs, in the same order as list. It stays empty until an ad request returns at
     * least one ad, and initData uses that emptiness to decide whether to request ads again.
     */
    private List<String> images;
    private RecyclerView recyclerView;

    /**
     * Shows the located or picked city; initData reads this text back as the city it sends with
     * its requests.
     */
    private TextView location;
    /**
     * Unread-message badge, shown by onMessageEventMainThread and hidden when the message screen
     * is opened.
     */
    private TextView msgHint;
    private RentCarAdapter rentCarAdapter;
    private EditText editSearchCar;
    private RecyclerView searchRecyclerView;
    private SearchCarAdapter searchCarAdapter;
    /**
     * Only onCityEvent assigns this, with the title exactly as picked (no suffix added); searchCar
     * sends it, so searches before any city is picked send an empty city.
     */
    private String city = "";//城市名

    /**
     * initData dereferences location, editSearchCar and images, so it depends on this having run;
     * onCreateView calls it only once per inflated root.
     */
    public void initView() {
        location = (TextView) findViewById(R.id.location);
        msgHint = (TextView) findViewById(R.id.msgHint);

        banner = (Banner) findViewById(R.id.banner);
        // images is created inside setBanner, so it is null until this call.
        setBanner();

        findViewById(R.id.rlMsg).setOnClickListener(this);
        findViewById(R.id.llcity).setOnClickListener(this);
        findViewById(R.id.doorPickup).setOnClickListener(this);
        findViewById(R.id.storePickup).setOnClickListener(this);
        findViewById(R.id.preferential).setOnClickListener(this);
        findViewById(R.id.longService).setOnClickListener(this);
        findViewById(R.id.rescue).setOnClickListener(this);
        findViewById(R.id.charging).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(1, mContext.getResources().getColor(R.color.color_eeeeee)));
        recyclerView.setNestedScrollingEnabled(false);
        rentCarAdapter = new RentCarAdapter(mContext);
        recyclerView.setAdapter(rentCarAdapter);
        // The fragment listens to both adapters; onItemClick tells them apart by the adapter's
        // type.
        rentCarAdapter.setOnItemClickListener(this);

        initSearchList();
    }

    /**
     * 搜索列表
     */
    private void initSearchList() {
        editSearchCar = (EditText) findViewById(R.id.editSearchCar);
        // Every edit reaches afterTextChanged, so each keystroke with non-empty text sends its own
        // search request.
        editSearchCar.addTextChangedListener(this);
        searchRecyclerView = (RecyclerView) findViewById(R.id.searchRecyclerView);
        searchRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        searchCarAdapter = new SearchCarAdapter(mContext);
        searchCarAdapter.setOnItemClickListener(this);
        searchRecyclerView.setAdapter(searchCarAdapter);
    }

    /**
     * 广告信息
     */
    private List<AdBean> list = new ArrayList<>();

    /**
     * The banner starts with an empty image list; getAd later fills it through banner.update.
     */
    private void setBanner() {
        images = new ArrayList<>();
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //广告点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ads whose URL is empty do nothing when clicked; the others open in WebActivity
                // with their title.
                if (!TextUtils.isEmpty(list.get(position).getUrl())) {
                    WebActivity.startWeb(getActivity(), list.get(position).getUrl(), list.get(position).getAdv_title(), "1");
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached. The first call inflates it and runs initView, and later calls
        // reuse it without running initView again. A view can have only one parent, so the cached
        // view is detached from its old parent before it is returned.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_rent_car, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;

    }

    @Override
    public void initData() {
        // Nothing is requested until a location fix exists. The located city is written to the
        // label only when the user has not picked a city, so a picked city wins.
        if (mAMapLocation != null) {
            if (pickedCity == null) {
                location.setText(mAMapLocation.getCity());
            }
            String city = location.getText().toString();
            // Clearing the box fires afterTextChanged with empty text, which hides the search
            // results without sending a request.
            editSearchCar.setText("");
            if (mAMapLocation != null) {
                if (pickedCity == null) {
                    location.setText(mAMapLocation.getCity());
                }
                if (!TextUtils.isEmpty(city)) {
                    /*
                     * 请求服务器的名字不带“市”就要加“市”和数据库同步
                     */
                    if (!city.contains("市")) {
                        // For example, a label of "杭州" is sent as "杭州市", and "杭州市" is sent
                        // unchanged.
                        city = city + "市";
                    }
                    // Ads are requested only while no ad list has loaded; a failed or empty
                    // response leaves images empty, so the next initData tries again.
                    if (images.size() < 1) {
                        getAd(city);
                    }
                } else {
                    if (images.size() < 1) {
                        getAd("");
                    }
                }
                // The car list is requested on every initData, with the coordinates turned into
                // strings such as "30.25".
                getCarList(mAMapLocation.getLatitude() + "", mAMapLocation.getLongitude() + "", city);
            }

        }
    }

    /**
     * 获取广告信息
     */
    private void getAd(String city) {

        // Failures are ignored, so the banner keeps whatever it showed before.
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getAdvertisement(city), new TypeToken<EntityObject<ArrayList<AdBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<AdBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<AdBean>> response) {
                ArrayList<AdBean> result = response.getResponseBody();
                // A null or empty response keeps the previous ads; a non-empty one replaces list
                // and images together.
                if (result != null && result.size() != 0) {
                    list.clear();
                    list.addAll(result);
                    images.clear();
                    // Building images in list order keeps banner position i matched to
                    // list.get(i).
                    for (AdBean adBean : result) {
                        images.add(adBean.getImg());
                    }
                    if (images.size() > 0) {
                        banner.update(images);
                    }
                }

            }
        });

    }

    /**
     * 获取车辆列表
     */
    private void getCarList(String lat, String lng, String city) {


        // Failures are ignored and the grid keeps its previous data; on success the response body
        // goes to the adapter as-is.
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getCarListParams(lat, lng, city), new TypeToken<EntityObject<ArrayList<SelectCarBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<SelectCarBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<SelectCarBean>> response) {
                rentCarAdapter.setData(response.getResponseBody());

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // onStart and onResume start the banner's autoplay, and onPause, onStop and onDestroy stop
        // it.
        banner.startAutoPlay();
    }


    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    /**
     * 该方法的第一个参数为hidden，hidden取值为true时表示该Fragment不可见；取值为false时表示该Fragment可见
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only prints the visibility change; the banner and the data are not touched here.
        if (hidden) {
            System.out.println("界面不可见");
        } else {
            System.out.println("界面可见");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before initView has created the banner, hence the null check.
        if (banner != null) {
            if (isVisibleToUser) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    /**
     * 暂停图片加载并停止轮播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing is done only on the main thread, the thread Glide's request managers belong to. It
        // is this fragment's manager: Glide refuses the activity's once the activity is destroyed.
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
        banner.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llcity:
                //选择地址
                startActivity(new Intent(mContext, SelectCityActivity.class).putExtra("home", "1"));
                break;
            case R.id.rlMsg:
                //消息
                if (!CommonUtils.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                msgHint.setVisibility(View.GONE);
                startActivity(new Intent(mContext, MsgActivity.class));
                break;
            case R.id.doorPickup:
                //上门取车
                PickupCarActivity.StartAct(mContext, PickupCarActivity.TYPE_DOOR, null);
                break;
            case R.id.storePickup:
                //营业点取车
                PickupCarActivity.StartAct(mContext, PickupCarActivity.TYPE_STORE, null);
                break;
            case R.id.preferential:
                //优惠活动
                PickupCarActivity.StartAct(mContext, PickupCarActivity.TYPE_DISCOUNT, null);
                break;
            case R.id.longService:
                //长期服务
                startActivity(new Intent(mContext, LongServiceActivity.class));
                break;
            case R.id.rescue:
                //救援车辆
                startActivity(new Intent(mContext, HelpcarActivity.class));
                break;
            case R.id.charging:
                //充电
                startActivity(new Intent(mContext, ChargingActivity.class));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text is searched; empty text just hides the result list.
        String keyword = s.toString();
        if (!TextUtils.isEmpty(keyword)) {
            searchCar(keyword);
        } else {
            searchRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * 搜索车辆
     *
     * @param search
     */
    private void searchCar(final String search) {
        // The search sends the location fix, so none is sent before there is one.
        if (mAMapLocation == null) {
            return;
        }
        // Sends the keyword, the fix's coordinates as numbers, and the city field, which may still
        // be empty.
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().searchCarParams(search, mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), city), new TypeToken<EntityObject<ArrayList<SelectCarBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<SelectCarBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<SelectCarBean>> response) {
                List<SelectCarBean> result = response.getResponseBody();
                // A null or empty result shows a toast naming the keyword and hides the list.
                if (result != null && result.size() != 0) {
                    searchCarAdapter.setData(result);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext, "没有相关" + search + "的数据", Toast.LENGTH_SHORT).show();
                    searchRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {
        // Clearing the search box only hides the list and does not reload it, so searchCarAdapter
        // still holds the clicked item when getItem reads it.
        CreateOrderBean orderBean = new CreateOrderBean();
        // The adapter that was clicked decides which list the car comes from. TYPE_SCHEDULE_CAR
        // opens the pickup screen with that car; the buttons use the other types with no car.
        if (adapter instanceof RentCarAdapter) {
            orderBean.setCarBean(rentCarAdapter.getItem(position));
        } else if (adapter instanceof SearchCarAdapter) {
            editSearchCar.setText("");
            orderBean.setCarBean(searchCarAdapter.getItem(position));
        }
        PickupCarActivity.StartAct(mContext, PickupCarActivity.TYPE_SCHEDULE_CAR, orderBean);
    }

    /**
     * 主线程通知消息
     *
     * @param messageEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent messageEvent) {
        // Any MessageEvent shows the badge; only opening the message screen hides it again.
        msgHint.setVisibility(View.VISIBLE);
    }

    /**
     * Stays null until the user picks a city; once set, initData keeps the label instead of
     * overwriting it with the located city.
     */
    private CityEvent pickedCity;

    /**
     * 主线程更换城市
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCityEvent(CityEvent event) {
        // The city field keeps the title without a suffix for searches, while the local copy gets
        // the suffix for the car list; for example, "杭州" is kept as "杭州" and sent as "杭州市". Ads
        // are not requested again here.
        this.pickedCity = event;
        location.setText(pickedCity.getCity_title());
        city = pickedCity.getCity_title();
        String city = location.getText().toString();
        if (!TextUtils.isEmpty(city) && !city.contains("市")) {
            city += "市";
        }
        // Before any location fix the picked city's cars are asked for without coordinates.
        if (mAMapLocation == null) {
            getCarList("", "", city);
        } else {
            getCarList(mAMapLocation.getLatitude() + "", mAMapLocation.getLongitude() + "", city);
        }
    }

    /**
     * 刷新数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshDataEvent(RefreshDataEvent event) {
        // Only events whose type is true do anything. The event's city is saved, shown, and sent
        // to both requests as given, with no suffix added.
        if (event.getType()) {
            CommonUtils.putCity(event.getCity());
            location.setText(event.city);
            getAd(event.getCity());
            getCarList(event.getLatitude(), event.getLongitude(), event.getCity());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(Object messageEvent) {
    }
}
