/*
 * Edits one profile field, the nickname or the phone number, chosen by the "type" extra that
 * StartAct sets. onCreate uses set to configure the title, hint, input type and a MaxLengthWatcher
 * for that type. On post, save checks the input (and the phone format for TYPE_PHONE), submits it,
 * and on success posts an InfoEvent on the default EventBus for subscribers and finishes.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.event.InfoEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.utils.MaxLengthWatcher;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class EditInfoActivity extends BaseActivity{

    /**
     * Values for the "type" extra; any other value leaves the field unconfigured.
     */
    public static final int TYPE_NAME = 0;
    public static final int TYPE_PHONE = 1;

    private TextView typeTitle;
    private EditText edit;
    private TextView postBtn;
    private int type;

    public static void StartAct(Context context, int type){
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initView();
        // A missing extra gives -1, which matches neither branch, so no title, hint or length
        // limit is applied.
        type = getIntent().getIntExtra("type",-1);
        if (type == TYPE_NAME){
            set(InputType.TYPE_CLASS_TEXT, "姓名","姓名","请输入昵称",10);
        }else if (type == TYPE_PHONE){
            set(InputType.TYPE_CLASS_PHONE,"手机号码","手机号码","请输入手机号码",11);
        }
    }

    /**
     * A new watcher is added each time this runs; onCreate runs it at most once, capping names at
     * 10 characters and phone numbers at 11.
     */
    private void set(int inputType,String title, String hintTitle, String hint,int length) {
        setTitle(title);
        edit.setHint(hint);
        edit.setInputType(inputType);
        typeTitle.setText(hintTitle);
        edit.addTextChangedListener(new MaxLengthWatcher(length, edit));
    }

    private void initView(){
        typeTitle = findViewById(R.id.type);
        edit = findViewById(R.id.edit);
        postBtn = findViewById(R.id.postBtn);
        postBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.postBtn:
                // The button is made unfocusable before saving; the empty-input branch of save
                // makes it focusable again.
                postBtn.setFocusable(false);
                save();
                break;
        }
    }

    private void save() {
        final String info = edit.getText().toString();
        if (TextUtils.isEmpty(info)) {
            showHint("请输入信息!");
            postBtn.setFocusable(true);
        } else if (type == TYPE_PHONE && !CommonUtils.isMobileNO(info)) {
            showHint("手机号码格式不正确!");
        } else {
            // Only the text is sent; the field type is not included in the request.
            OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getEditParams(info), new TypeToken<EntityObject<String>>() {
            }.getType(), new ResultCallBackListener<String>() {
                @Override
                public void onFailure(int errorId, String msg) {
                    showHint(msg);
                }

                @Override
                public void onSuccess(EntityObject<String> response) {
                    // Subscribers receive the new value with 0 before this screen closes.
                    EventBus.getDefault().post(new InfoEvent(0,info));
                    finish();
                }
            });
        }
    }

    private void showHint(String hint) {
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    }
}
