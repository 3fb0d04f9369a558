package com.zenrodex.fccx.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.zenrodex.fccx.event.RefreshDataEvent;
import com.zenrodex.fccx.http.OutLoginCallBackListener;
import com.zenrodex.fccx.manager.GouldManager;
import com.zenrodex.fccx.ui.LoginActivity;
import com.zenrodex.fccx.utils.CommonUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Every tab and page: mRootView (set by the subclass in onCreateView), the last location fix, the page
 * counter, initData() once the view exists, and its EventBus registration.
 */
public class BaseFragment extends Fragment implements OutLoginCallBackListener {
    protected Context mContext;
    protected View mRootView;
    protected AMapLocation mAMapLocation;
    protected int currentPage = 1;
    /** A logged-out reply has started the login screen since a page was last shown: the next ones start none. */
    private static boolean loginStarted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapLocation = GouldManager.getInstance().getAMapLocation();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loginStarted = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /** Loads the data; called once the view exists. */
    public void initData() {
    }

    @Override
    public void onOutLogin() {
        CommonUtils.putToken("");
        CommonUtils.putIdCardApprove("");
        CommonUtils.putDriverApprove("");
        // A tab already dropped (MainActivity.refresh) can start nothing.
        if (isAdded() && !loginStarted) {
            loginStarted = true;
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /** Keeps mAMapLocation at the newest fix. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLocationFix(RefreshDataEvent event) {
        mAMapLocation = GouldManager.getInstance().getAMapLocation();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(Object event) {
    }
}
