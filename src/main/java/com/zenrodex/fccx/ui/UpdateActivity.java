/*
 * Offers an app update described by an UpdateBean passed in the launch intent, downloads the
 * package and hands it to the system installer. startAct launches the screen. onCreate reads the
 * installed version name and the bean, labels the button by comparing versions and works out the
 * download file name. A button tap calls startUpdate, whose success callback records the file name
 * and then calls install.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.bean.UpdateBean;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.ReqProgressCallBack;
import com.zenrodex.fccx.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class UpdateActivity extends BaseActivity {

    private TextView packageSize;
    private TextView updateBtn;
    private TextView description;

    private String versionName;
    private String fileName;
    private UpdateBean mUpdateBean;

    /**
     * The bean is sent as a Serializable extra, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void startAct(Context mContext, UpdateBean updateBean) {
        Intent intent = new Intent(mContext, UpdateActivity.class);
        intent.putExtra("updateBean", updateBean);
        mContext.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        setTitle("版本更新");
        versionName = CommonUtils.getAppVersionName(this);
        mUpdateBean = (UpdateBean) getIntent().getSerializableExtra("updateBean");
        initView();
        initData();
    }

    private void initView() {
        packageSize = findViewById(R.id.packageSize);
        description = findViewById(R.id.description);
        updateBtn = findViewById(R.id.updateBtn);
        // The activity itself is the listener, so taps arrive in onClick below.
        updateBtn.setOnClickListener(this);
    }

    private void initData() {
        description.setText(mUpdateBean.getApp_renewal_details());
        // below the lowest version the update is forced, not only suggested
        if (CommonUtils.isUpdate(mUpdateBean.getApp_at_version(), versionName)
                && !CommonUtils.isUpdate(mUpdateBean.getApp_lowest_version(), versionName)) {
            // The suggested label needs the newest-version check to pass and the lowest-version
            // check to fail. Whenever the lowest-version check passes, the next branch applies,
            // whatever the first check gave.
            updateBtn.setText("建议更新");
        } else if (CommonUtils.isUpdate(mUpdateBean.getApp_lowest_version(), versionName)) {
            updateBtn.setText("立即更新");
        } else {
            updateBtn.setText("(当前已是最新版本)");
        }
        // Worked out once here so that the download and the later setAppFile call use the same
        // name.
        fileName = UpdateActivity.getApkFileName(mUpdateBean.getApp_download_url(), mUpdateBean.getApp_at_version());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.updateBtn) startUpdate();
    }

    public void startUpdate() {
        OkUtils.getInstances().downLoadFile(mUpdateBean.getApp_download_url(), fileName
                , Constant.UPDATE_FILE_DIR, new ReqProgressCallBack<File>() {

                    @Override
                    public void onProgress(float progress, long total) {
                        // Example: progress 0.4567 becomes 45.67, which rounds half up at one
                        // decimal to 45.7.
                        float progress_num = new BigDecimal(progress * 100)
                                .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    }

                    @Override
                    public void onFailure(String msg, String response) {
                        // The toast shows the response argument, not msg.
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(File response) {
                        CommonUtils.setAppFile(fileName);
                        install(mContext, response);
                    }
                }

        );

    }

    public static String getApkFileName(String updateUrl, String version) {
        // Example: ".../app-release.apk" with version "2.1.0" gives the last segment
        // "app-release.apk". Cutting at ".apk" leaves "app-release", and the result is
        // "app-release2.1.0.apk". With no "/", the whole string is used; with no ".apk", the
        // version is added after the whole segment.
        String filename = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);
        int subindex = filename.indexOf(".apk");
        if (subindex > -1) {
            filename = filename.substring(0, subindex);
        }
        return filename += version + ".apk";
    }


    public static void install(Context context, File desFile) {
        // 必须分配权限
        String command[] = {"chmod", "644", desFile.getPath()};
        // The chmod process is started but not waited for, and an IOException is only logged;
        // installation goes ahead either way.
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start();

        } catch (IOException e) {
            e.printStackTrace();
        }


        // 通过Intent安装APK文件
        Intent installApk = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because install is static and may be given a context that is not an
        // activity.
        installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 版本在7.0以上是不能直接通过uri访问的
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.zenrodex.fccx.fileprovider", desFile);
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(desFile);
        }
        installApk.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installApk);
    }

}
