/*
 * Centered, non-cancelable dialog listing the given coupons through DialogCouponAdapter. Only the
 * close button dismisses it. The coupon list goes straight to the adapter, so the dialog keeps no
 * copy of its own that drives the rows.
 */
package com.zenrodex.fccx.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.DialogCouponAdapter;
import com.zenrodex.fccx.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends Dialog implements View.OnClickListener {

    static final String TAG = CouponDialog.class.getSimpleName();

    private final ImageView cancelBtn;
    private final ListView listView;
    private Context mContext;
    private List<CouponBean> listData;
    public CouponDialog(Context context , ArrayList<CouponBean> data) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        this.listData = data;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_coupon, null));
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter( new DialogCouponAdapter(context , data));
        // Overrides the bottom gravity that the shared bottom_dialog style may supply.
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The last call wins: it turns off back-press cancel, and Dialog only cancels on outside
        // touch when it is also cancelable, so outside taps do nothing despite the line above.
        setCancelable(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;

            default:
                break;
        }
    }

}
