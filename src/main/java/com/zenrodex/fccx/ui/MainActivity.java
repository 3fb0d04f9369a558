package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.MainTabDb;
import com.zenrodex.fccx.bean.UpdateBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.view.UpdateDialog;
import com.google.gson.reflect.TypeToken;

/**
 * 主界面: the bottom bar of MainTabDb, one tab's fragment shown at a time (a tab's fragment is made the
 * first time the tab is shown), and the update check at start.
 */
public class MainActivity extends BaseActivity {
    /** The launcher while it exists, for screens that must refresh it (log-out, phone change). */
    public static MainActivity instance;
    private TextView[] tabs;
    private Fragment[] fragments;
    private int current = -1;

    /** Opens the launcher on the tab (index of MainTabDb), with that tab's data loaded anew. */
    public static void startAct(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setNoTitleBar();
        instance = this;
        String[] texts = MainTabDb.getTabsTxt();
        tabs = new TextView[texts.length];
        fragments = new Fragment[texts.length];
        LinearLayout tabBar = findViewById(R.id.tabBar);
        for (int i = 0; i < texts.length; i++) {
            tabs[i] = new TextView(this);
            tabs[i].setText(texts[i]);
            tabs[i].setTextSize(11);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        select(getIntent().getIntExtra("tab", 0));
        checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra("tab", 0);
        drop(tab);
        select(tab);
    }

    /**
     * After a log-out or a phone change: every tab's fragment is made anew when next shown, so none
     * keeps the old member's data.
     */
    public void refresh() {
        for (int i = 0; i < fragments.length; i++) {
            drop(i);
        }
        select(current);
    }

    private void drop(int index) {
        if (fragments[index] != null) {
            getSupportFragmentManager().beginTransaction().remove(fragments[index]).commitAllowingStateLoss();
            fragments[index] = null;
        }
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && current != index && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = Fragment.instantiate(this, MainTabDb.getFramgent()[index].getName());
            transaction.add(R.id.mainContent, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Also called while another screen is on top (refresh), after the state was saved.
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, i == index ? MainTabDb.getTabsImgLight()[i] : MainTabDb.getTabsImg()[i], 0, 0);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_3a7bd5 : R.color.color_999999));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            select((Integer) v.getTag());
        } else {
            super.onClick(v);
        }
    }

    /**
     * 版本检查: below the lowest version still served the update is forced (2), below the newest one
     * it is suggested (1).
     */
    private void checkUpdate() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getUpdateInfoParams(),
                new TypeToken<EntityObject<UpdateBean>>() {
                }.getType(), new ResultCallBackListener<UpdateBean>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                    }

                    @Override
                    public void onSuccess(EntityObject<UpdateBean> response) {
                        UpdateBean updateBean = response.getResponseBody();
                        String versionName = CommonUtils.getAppVersionName(mContext);
                        int isUpdate = 0;
                        if (CommonUtils.isUpdate(updateBean.getApp_lowest_version(), versionName)) {
                            isUpdate = 2;
                        } else if (CommonUtils.isUpdate(updateBean.getApp_at_version(), versionName)) {
                            isUpdate = 1;
                        }
                        if (isUpdate > 0 && !isFinishing()) {
                            new UpdateDialog(mContext, updateBean, isUpdate).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
