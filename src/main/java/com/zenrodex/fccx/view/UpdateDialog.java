/*
 * Centered dialog offering an app update described by an UpdateBean, with a mode flag that can
 * make the update mandatory. Pressing update hides the button, clears the previous update file and
 * downloads the new APK into Constant.UPDATE_FILE_DIR. Percentage progress is shown during the
 * download. On success it records the file name, launches the system installer and closes. On
 * failure it shows a toast, then either closes or, in forced mode, shows the button again.
 */
package com.zenrodex.fccx.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.bean.UpdateBean;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.ReqProgressCallBack;
import com.zenrodex.fccx.utils.AlertUtils;
import com.zenrodex.fccx.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    static final String TAG = UpdateDialog.class.getSimpleName();

    private final TextView versionNo;
    private final TextView description;
    private final TextView updateBtn;
    private final ImageView cancelBtn;
    private final LinearLayout llProgress;
    private final TextView progressTv;
    private final String updateUrl;
    private final String fileName;
    private Context mContext;
    private UpdateBean mUpdateBean;

    public UpdateDialog(Context context, UpdateBean updateBean , int isUpdate) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        mUpdateBean = updateBean;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_update, null));
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The final call wins: back press does not cancel. Dialog only cancels on outside touch
        // while cancelable, so outside taps do nothing either.
        setCancelable(false);


        versionNo = findViewById(R.id.versionNo);
        description = findViewById(R.id.description);
        updateBtn = findViewById(R.id.updateBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        llProgress = findViewById(R.id.llProgress);
        progressTv = findViewById(R.id.progressTv);
        // 2 hides the cancel button, so the dialog cannot be closed without updating; 1 only
        // relabels the button. Any other value keeps the layout's defaults.
        if(isUpdate == 2){
            cancelBtn.setVisibility(View.GONE);
            updateBtn.setText("立即更新");
        }else if(isUpdate == 1){
            updateBtn.setText("建议更新");
        }
        versionNo.setText("飞车出行 V"+updateBean.getApp_at_version());
        description.setText(updateBean.getApp_renewal_details());
        updateUrl = updateBean.getApp_download_url();
        // Computed once here from the URL, and used later as both the download name and the saved
        // app-file name.
        fileName = getApkFileName(updateUrl, updateBean.getApp_at_version());

    }

    /**
     * 获取apk名字
     */
    public static String getApkFileName(String url, String versionName) {
        // Takes the text after the last '/', or the whole URL when there is none (lastIndexOf
        // gives −1, +1 gives 0). It cuts at ".apk", then appends the version and ".apk". For
        // example, ".../app.apk" with "1.2" becomes "app1.2.apk", and ".../get" becomes
        // "get1.2.apk".
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        int subindex = fileName.indexOf(".apk");
        if (subindex > -1) {
            fileName = fileName.substring(0, subindex);
        }
        fileName += versionName + ".apk";
        return fileName;
    }

    public static void install(Context context, File file) {
        //修改文件权限
        String[] command = {"chmod", "644", file.getPath()};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            // The chmod process is started but not waited on, and an IOException is only printed,
            // so the install intent is sent either way.
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may be a non-Activity, and starting an activity from such a
        // context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, "com.zenrodex.fccx.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        // The APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateBtn:
                updateBtn.setVisibility(View.GONE);
                // Clears the previously saved update file before the new download begins.
                CommonUtils.deleteOldUpdateFile(CommonUtils.getAppFile());
                //开始下载
                startUpdate();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;

            default:
                break;
        }
    }

    public void startUpdate() {
        llProgress.setVisibility(View.VISIBLE);
        OkUtils.getInstances().downLoadFile(updateUrl, fileName, Constant.UPDATE_FILE_DIR, new ReqProgressCallBack<File>() {
            @Override
            public void onProgress(float current, long total) {
                 // Treats current as a fraction, rounded half-up to one decimal: 0.12345 × 100 =
                 // 12.345, shown as "12.3%".
                 float value = new BigDecimal(current * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                progressTv.setText(value + "%");
            }

            @Override
            public void onFailure(String fileName, String msg) {
                AlertUtils.toast(mContext, msg);
                // A forced update (no cancel button) stays up, so the download can be tried again.
                if (cancelBtn.getVisibility() == View.VISIBLE) {
                    dismiss();
                } else {
                    updateBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(File response) {
                //下载完成即安装
                CommonUtils.setAppFile(fileName);
                install(mContext , response);
                dismiss();
            }

        });

    }
}
