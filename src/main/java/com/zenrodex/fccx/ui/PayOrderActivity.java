/*
 * Shows the amount due for an order passed in through the intent, lets the user choose Alipay or
 * WeChat, and starts payment on the chosen channel. A positive amount goes either through the
 * Alipay SDK on a background thread or to the WeChat app with server-supplied prepay parameters. A
 * zero or negative amount is settled by a single server call instead. The isAliPay flag is shared
 * by the click handler, the checkbox listener and every result path, which report it as type 0 for
 * Alipay and 1 for WeChat. Successful outcomes end in toPayFinish, which opens the finish screen
 * and closes this one.
 */
package com.zenrodex.fccx.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.PayOrderBean;
import com.zenrodex.fccx.event.PayResultEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.pay.AliPayUtils;
import com.zenrodex.fccx.pay.PayResult;
import com.zenrodex.fccx.pay.WeChatBean;
import com.zenrodex.fccx.pay.WeChatUtils;
import com.zenrodex.fccx.utils.CalculateUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

/**
 * Acts as its own checkbox listener and, through the base class, as the click listener for the two
 * channel rows and the pay button handled in onClick.
 */
public class PayOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Read from the intent in onCreate and used for the amount, pay_sn and order_sn, so it must be
     * present before initView runs.
     */
    private PayOrderBean mPayOrderBean;
    private CheckBox checkAli, checkWeChat;
    /**
     * True means Alipay; onCheckedChanged and selectPayType keep it in step with the two
     * checkboxes.
     */
    private boolean isAliPay;
    private TextView money;

    /**
     * Stores the order under "payOrderBean", the key onCreate reads back with
     * getSerializableExtra.
     */
    public static void startAct(Context context, PayOrderBean payOrderBean) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("payOrderBean", payOrderBean);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setTitle("支付订单");


        // Stays null if the activity is started without this extra, and initView then throws on
        // the first getter.
        mPayOrderBean = (PayOrderBean) getIntent().getSerializableExtra("payOrderBean");

        initView();
    }

    private void initView() {
        money = findViewById(R.id.money);
        setMoney(money, CalculateUtils.formatDouble(mPayOrderBean.getOrder_pay_amount()));

        checkAli = findViewById(R.id.checkAli);
        checkWeChat = findViewById(R.id.checkWeChat);
        checkAli.setOnCheckedChangeListener(this);
        checkWeChat.setOnCheckedChangeListener(this);

        findViewById(R.id.llALiPay).setOnClickListener(this);
        findViewById(R.id.llWeChat).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);
        // Alipay is the default; selectPayType runs after the listeners are attached, so
        // onCheckedChanged fires as well and sets the same value.
        isAliPay = true;
        selectPayType();
    }

    /**
     * Builds label + amount + unit with three styled ranges: a grey 10dp label, a bold red 16dp
     * amount and a grey 10dp unit. For amount "12.50" the label covers indices 0–3, the amount 3–8
     * and the unit 8–9.
     */
    private void setMoney(TextView title, String amount) {
        String label = "合计:";
        String unit = "元";
        SpannableStringBuilder spValue = new SpannableStringBuilder(label + amount + unit);
        spValue.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        spValue.setSpan(new AbsoluteSizeSpan(10, true), 0, label.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spValue.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f34b55)), label.length(), (label + amount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        spValue.setSpan(new StyleSpan(Typeface.BOLD), label.length(), (label + amount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
        spValue.setSpan(new AbsoluteSizeSpan(16, true), label.length(), (label + amount).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spValue.setSpan(new AbsoluteSizeSpan(10, true), (label + amount).length(), (label + amount + unit).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The end index adds the same three strings in a different order, so it still equals the
        // full text length.
        spValue.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), (label + amount).length(), (label + unit + amount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        title.setText(spValue);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.payBtn:
                // A zero or negative amount skips both SDKs and uses payForSpecial with the code
                // for the selected channel.
                if (Double.valueOf(mPayOrderBean.getOrder_pay_amount()) > 0) {
                    if (isAliPay) {
                        ALiPay();
                    } else {
                        WeChatPay();
                    }
                } else {
                    if (isAliPay) {
                        payForSpecial("alipay");
                    } else {
                        payForSpecial("wxpay");
                    }
                }
                break;
            case R.id.llALiPay:
                isAliPay = true;
                selectPayType();
                break;
            case R.id.llWeChat:
                isAliPay = false;
                selectPayType();
                break;
        }
    }

    //支付金额为0时的支付
    private void payForSpecial(String paymentCode) {
        // Asks the server to settle the order by pay_sn and channel code. Success goes straight to
        // the finish screen; failure only shows a toast, so the user can press pay again.
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getPayForSpecialOrderParams(mPayOrderBean.getPay_sn(), paymentCode)
                , new TypeToken<EntityObject<String>>() {
                }.getType(), new ResultCallBackListener<String>() {

                    @Override
                    public void onFailure(int errorId, String msg) {
                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        toPayFinish(true);
                    }
                });
    }

    /**
     * Fetches WeChat prepay parameters for pay_sn and, if WeChat is supported, sends a PayReq to
     * the WeChat app. No result is read here; a success is acted on only when a PayResultEvent
     * reaches onEventMainThread.
     */
    private void WeChatPay() {
        //获取参数
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getWeChatPayParams(mPayOrderBean.getPay_sn())
                , new TypeToken<EntityObject<WeChatBean>>() {
                }.getType(), new ResultCallBackListener<WeChatBean>() {

                    @Override
                    public void onFailure(int errorId, String msg) {
                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(EntityObject<WeChatBean> response) {
                        WeChatBean mWeChatBean = response.getResponseBody();
                        if (!WeChatUtils.IsWXSupport(PayOrderActivity.this)) {
                            Toast.makeText(PayOrderActivity.this, "没有安装微信App", Toast.LENGTH_SHORT).show();
                        } else {
                            IWXAPI api = WeChatUtils.CreateWXAPI(PayOrderActivity.this);
                            // The timestamp is appended to an empty string because CreatePayReq
                            // takes it as text.
                            PayReq payReq = WeChatUtils.CreatePayReq(mWeChatBean.getMch_id(), mWeChatBean.getPrepay_id(), mWeChatBean.getNonce_str(), mWeChatBean.getKey(), mWeChatBean.getTimestamp() + "");
                            api.sendReq(payReq);
                        }
                    }
                });


    }

    /**
     * Pushes the flag into both boxes. Each setChecked(true) re-enters onCheckedChanged, which
     * writes the same value, so the calls settle without looping.
     */
    private void selectPayType() {
        checkAli.setChecked(isAliPay);
        checkWeChat.setChecked(!isAliPay);
    }


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void ALiPay() {
        // Payment stops unless an app id and at least one signing key are set; the dialog's button
        // closes the whole screen.
        if (TextUtils.isEmpty(AliPayUtils.getAppId()) || (TextUtils.isEmpty(AliPayUtils.getRsa2Private()) && TextUtils.isEmpty(AliPayUtils.getRsaPrivate()))) {
            new AlertDialog.Builder(this)
                    .setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        // 完整的符合支付宝参数规范的订单信息
        String outtradeno = mPayOrderBean.getPay_sn();
        // A non-empty RSA2 key takes precedence; otherwise the RSA key is used for signing, and
        // the check above ensures one of the two is non-empty.
        boolean rsa2 = (AliPayUtils.getRsa2Private().length() > 0);

        Map<String, String> params = AliPayUtils.buildOrderParamMap("" + mPayOrderBean.getOrder_pay_amount(), "飞车出行平台", "飞车出行平台", outtradeno, rsa2);
        String orderParam = AliPayUtils.buildOrderParam(params);
        System.out.println("待支付的订单数据orderParam ：" + orderParam);
        String sign = AliPayUtils.getSign(params, rsa2 ? AliPayUtils.getRsa2Private() : AliPayUtils.getRsaPrivate(), rsa2);
        // The SDK receives the order parameters followed by "&" and the signature.
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread.
                // The result map returns to the main thread through mHandler, tagged SDK_PAY_FLAG.
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that links the pay thread's result to the matching case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built during field initialisation on the main thread, so handleMessage runs on the UI
     * thread, where the toast and the event post can run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    System.out.println("支付结果:" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is posted as an event instead of calling toPayFinish directly,
                        // so Alipay results follow the same path as other posters of
                        // PayResultEvent.
                        EventBus.getDefault().post(new PayResultEvent(isAliPay ? 0 : 1, true));
                    } else {
                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView.getId() == R.id.checkWeChat) {
                isAliPay = false;
                checkAli.setChecked(false);
            } else {
                isAliPay = true;
                checkWeChat.setChecked(false);
            }
        }
    }


    /**
     * Passes the amount, channel type (0 Alipay, 1 WeChat), success flag and order_sn to
     * PayFinishActivity, then finishes so Back does not return to the pay screen.
     */
    private void toPayFinish(Boolean isSucc) {
        Intent intent = new Intent(this, PayFinishActivity.class);
        intent.putExtra("money", mPayOrderBean.getOrder_pay_amount());
        intent.putExtra("type", isAliPay ? 0 : 1);
        intent.putExtra("isSucc", isSucc);
        intent.putExtra("orderNo", mPayOrderBean.getOrder_sn());
        startActivity(intent);
        finish();
    }

    /**
     * Delivered on the main thread; success opens the finish page, and failure shows a toast and
     * stays here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(PayResultEvent payResultEvent) {
        if (payResultEvent.isSucc) {
            toPayFinish(payResultEvent.isSucc);
        } else {
            Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
