/*
 * Shows the order number of a paid order. startAct places the order in the intent under
 * "payOrderBean", and onCreate reads it back and writes its order_sn, with a label prefix, into
 * the orderNo view.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.PayOrderBean;

/**
 * 支付结果页
 */

public class PayResultActivity extends BaseActivity {
    private TextView orderSn;
    private PayOrderBean mPayOrderBean;

    public static void startAct(Context context, PayOrderBean payOrderBean) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("payOrderBean", payOrderBean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitle("订单支付成功");
        // Null if the activity is started without this extra, and the setText line below then
        // throws.
        mPayOrderBean = (PayOrderBean) getIntent().getSerializableExtra("payOrderBean");
        orderSn = findViewById(R.id.orderNo);
        orderSn.setText("订单号:" + mPayOrderBean.getOrder_sn());

    }
}
