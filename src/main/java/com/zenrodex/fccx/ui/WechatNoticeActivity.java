/*
 * Shows an image whose URL comes from a server request and lets the user save it to the gallery.
 * getData fetches the URL, and Glide decodes it into a Bitmap. The callback displays that Bitmap
 * and keeps it in the bitmap field, and the save click passes it to the static saveBmp2Gallery.
 * That method relies on the static context field, which onCreate sets to the application context,
 * so onCreate must run before any save.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.AlertUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 开通微信服务
 */
public class WechatNoticeActivity extends BaseActivity {

    private String url;
    @BindView(R.id.describe)
    TextView describe;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.save)
    TextView save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_notice);
        ButterKnife.bind(this);
        // Set before getData, so that the failure toast and any later save have a context.
        context = getApplicationContext();

        getData();
        setTitle("开通微信服务");
    }

    /**
     * 得到数据
     */
    private void getData() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getWechatPngParams(), new TypeToken<EntityObject<String>>() {
        }.getType(), new ResultCallBackListener<String>() {
            @Override
            public void onSuccess(EntityObject<String> response) {
                url = response.getResponseBody();
                if (!TextUtils.isEmpty(url)) {
                    // asBitmap with a SimpleTarget hands over the decoded Bitmap itself, which
                    // saving needs, instead of only filling the ImageView.
                    Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            image.setImageBitmap(resource);
                            // bitmap stays null until this callback runs.
                            bitmap = resource;
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorId, String msg) {
                AlertUtils.toast(context, msg);
            }
        });
    }

    /**
     * Holds the application context rather than the activity, so this static field does not keep
     * the activity alive.
     */
    private static Context context;
    private Bitmap bitmap;

    /**
     * 保存到相册
     */
    @OnClick(R.id.save)
    public void onViewClicked() {
        saveBmp2Gallery(bitmap, "wechat");
    }

    public static void saveBmp2Gallery(Bitmap bmp, String picName) {
        String fileName = null;
        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;


        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;
        // 写入成功才算保存成功
        boolean saved = false;

        try {
            // 获得以picName为名称的文件对象
            file = new File(galleryPath, picName + ".jpg");


            // 获得文件路径
            fileName = file.toString();
            // 获得输出流
            outStream = new FileOutputStream(fileName);
            if (null != outStream) {
                // Writes a JPEG at quality 90; compress returns false on failure, which leaves
                // saved false.
                saved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            }

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The finally block runs whether or not the write succeeded. It inserts the bitmap
            // into MediaStore as a separate entry, tells the media scanner about the file and
            // reports only whether compress succeeded.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp, fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            AlertUtils.toast(context, saved ? "图片保存成功" : "图片保存失败");
        }
    }


}
