/*
 * Verifies the user's driving licence. On create it fetches the user's real name and ID card
 * number from the server and displays them. Tapping next sends the typed file number together with
 * those two values; success records the approval locally, opens the result screen for TYPE_CAR and
 * closes this one. Submission needs the user from getData, so onClick refuses while it is still
 * null.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.User;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;

public class DriverLicenseActivity extends BaseActivity {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.idNo)
    TextView idNo;
    @BindView(R.id.driverNo)
    EditText driverNo;
    @BindView(R.id.next)
    TextView next;

    /**
     * Null until getData succeeds; onClick checks it before submitting.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_license);
        ButterKnife.bind(this);
        setTitle("驾驶证认证");
        initView();
        getData();
    }

    private void getData(){
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getUserCertifiedCheckParams(), new TypeToken<EntityObject<User>>() {
        }.getType(), new ResultCallBackListener<User>() {
            @Override
            public void onFailure(int errorId, String msg) {
                Toast.makeText(DriverLicenseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(EntityObject<User> response) {
                user = response.getResponseBody();
                name.setText(user.getMember_true_name());
                idNo.setText(user.getMember_cardnum());
            }
        });
    }

    private void initView() {
        // The activity is the listener, so taps reach the onClick override below.
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                String driverNoStr = driverNo.getText().toString();
                // Empty input is rejected before the loading check, so it gets the enter-number
                // hint even while the user is still loading.
                if (TextUtils.isEmpty(driverNoStr)){
                    Toast.makeText(this, "请输入档案编号!", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (user == null){
                    Toast.makeText(this, "正加载数据...", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Name and ID number come from the loaded user object, not from the TextViews, so
                // they match the server record.
                OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().CheckUserCertifiedParams(driverNoStr,user.getMember_true_name(),user.getMember_cardnum()), new TypeToken<EntityObject<String>>() {
                }.getType(), new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        Toast.makeText(DriverLicenseActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        // Stores "已认证" (verified) locally before the result screen opens.
                        CommonUtils.putDriverApprove("已认证");
                        AuthenticationResultActivity.StartAct(DriverLicenseActivity.this, AuthenticationResultActivity.TYPE_CAR);
                        // Finishing means going back from the result screen skips this form.
                        finish();
                    }
                });
                break;
        }
    }
}
