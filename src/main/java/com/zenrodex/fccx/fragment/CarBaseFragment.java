/*
 * Lists the cars available for one order draft and routes a tap into ordering. initData reads the
 * car type, store id and CreateOrderBean from the fragment arguments and requests the car list,
 * which fills the adapter built in initView. Tapping a car checks login, identity approval and
 * driver's licence approval in that order and opens the first unmet step; when all three pass, it
 * stores the car in the order bean and opens order confirmation. Tapping a car's rent entry shows
 * its prices in a RentDialog.
 */
package com.zenrodex.fccx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.CarAdapter;
import com.zenrodex.fccx.base.BaseFragment;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.bean.SelectCarBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.ui.DriverLicenseActivity;
import com.zenrodex.fccx.ui.IdAuthenticationActivity;
import com.zenrodex.fccx.ui.LoginActivity;
import com.zenrodex.fccx.ui.OrderConfirmActivity;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.view.RentDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CarBaseFragment extends BaseFragment implements CarAdapter.OnRecyclerViewItemClickListener, CarAdapter.OnItemRentClickListener {

    private RecyclerView mRecyclerView;
    private CarAdapter carAdapter;
    private int type;
    private String storeId;
    /**
     * Order draft from the arguments; it supplies the combo id for the car request and receives
     * the chosen car.
     */
    private CreateOrderBean mCreateOrderBean;

    @Override
    public void initData() {
        // Arguments must be set and must hold a non-null "createOrderBean", since getCombo_id() is
        // called on it; a missing "type" falls back to 0.
        Bundle bundle = getArguments();
        type = bundle.getInt("type", 0);
        storeId = bundle.getString("storeId");
        mCreateOrderBean = (CreateOrderBean) bundle.getSerializable("createOrderBean");

        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getSelectCarParams(type, storeId, mCreateOrderBean.getCombo_id()), new TypeToken<EntityObject<ArrayList<SelectCarBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<SelectCarBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<SelectCarBean>> entity) {
                // carAdapter must already exist, so initView() has to run before a response
                // arrives.
                carAdapter.setData(entity.getResponseBody());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so initView runs only once; a
        // reused view is first detached from its old parent, because Android will not add a view
        // that already has one.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_list, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        carAdapter = new CarAdapter(mContext, type);
        carAdapter.setOnItemClickListener(this);
        carAdapter.setOnItemRentClickListener(this);
        mRecyclerView.setAdapter(carAdapter);
    }

    private void showHint(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each gate opens its own screen and stops there; the order screen opens only once the
        // user is logged in and both approvals are recorded.
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else if (!CommonUtils.getIdCardApprove()) {
            startActivity(new Intent(mContext, IdAuthenticationActivity.class));
        } else if (!CommonUtils.getDriverApprove()) {
            startActivity(new Intent(mContext, DriverLicenseActivity.class));
        } else {
            SelectCarBean selectCarBean = carAdapter.getItem(position);
            // The chosen car is written into the shared order bean, and the whole bean travels to
            // the confirm screen as the "createOrderBean" extra.
            mCreateOrderBean.setCar_id(selectCarBean.getCart_id());
            mCreateOrderBean.setCarBean(selectCarBean);
            Intent intent = new Intent(mContext, OrderConfirmActivity.class);
            intent.putExtra("createOrderBean", mCreateOrderBean);
            startActivity(intent);
        }
    }

    @Override
    public void onItemRentClick(View view, int position) {
        // Needs no login; the three prices get a leading yuan sign, while the given-money value is
        // passed unchanged.
        SelectCarBean selectCarBean = carAdapter.getData().get(position);
        RentDialog rentDialog = new RentDialog(mContext, selectCarBean.getCart_givenMoney(), "￥" + selectCarBean.getCart_sunday(), "￥" + selectCarBean.getCart_satday(), "￥" + selectCarBean.getCart_mtfday());
        rentDialog.show();
    }
}
