/*
 * About screen that shows the installed version name, requests update info from the server on
 * creation, and sorts the reply into suggested, forced or no update. The success callback records
 * the outcome in isUpdate and the hint label. The click handler later reads isUpdate to choose
 * between opening UpdateActivity with the fetched bean and showing a toast. Until a request
 * succeeds, isUpdate stays -1, so tapping update earlier shows the up-to-date toast.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.UpdateBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Des：关于
 */
public class AboutActivity extends BaseActivity {
    private String versionName;
    private TextView version, hint;
    private UpdateBean updateBean;
    private int isUpdate = -1;//-1:没有新版本,1:建议更新,2:强制更新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于飞车");
        // versionName must be set before initView and getUpdateInfo, since both read it.
        versionName = CommonUtils.getAppVersionName(this);
        initView();
        // Runs after initView because the callback writes to hint, which initView assigns.
        getUpdateInfo();
    }

    private void getUpdateInfo() {
        //获取更新信息
        OkUtils.getInstances().<UpdateBean>httpPhpGet(this, this, PhpParamsUtils.getInstances().getUpdateInfoParams(),
                new TypeToken<EntityObject<UpdateBean>>() {
                }.getType(), new ResultCallBackListener<UpdateBean>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        // On failure isUpdate stays -1 and the hint keeps its layout text, so the
                        // update row reports no new version.
                        Toast.makeText(AboutActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(EntityObject<UpdateBean> response) {
                        // Kept in a field so onClick can hand the same bean to UpdateActivity.
                        updateBean = response.getResponseBody();
                        // below the lowest version the update is forced, not only suggested
                        if (CommonUtils.isUpdate(updateBean.getApp_at_version(), versionName)
                                && !CommonUtils.isUpdate(updateBean.getApp_lowest_version(), versionName)) {
                            isUpdate = 1;
                            hint.setText("(建议更新)");
                        } else if (CommonUtils.isUpdate(updateBean.getApp_lowest_version(), versionName)) {
                            isUpdate = 2;
                            hint.setText("(强制更新)");
                        } else {
                            // Neither check is true, so isUpdate keeps -1.
                            hint.setText("(当前已是最新版本)");
                        }
                    }
                });
    }

    private void initView() {
        version = findViewById(R.id.version);
        hint = findViewById(R.id.hint);
        findViewById(R.id.llAgreement).setOnClickListener(this);
        findViewById(R.id.llUpdate).setOnClickListener(this);
        version.setText("版本：v" + versionName);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llAgreement:
                WebActivity.startWeb(this, "agreeMent.html?", "用户协议", "");
                break;
            case R.id.llUpdate:
                // Values 1 and 2 both open UpdateActivity, so this handler treats suggested and
                // forced updates the same way.
                if (isUpdate > 0) {
                    UpdateActivity.startAct(this, updateBean);
                } else {
                    Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
