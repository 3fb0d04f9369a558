/*
 * Sets up a list with an empty AddrAdapter. Only if BaseActivity already holds a location fix does
 * it ask the server for points of interest near that fix, and it fills the list from the reply. A
 * tap posts the tapped item on EventBus and closes the screen.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.AddrAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.SearchBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

/**
 * 送车上门地址: the places around the device, the current one first; the one picked is posted and the
 * screen closes.
 */
public class CarDeliveryLocationActivity extends BaseActivity implements AddrAdapter.OnRecyclerViewItemClickListener {
    private AddrAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_delivery_location);
        setTitle("送车地址");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Starts with null data; rows come only from getPois.
        adapter = new AddrAdapter(this, null);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Without a fix no query is made and the list stays empty; nothing tries again later.
        if (mAMapLocation != null) {
            getPois();
        }
    }

    private void getPois() {
        // The query is built from the fix's latitude and longitude with the kind "pois", and the
        // reply is parsed as EntityObject<SearchBean>.
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getLocationParams(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), "pois"),
                new TypeToken<EntityObject<SearchBean>>() {
                }.getType(), new ResultCallBackListener<SearchBean>() {
                    // On failure the list stays as it was and no message is shown.
                    @Override
                    public void onFailure(int errorId, String msg) {
                    }

                    @Override
                    public void onSuccess(EntityObject<SearchBean> response) {
                        // The poi list of the reply body is handed to the adapter as its rows.
                        adapter.refreshList(response.getResponseBody().getPoi());
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Posts the item object itself, so subscribers match on its class. finish follows at once,
        // so the picked place is the screen's only result.
        EventBus.getDefault().post(adapter.getItem(position));
        finish();
    }
}
