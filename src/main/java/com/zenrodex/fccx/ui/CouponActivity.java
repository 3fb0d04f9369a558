/*
 * Lists the user's coupons in a vertical RecyclerView with divider lines. On create it requests
 * the list with the argument "1" and passes the response body to CouponAdapter. A failed request
 * does nothing, so the list keeps whatever the adapter starts with.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.CouponAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CouponBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CouponAdapter couponAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle("优惠券");

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // The adapter is attached before the request so the success callback has a target for
        // setData.
        couponAdapter = new CouponAdapter(mContext);
        mRecyclerView.setAdapter(couponAdapter);

        getList();
    }

    private void getList(){
        OkUtils.getInstances().httpPhpGet(mContext,this, PhpParamsUtils.getInstances().getCouponListParams("1"), new TypeToken<EntityObject<ArrayList<CouponBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<CouponBean>>() {
            // No message or retry on failure; the screen stays as it is.
            @Override
            public void onFailure(int errorId, String msg) {

            }

            @Override
            public void onSuccess(EntityObject<ArrayList<CouponBean>> response) {
                couponAdapter.setData(response.getResponseBody());
            }
        });
    }

}
