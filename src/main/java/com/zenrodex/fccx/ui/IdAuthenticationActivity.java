/*
 * Checks the user's real name against an ID card number with the server. The next button is wired
 * to the activity's onClick, which requires both fields to be non-empty and then sends them. On
 * success it records the approval through CommonUtils, opens AuthenticationResultActivity for the
 * ID type and closes this screen. An empty field or a server failure shows a short toast and
 * leaves the user here to correct the input.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;

public class IdAuthenticationActivity extends BaseActivity {


    private EditText editName;
    private EditText editIdNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_authentication);
        setTitle("实名认证");
        initView();
    }

    private void initView() {
        editName = findViewById(R.id.editName);
        editIdNo = findViewById(R.id.editIdNo);
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                String name = editName.getText().toString();
                // The name is checked before the ID number, so with both fields empty only the
                // name hint appears.
                if (TextUtils.isEmpty(name)) {
                    hint("请输入姓名！");
                    return;
                }
                String idNo = editIdNo.getText().toString();
                if (TextUtils.isEmpty(idNo)) {
                    hint("请输入身份证号码！");
                    return;
                }
                OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getAuthenticationParams(name, idNo), new TypeToken<EntityObject<String>>() {
                }.getType(), new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        hint(msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        // The approval is stored before the result screen opens, and finish
                        // afterwards removes this form from the back stack.
                        CommonUtils.putIdCardApprove("已认证");
                        AuthenticationResultActivity.StartAct(IdAuthenticationActivity.this, AuthenticationResultActivity.TYPE_ID);
                        finish();
                    }
                });
                break;
        }
    }


    private void hint(String hint) {
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    }
}
