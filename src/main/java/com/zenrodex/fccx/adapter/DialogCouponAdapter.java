package com.zenrodex.fccx.adapter;

import android.content.Context;

import com.zenrodex.fccx.bean.CouponBean;

import java.util.ArrayList;

/**
 * The coupons of CouponDialog, in the rows of the order confirmation, none of them chosen.
 */
public class DialogCouponAdapter extends OrderCouponAdapter {

    public DialogCouponAdapter(Context context, ArrayList<CouponBean> data) {
        super(context);
        setData(data);
    }
}
