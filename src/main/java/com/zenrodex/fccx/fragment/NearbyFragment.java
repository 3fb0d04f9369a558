/*
 * Shows an AMap map centred on the device's location, with one marker for each nearby shop and a
 * keyword search box whose results open a shop's detail screen. Lifecycle callbacks are passed on
 * to the TextureMapView. Each resume builds and starts a fresh location client and, when a fix is
 * already held in mAMapLocation, asks the server for nearby shops and draws their markers.
 * markerList and shopAddressList are kept in the same order, so a tapped info window maps back to
 * its shop. Typing queries shops near the fix and fills the RecyclerView, and a RefreshDataEvent
 * reloads the markers around other coordinates.
 */
package com.zenrodex.fccx.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.RecyclerItemClickListener;
import com.zenrodex.fccx.adapter.SearchShopAdapter;
import com.zenrodex.fccx.base.BaseFragment;
import com.zenrodex.fccx.bean.ShopBean;
import com.zenrodex.fccx.event.RefreshDataEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.ui.NearbyListActivity;
import com.zenrodex.fccx.ui.ShopDetailActivity;
import com.zenrodex.fccx.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's own location source: the map calls activate and deactivate, and fixes from the
 * AMapLocationClient reach the blue dot through the listener the map hands to activate.
 */
