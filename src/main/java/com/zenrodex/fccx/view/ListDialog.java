/*
 * Bottom dialog that lists choices through ListDialogAdapter in one of several type modes and
 * reports a tap to OnItemSelectListener before closing. In brand mode and car-type mode, the
 * constructor fetches the list over HTTP using fields of the passed ServiceCityBean and fills the
 * adapter on success. The dialog passes itself as the logged-out callback, so a session-expired
 * response opens the login screen.
 */
package com.zenrodex.fccx.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.ListDialogAdapter;
import com.zenrodex.fccx.bean.CarBrandBean;
import com.zenrodex.fccx.bean.ServiceCityBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.OutLoginCallBackListener;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.ui.LoginActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class ListDialog extends BottomDialog implements OutLoginCallBackListener {

    private final ListView listView;
    private final ListDialogAdapter adapter;
    private Context mContext;
    private OnItemSelectListener listener;
    private ServiceCityBean mServiceCityBean;

    public ListDialog(Context context, ServiceCityBean serviceCityBean , final int type, final OnItemSelectListener listener) {
        super(context);
        setContentView(R.layout.dialog_list);
        mContext = context;
        mServiceCityBean = serviceCityBean;
        listView = findViewById(R.id.listView);
        adapter = new ListDialogAdapter(context, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rent mode reports a month count, not a bean: position 0 becomes 1 month.
                if (type == ListDialogAdapter.TYPE_RENT) {
                    listener.onItemSelectMonth(position + 1);
                } else {
                    // Other modes assume the adapter holds CarBrandBean items.
                    CarBrandBean bean = (CarBrandBean) adapter.getItem(position);
                    listener.onItemSelect(type, bean);
                }
                dismiss();
            }
        });
        // Only these two modes request data, and they need a non-null ServiceCityBean. Other types
        // make no request here.
        if (type==ListDialogAdapter.TYPE_CAR_PRODUCT){
            getData(PhpParamsUtils.getInstances().getCarBrandListParams(mServiceCityBean.getBrand()));
        }else if(type==ListDialogAdapter.TYPE_CAR_TYPE){
            getData(PhpParamsUtils.getInstances().getCarTypeParams(mServiceCityBean.getSelectBrandId(),mServiceCityBean.getCity_id()));
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int type, CarBrandBean bean);

        void onItemSelectMonth(int month);
    }

    private void getData(Map<String, String> params) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can deserialize
        // the wrapped list instead of raw maps.
        Type type = new TypeToken<EntityObject<ArrayList<CarBrandBean>>>() {
        }.getType();
        OkUtils.getInstances().httpPhpGet(mContext, this, params, type, new ResultCallBackListener<ArrayList<CarBrandBean>>() {
            @Override
            public void onSuccess(EntityObject<ArrayList<CarBrandBean>> response) {
                // Replaces the adapter's contents with the response body. A failure leaves the
                // list unchanged.
                adapter.setData(response.getResponseBody());
            }

            @Override
            public void onFailure(int errorId, String msg) {

            }
        });
    }

    @Override
    public void onOutLogin() {
        // Called through OkUtils when the request reports a logged-out state.
        mContext.startActivity(new Intent(mContext , LoginActivity.class));
        dismiss();
    }
}
