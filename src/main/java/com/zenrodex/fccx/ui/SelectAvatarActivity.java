/*
 * Lets the user replace their avatar. Once storage permission is held, the camera button opens a
 * dialog that either shoots a photo into a new cache file or picks one image through
 * SelectImageActivity. Either result becomes a Uri in imageUri and is passed to
 * BitmapUtils.createPhotoCrop. When a result coded 2001 comes back with data, postAvatar reads the
 * bitmap behind imageUri and posts it as a base64 data URL with the token. On code 1000 it shows
 * the returned image URL, broadcasts it on EventBus and closes. photoFile and imageUri carry state
 * between these steps and are written to the saved instance state.
 */
package com.zenrodex.fccx.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.App;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.bean.AlbumItem;
import com.zenrodex.fccx.bean.Avatar;
import com.zenrodex.fccx.event.UploadImageBeanEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.utils.BitmapUtils;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.view.SelectImageDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectAvatarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the camera intent; onActivityResult matches it to rebuild imageUri from
     * photoFile.
     */
    public static final int REQUEST_CAMERA = 106;
    /**
     * File the camera writes into. It is set by takeAPicture or restored from saved state, and the
     * REQUEST_CAMERA branch of onActivityResult reads it.
     */
    private File photoFile;
    private String photoPath;
    /**
     * URL or path of the current avatar from the launching intent. initView loads it into image
     * before any new one is chosen.
     */
    private String imagePath;
    private ImageView image;
    private List<AlbumItem> selectedImages;
    /**
     * Uri of the image sent to cropping. It is set by either the album result or the camera
     * result, and postAvatar reads the final bitmap from it.
     */
    private Uri imageUri;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avatar);

        // Read before initView, because initView hands it to Glide straight away.
        imagePath = getIntent().getStringExtra("imagePath");
        setTitle("选择头像");
        initView();

        //运行时申请存储权限
        int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // hasPermissions turns true either here, when the grant already exists, or later in
        // onRequestPermissionsResult; onClick checks it before opening the picker.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE }, CODE_FOR_WRITE_PERMISSION);
        } else {
            hasPermissions = true;
        }
    }

    /**
     * Starts false, so until a grant arrives the camera button only shows a toast.
     */
    private boolean hasPermissions = false;

    private static final int CODE_FOR_WRITE_PERMISSION = 666;


    private void initView() {
        image = findViewById(R.id.image);

        Glide
                .with(this)
                .load(imagePath)
                .placeholder(R.color.color_bbbbbb)
                .into(image);
        findViewById(R.id.selectCameraBtn).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.selectCameraBtn:
                if(hasPermissions){
                    SelectImageDialog dialog = new SelectImageDialog(this, new SelectImageDialog.OnItemClickListener() {
                        @Override
                        public void onClick(SelectImageDialog dialog, int which) {
                            dialog.dismiss();
                            // which 0 is the camera and 1 the album; any other index dismisses the
                            // dialog and does nothing.
                            switch (which) {
                                case 0://拍照
                                    takeAPicture();
                                    break;
                                case 1://相册

                                    Intent intent = new Intent(SelectAvatarActivity.this, SelectImageActivity.class);
                                    // A limit of 1 keeps the returned list to a single item, which
                                    // onActivityResult reads at index 0.
                                    intent.putExtra("limit", 1);
                                    // Request code 110 marks the album result in onActivityResult.
                                    startActivityForResult(intent, 110);

                                    break;
                            }
                        }
                    });

                    dialog.show();
                }else{
                    Toast.makeText(this,"该相册需要赋予访问存储的权限，不开启将无法正常工作！",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void takeAPicture() {
        // A fresh UUID names each shot, so a new photo never overwrites an earlier one in the
        // cache directory.
        photoPath = Constant.CACHE_DIR_IMAGE + "/" + CommonUtils.getUUID();
        photoFile = new File(photoPath);

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra("orientation", 0);
        // With EXTRA_OUTPUT the camera writes the full image to photoFile, so the REQUEST_CAMERA
        // branch reads the file and never looks at the returned intent.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(photoFile));

        startActivityForResult(intentCamera, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only one permission is requested, so index 0 is the only entry checked; an interrupted
        // request gives empty arrays and counts as refused.
        if(requestCode == CODE_FOR_WRITE_PERMISSION){
            //用户同意使用write
            if(grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasPermissions = true;
            }else{
                //用户不同意，向用户展示该权限作用
                if (ActivityCompat.shouldShowRequestPermissionRationale(SelectAvatarActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // On refusal the screen closes in every case: here at once, or in the else
                    // branch after either dialog button.
                    finish();
                }else{
                    AlertDialog dialog = new AlertDialog.Builder(this).setMessage("该相册需要赋予访问存储的权限，不开启将无法正常工作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
                    dialog.show();
                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeps the photo path if the process is killed while the camera app is in front. Without
        // it, the camera result would reach getUriForFile with a null file and throw. imageUri is
        // kept likewise for the crop app's result, which postAvatar reads.
        if(photoFile!= null && photoFile.getAbsolutePath() != null)
            savedInstanceState.putString("photoFilePath", photoFile.getAbsolutePath());
        savedInstanceState.putParcelable("imageUri", imageUri);

        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null when no photo was taken before the state was saved; photoFile then stays as it is.
        String photoFilePath = savedInstanceState.getString("photoFilePath");
        if (photoFilePath != null) {
            photoFile = new File(photoFilePath);
        }
        imageUri = savedInstanceState.getParcelable("imageUri");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results from the album, camera or crop step are ignored and leave the screen
        // open.
        if (resultCode == RESULT_OK) {

            if (requestCode == 110) {
                selectedImages = (ArrayList<AlbumItem>) data.getSerializableExtra("images");
                AlbumItem albumItem = selectedImages.get(0);

                // The picked file goes through getUriForFile, so on API 24 and later the crop step
                // gets a content Uri rather than a file path.
                imageUri = getUriForFile(new File(albumItem.getFilePath()));
                BitmapUtils.createPhotoCrop(this, imageUri);

            } else if(requestCode == REQUEST_CAMERA){
                imageUri = getUriForFile(photoFile);
                BitmapUtils.createPhotoCrop(this, imageUri);
            }else if (requestCode == 2001) {
                // postAvatar runs only when the 2001 result has data; it reads imageUri, not the
                // intent.
                if (data != null) {
                    postAvatar();
                }
            }

        }
    }

    private void postAvatar() {
        // The bitmap comes from imageUri, the Uri last handed to createPhotoCrop.
        Bitmap bitmap = BitmapUtils.getBitmapFromUri(this, imageUri);
        // The server gets a data URL: the fixed jpg prefix followed by the base64 of the bitmap.
        String bitmap64 = "data:image/jpg;base64,"+BitmapUtils.Bitmap2Base64(bitmap);

        final String imgUrl = OkUtils.base_php + "?m=mobile&c=Avatar&a=alter";

        OkHttpUtils
                .postString()
                .url(imgUrl)
                .content(new Gson().toJson(new Avatar(bitmap64,CommonUtils.getToken())))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; the user sees no message and the screen
                        // stays open.
                        Log.i("图片onError:  ",e.getMessage()+"  url:"+imgUrl);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("图片response:  ",response+"  url:"+imgUrl);
                        // Parsed as a raw EntityObject; getResponseBody is then used as the new
                        // avatar's image URL.
                        EntityObject<String> object = new Gson().fromJson(response,EntityObject.class);
                        // 1000 is the success code. Any other code shows a failure toast and keeps
                        // the screen open for another try.
                        if(object.getCode() == 1000){
                            Glide
                                    .with(SelectAvatarActivity.this)
                                    .load(object.getResponseBody())
                                    .placeholder(R.color.color_bbbbbb)
                                    .into(image);
                            // Other screens learn the new avatar URL from this event before the
                            // screen finishes.
                            EventBus.getDefault().post(new UploadImageBeanEvent(object.getResponseBody(),0));
                            finish();
                        }else {
                            Toast.makeText(SelectAvatarActivity.this,"头像修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private static Uri getUriForFile(File file) {
        if (file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(App.getInstance(), "com.zenrodex.fccx.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
