/*
 * Lists maintenance and rescue points near the user's current position and starts navigation to
 * one when it is tapped. The list is requested in onResume, and only when the location the base
 * class keeps in mAMapLocation is already set, so it refreshes each time the screen comes back to
 * the front. A tap parses the item's location string into the route end, takes the current
 * location as the start, and hands both to NaviActivity. The ButterKnife binding is kept in
 * unbinder and released in onDestroy.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.navi.model.NaviLatLng;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.RescueAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CharingBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.AlertUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HelpcarActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RescueAdapter adapter;
    private Context context;
    private Unbinder unbinder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcar);
        unbinder = ButterKnife.bind(this);
        context = this;
        initView();
        setTitle("维保救援");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a location no request is sent, and the list keeps its last contents until a
        // later resume finds one.
        if (mAMapLocation != null) {
            getList();
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new RescueAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RescueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CharingBean item = adapter.getItem(position);
                // The location string is read as longitude first and latitude second:
                // "120.15,30.28" gives an end point with latitude 30.28 and longitude 120.15.
                String[] location = item.getLocation().split(",");
                NaviLatLng mEndLatlng = new NaviLatLng(Double.valueOf(location[1]), Double.valueOf(location[0]));
                NaviLatLng mStartLatlng = new NaviLatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                NaviActivity.startNavi(HelpcarActivity.this, mStartLatlng, mEndLatlng);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void getList() {

        // Sends the current latitude and longitude so the server can answer with nearby points.
        // The response body replaces the adapter's data as it is.
        OkUtils.getInstances().httpPhpGet(mContext, HelpcarActivity.this, PhpParamsUtils.getInstances().getRescue(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()),
                new TypeToken<EntityObject<ArrayList<CharingBean>>>() {
                }.getType(),
                new ResultCallBackListener<ArrayList<CharingBean>>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        AlertUtils.toast(context, msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<CharingBean>> response) {
                        adapter.setData(response.getResponseBody());
                    }
                });
    }

    @Override
    protected void onDestroy() {

        // Unbinding before super.onDestroy releases the bound view references while the activity
        // is still intact.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
