/*
 * Collects the company name, contact person, phone and extra notes for a long-term service order,
 * then submits it. The order bean comes from the caller of StartAct as a serializable extra.
 * onClick checks all four fields, copies them into that bean, and createLongServiceOrder sends it.
 * The response body is taken as the order number, wrapped in a PayOrderBean and passed to
 * PayResultActivity.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CreateLongServiceOrderBean;
import com.zenrodex.fccx.bean.PayOrderBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

/**
 * 填写联系人信息，用于创建长包订单
 */
public class ContactInfoActivity extends BaseActivity {

    private EditText enterpriseEdit, contactsEdit, phoneEdit, extraEdit;
    private String enterpriseName, contactsName, phoneNum, extraInfo;

    private CreateLongServiceOrderBean mCreateLongServiceOrderBean;

    /**
     * The "mCreateOrderBean" key must match the one onCreate reads, or the bean arrives as null.
     */
    public static void StartAct(Context mContext, CreateLongServiceOrderBean bean) {
        Intent intent = new Intent(mContext, ContactInfoActivity.class);
        intent.putExtra("mCreateOrderBean", bean);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        setTitle("联系信息");
        // The bean received here is filled in by onClick and then sent as the order.
        mCreateLongServiceOrderBean = (CreateLongServiceOrderBean) getIntent().getSerializableExtra("mCreateOrderBean");
        initView();
    }

    private void initView() {
        enterpriseEdit = findViewById(R.id.enterpriseEdit);
        contactsEdit = findViewById(R.id.contactsEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        extraEdit = findViewById(R.id.extraEdit);

        // The activity itself handles the click, through the onClick override below.
        findViewById(R.id.postBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calling super first keeps BaseActivity's own click handling for its views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.postBtn:
                enterpriseName = enterpriseEdit.getText().toString();
                contactsName = contactsEdit.getText().toString();
                phoneNum = phoneEdit.getText().toString();
                extraInfo = extraEdit.getText().toString();
                // All four fields are required, notes included; the first empty one shows a hint
                // and stops. The phone number gets no format check.
                if (TextUtils.isEmpty(enterpriseName)) {
                    hint("请输入企业名称");
                    return;
                }
                if (TextUtils.isEmpty(contactsName)) {
                    hint("请输入联系人信息");
                    return;
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    hint("请输入联系人电话号码");
                    return;
                }
                if (TextUtils.isEmpty(extraInfo)) {
                    hint("请输入补充说明");
                    return;
                }
                // The bean is written only after every check passes, so a rejected form leaves it
                // unchanged.
                mCreateLongServiceOrderBean.setCompanyName(enterpriseName);
                mCreateLongServiceOrderBean.setCompanyUser(contactsName);
                mCreateLongServiceOrderBean.setPhone(phoneNum);
                mCreateLongServiceOrderBean.setSupplement(extraInfo);

                createLongServiceOrder();
                break;
        }
    }

    private void hint(String text) {
        Toast.makeText(ContactInfoActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    private void createLongServiceOrder() {
        OkUtils.getInstances().httpPhpGet(this,
                this,
                PhpParamsUtils.getInstances().createLongServiceOrderParams(mCreateLongServiceOrderBean),
                new TypeToken<EntityObject<String>>() {
                }.getType(),

                new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        // The server's message is shown and the form stays open for another
                        // attempt.
                        hint(msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        PayOrderBean bean = new PayOrderBean();
                        // The response body is used as the new order's order_sn.
                        bean.setOrder_sn(response.getResponseBody());

                        PayResultActivity.startAct(ContactInfoActivity.this, bean);
                        // Finishing here means going back from the payment screen skips this form.
                        finish();
                    }
                });

    }
}
