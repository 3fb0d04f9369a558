/*
 * Lists charging points near the user and starts navigation to the one tapped. The list is fetched
 * with the latitude and longitude held in mAMapLocation and given to ChargingAdapter. The activity
 * is the adapter's click listener: a click turns the item's location string into the end point and
 * the current location into the start point for NaviActivity.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.ChargingAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CharingBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 充电桩列表
 */
public class ChargingActivity extends BaseActivity implements ChargingAdapter.OnRecyclerViewItemClickListener {

    private RecyclerView mRecyclerView;
    private ChargingAdapter chargingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle("充电桩");
        mRecyclerView = findViewById(R.id.recyclerView);
        // A vertical linear list with the default divider between rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        chargingAdapter = new ChargingAdapter(mContext);
        chargingAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(chargingAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list with the current position each
        // time the screen returns to the foreground, including its first showing.
        getList();
    }

    private void getList() {
        OkUtils.getInstances().httpPhpGet(mContext,
                this,
                PhpParamsUtils.getInstances().getChargingListParams(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()),
                new TypeToken<EntityObject<ArrayList<CharingBean>>>() {
                }.getType(),

                new ResultCallBackListener<ArrayList<CharingBean>>() {
                    // Errors are ignored, so the adapter keeps whatever it last showed.
                    @Override
                    public void onFailure(int errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<CharingBean>> response) {
                        chargingAdapter.setData(response.getResponseBody());
                    }
                });
    }

    @Override
    public void onItemClick(View v, int position) {
        CharingBean mCharingBean = chargingAdapter.getItem(position);
        // The location is "longitude,latitude": for "120.5,30.2", latlng[0] is the longitude 120.5
        // and latlng[1] the latitude 30.2, which is why the indexes are swapped when building
        // NaviLatLng(latitude, longitude).
        String latlng[] = mCharingBean.getLocation().split(",");
        NaviLatLng mEndLatlng = new NaviLatLng(Double.valueOf(latlng[1]), Double.valueOf(latlng[0]));
        NaviLatLng mStartLatlng = new NaviLatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());

        NaviActivity.startNavi(this, mStartLatlng, mEndLatlng);
    }
}
