package com.zenrodex.fccx.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.http.OutLoginCallBackListener;
import com.zenrodex.fccx.manager.GouldManager;
import com.zenrodex.fccx.ui.LoginActivity;
import com.zenrodex.fccx.utils.CommonUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Every screen: a title bar (back button backIv and the title) above the screen's own layout, the last
 * location fix, the page counter, and its EventBus registration.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, OutLoginCallBackListener {
    protected Context mContext;
    protected AMapLocation mAMapLocation;
    protected int currentPage = 1;
    private View titleBar;
    private TextView titleTv;
    private ViewGroup content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAMapLocation = GouldManager.getInstance().getAMapLocation();
        super.setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.titleBar);
        titleTv = findViewById(R.id.titleTv);
        content = findViewById(R.id.baseContent);
        findViewById(R.id.backIv).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /** The screen's layout goes below the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /** For screens whose layout draws its own header. */
    public void setNoTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        mAMapLocation = GouldManager.getInstance().getAMapLocation();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIv) {
            finish();
        }
    }

    /** The session is over: forget it and ask for a login. */
    @Override
    public void onOutLogin() {
        CommonUtils.putToken("");
        CommonUtils.putIdCardApprove("");
        CommonUtils.putDriverApprove("");
        startActivity(new Intent(this, LoginActivity.class));
    }

    /** Lets EventBus register screens that subscribe to nothing else. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(Object event) {
    }
}