public class NearbyFragment extends BaseFragment implements
        View.OnClickListener, TextWatcher, LocationSource, AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.OnInfoWindowClickListener, RecyclerItemClickListener.OnItemClickListener {
    private TextureMapView mMapView;
    private AMap mGouldMap;
    private OnLocationChangedListener mOnLocationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Markers of the current shop load, kept in the order of shopAddressList; removeMarkers takes
     * them off the map and empties the list.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Shops of the last nearby load; index i here matches index i in markerList, and
     * onInfoWindowClick relies on that.
     */
    private List<ShopBean> shopAddressList;
    /**
     * Holds the most recently added shop marker, which is also an entry of markerList.
     */
    private Marker centerMarker = null;
    /**
     * A single options object is reused for every shop marker: addCenterMarker sets its position
     * and title just before each addMarker call.
     */
    private MarkerOptions markerOption = null;
    // UI
    EditText inputAddr;
    TextView rightBtn;
    private RecyclerView addrsRecyclerView;
    /**
     * Last search results; null until the first search answers, and onItemClick reads tapped
     * positions from it.
     */
    private ArrayList<ShopBean> searchResultList;
    private SearchShopAdapter addrAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params from the XML are not applied
        // here.
        mRootView = inflater.inflate(R.layout.fragment_nearby, null);
        // initView only touches the search box, button and list, so it can run before the map view
        // is looked up.
        initView();
        //获取地图控件引用
        mMapView = mRootView.findViewById(R.id.mapView);
        // The map view gets the saved state in onCreate before configMap calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        configMap();
        return mRootView;
    }

    /**
     * Wires the text watcher on the search box, the right button and the results list; the adapter
     * starts with searchResultList, which is null until a search has answered.
     */
    public void initView() {
        inputAddr = (EditText) findViewById(R.id.input_addr);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);
        inputAddr.addTextChangedListener(this);
        addrsRecyclerView = (RecyclerView) findViewById(R.id.addrsRecyclerView);

        addrsRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        addrsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Row taps reach onItemClick through this touch listener, not through the adapter.
        addrsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, this));
        addrAdapter = new SearchShopAdapter(mContext, searchResultList);
        addrsRecyclerView.setAdapter(addrAdapter);
    }

    /**
     * 初始化定位配置
     */
    public void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(mContext);
        // Each call makes a new client; onResume calls this every time, after onPause's deactivate
        // has destroyed the previous one.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous locating (not single-shot) every 2000 ms with a 30000 ms network timeout, so
        // fixes keep arriving while the client runs.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // setLocationProtocol is called on the class, so it is not tied to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /**
     * On a repeat call, the old map's overlays are cleared before the controller is fetched again
     * and set up afresh.
     */
    private void configMap() {
        // 初始化地图控制器对象
        if (mGouldMap == null) {
            mGouldMap = mMapView.getMap();
            setUpMap();
        } else {
            mGouldMap.clear();
            mGouldMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * Registering this fragment as the location source and enabling my-location makes the map call
     * activate, which starts a client only if none exists yet.
     */
    private void setUpMap() {
        // 关闭旋转手势
        mGouldMap.getUiSettings().setRotateGesturesEnabled(false);

        // 设置初始化显示缩放级别
        mGouldMap.moveCamera(CameraUpdateFactory.zoomTo(15f));

        // 将定位图标源注册到地图中
        mGouldMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        mGouldMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 初始化标记myLocationStyle单例类
        mGouldMap.setMyLocationStyle(getMyLocationStyle());
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        mGouldMap.setMyLocationEnabled(true);
        mGouldMap.setMyLocationType(1);// 只定位一次
        
        // The shop icon is decoded once here and shared by every shop marker.
        markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        mContext.getResources(), R.drawable.nearby_store)));

        // Info-window taps open the shop detail screen through onInfoWindowClick.
        mGouldMap.setOnInfoWindowClickListener(this);
    }

    /**
     * 初始化标记单例
     *
     */
    private MyLocationStyle getMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        BitmapDescriptor markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point);
        myLocationStyle.myLocationIcon(markerIcon);
        myLocationStyle.strokeColor(getResources().getColor(R.color.color_3a7bd5));
        myLocationStyle.strokeWidth(1);
        myLocationStyle.showMyLocation(true);
        // argb(0,0,0,0) is fully transparent, so only the 1-pixel stroke of the accuracy circle
        // shows.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        return myLocationStyle;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passed on so the map view can restore its own state through onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Old markers go before the new load, so shops from before the pause are not shown while
        // the request runs.
        removeMarkers();
        mMapView.onResume();
        // A client is built again on each resume because onPause's deactivate destroyed it and set
        // it to null.
        initLocation();
        locationClient.startLocation();
        // The shop load needs coordinates, so with no fix yet no request is sent here. They go out
        // as decimal strings, e.g. ""+31.2 gives "31.2".
        if (mAMapLocation!=null){
            getNearShop(""+mAMapLocation.getLatitude(), ""+mAMapLocation.getLongitude());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops and destroys the location client, so no fixes arrive while the fragment is paused.
        deactivate();
    }

    /**
     * Asks the server for shops near the given coordinates; a failed request leaves the map as it
     * was.
     */
    private void getNearShop(String latitude, String longitude) {
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getNearShopParams(latitude, longitude), new TypeToken<EntityObject<ArrayList<ShopBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<ShopBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<ShopBean>> response) {
                shopAddressList = response.getResponseBody();
                // The markers of an earlier load go first, so marker i is shop i of this response.
                removeMarkers();
                // A null or empty body leaves the map without shop markers.
                if (shopAddressList == null || shopAddressList.size() == 0) {
                    return;
                }
                for (int i = 0; i < shopAddressList.size(); i++) {
                    addCenterMarker(shopAddressList.get(i));
                }
            }
        });
    }

    /**
     * Adds a marker for one shop at its coordinates, titled with its short name, and appends it to
     * markerList so its index equals the shop's index.
     */
    private void addCenterMarker(ShopBean shopBean) {
        LatLng latlng = new LatLng(shopBean.getLatitude(), shopBean.getLongitude());
        centerMarker = mGouldMap.addMarker(markerOption
                .position(latlng).title(shopBean.getUsershortname()));
        markerList.add(centerMarker);
    }

    /**
     * Takes every shop marker off the map and empties markerList; with nothing shown it does
     * nothing.
     */
    private void removeMarkers() {
        if (centerMarker != null) {
            centerMarker.remove();
            centerMarker = null;
        }
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // rightBtn is the only view given this listener, so any click here opens the nearby list
        // screen.
        Intent intent = new Intent(getActivity(), NearbyListActivity.class);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit sends a new search; clearing the box hides the results list instead.
        String keyword = s.toString();
        if (!TextUtils.isEmpty(keyword)) {
            searchNearbyLocation(keyword);
        } else {
            addrsRecyclerView.setVisibility(View.GONE);
        }
    }

    private void searchNearbyLocation(String search) {
        // The search is centred on the fix, so before the first fix typing sends nothing.
        if (mAMapLocation == null) {
            return;
        }
        OkUtils.getInstances().httpPhpGet(mContext,this, PhpParamsUtils.getInstances().getSearchNearShopParams(mAMapLocation.getLatitude(),mAMapLocation.getLongitude(),search), new TypeToken<EntityObject<ArrayList<ShopBean>>>(){}.getType(),new ResultCallBackListener<ArrayList<ShopBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<ArrayList<ShopBean>> response) {
                searchResultList = response.getResponseBody();
                // A null body keeps the previous results and the list's visibility.
                if (searchResultList == null) {
                    return;
                }
                addrAdapter.refreshList(searchResultList);
                // No matches hide the list; e.g. 3 matches show it with three rows.
                addrsRecyclerView.setVisibility(searchResultList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            initLocation();
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first, so a fix that still arrives is dropped by
        // onLocationChanged.
        mOnLocationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes reach the map only while it holds a listener, i.e. between activate and
        // deactivate. Error code 0 marks a usable fix; any other code is logged with its info.
        if (mOnLocationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mOnLocationChangedListener.onLocationChanged(aMapLocation);
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("定位AmapErr", errText);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The client may already be null after onPause's deactivate.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if(mOnLocationChangedListener!=null){
            mOnLocationChangedListener.onLocationChanged(location);
        }
    }
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The tapped marker's position in markerList is also its shop's index in shopAddressList.
        int index = markerList.indexOf(marker);
        toShopDetail(shopAddressList.get(index).getUid());
    }

    private void toShopDetail(String shopId) {
        Intent intent = new Intent(mContext, ShopDetailActivity.class);
        intent.putExtra("shopId", shopId);
        startActivity(intent);
    }

    @Override
    public void onItemClick(RecyclerView mRecyclerView, View view, int position) {
        // Clearing the box fires afterTextChanged with empty text, which also hides the list.
        inputAddr.setText("");
        toShopDetail(searchResultList.get(position).getUid());
        mRecyclerView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshDataEvent(RefreshDataEvent event) {
        if (event.getType()){
            CommonUtils.putCity(event.getCity());
            getNearShop(event.getLatitude(), event.getLongitude());
        }
    }

}
