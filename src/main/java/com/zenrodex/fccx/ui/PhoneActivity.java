/*
 * Shows the user's current phone number, formatted by DeviceUtils.getphone, and opens
 * ChangecodeActivity with the raw number when the complete view is tapped. The screen closes
 * itself when a FinsihEvent whose getType() is true is delivered on the main thread, so any poster
 * of that event can dismiss it.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.event.FinsihEvent;
import com.zenrodex.fccx.utils.DeviceUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 更改电话
 */

public class PhoneActivity extends BaseActivity {

    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.complete)
    TextView complete;
    private String phoneStr;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        // Must follow setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);
        // Sets the base class's mContext, which onViewClicked uses to build the intent.
        mContext = this;
        setTitle("更该手机号");
        phoneStr = getIntent().getStringExtra("phone");
        phone.setText(DeviceUtils.getphone(phoneStr));
    }

    @OnClick(R.id.complete)
    public void onViewClicked() {
        // Forwards the unformatted phoneStr, not the text shown in the view.
        startActivity(new Intent(mContext,ChangecodeActivity.class) .putExtra("phone",phoneStr));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(FinsihEvent mFinsihEvent){
        if (mFinsihEvent.getType()) {
            PhoneActivity.this.finish();
        }
    }
}
