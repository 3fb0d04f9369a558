/*
 * Shows the result of a payment using values passed in the launching Intent: the amount, the
 * payment type, the order number and a success flag. onCreate reads all extras before initView,
 * because initView uses them to choose the hint, the icon and the payment label. After a
 * successful payment, getPeccancy fetches text for the order and shows it in the peccancy view.
 * After a failed payment, that row is hidden instead. The confirm button opens MainActivity with 2
 * and closes this screen.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.CalculateUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PayFinishActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPay;
    private TextView hint, money, payType, orderNo, peccancy;
    private int type;
    private String moneyStr, orderNoStr;
    private boolean isSucc;

    private LinearLayout llPeccancy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);
        setTitle("支付完成");
        Intent intent = getIntent();
        // A missing "money" extra defaults to 0, and that value is still formatted and displayed.
        moneyStr = CalculateUtils.formatDouble(intent.getDoubleExtra("money", 0));
        // The default of -1 falls into the non-1 branch of initView, so it gets the second payment
        // label.
        type = intent.getIntExtra("type", -1);
        orderNoStr = intent.getStringExtra("orderNo");
        isSucc = intent.getBooleanExtra("isSucc", false);
        initView();
        if (isSucc) {
            getPeccancy();
        } else {
            llPeccancy.setVisibility(View.GONE);
        }
    }

    private void getPeccancy() {
        Type type = new TypeToken<EntityObject<String>>() {
        }.getType();
        // The order number from the Intent is the only request parameter, and the response body is
        // read as a plain String.
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getPeccancyParams(orderNoStr), type, new ResultCallBackListener<String>() {
            @Override
            public void onFailure(int errocode, String res) {
            }

            @Override
            public void onSuccess(EntityObject<String> response) {
                peccancy.setText(response.getResponseBody());

            }
        });

    }

    private void initView() {
        ivPay = findViewById(R.id.ivPay);
        hint = findViewById(R.id.hint);
        money = findViewById(R.id.money);
        payType = findViewById(R.id.payType);
        orderNo = findViewById(R.id.orderNo);
        peccancy = findViewById(R.id.peccancy);


        llPeccancy = findViewById(R.id.llPeccancy);

        findViewById(R.id.confirmBtn).setOnClickListener(this);

        // The success flag, read in onCreate, picks both the hint text and the icon.
        if (isSucc) {
            hint.setText("您已成功支付");
            ivPay.setImageResource(R.drawable.icon_right);
        } else {
            hint.setText("支付失败");
            ivPay.setImageResource(R.drawable.icon_error);
        }

        money.setText("￥" + moneyStr);
        // Only type 1 gets the first label; every other value, including the default -1, shows the
        // second.
        payType.setText(type == 1 ? "微信支付" : "支付宝支付");
        orderNo.setText(orderNoStr);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmBtn:
                // Opens MainActivity with 2 and then finishes, so this result screen is not left
                // on the back stack.
                MainActivity.startAct(this, 2);
                finish();
                break;
        }

    }

}
