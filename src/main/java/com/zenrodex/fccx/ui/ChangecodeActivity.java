/*
 * Verifies the current mobile number before it may be changed. The number arrives as the "phone"
 * extra, a code is requested for it with the "isOldVerify" flag, and the server checks the code
 * the user types. The resend countdown works as in ChangePhoneActivity: a Timer drives Repeat,
 * which lowers time on the UI thread, and setCanGetPin restores the button. A successful check
 * opens ChangePhoneActivity with the number as "oldmobile", and this screen stays open until a
 * FinsihEvent with a true type arrives.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.event.FinsihEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.AlertUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

//验证码
public class ChangecodeActivity extends BaseActivity {


    @BindView(R.id.codeBtn)
    TextView codeBtn;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.complete)
    TextView complete;
    private String phone;
    private Context context;
    private String code;
    private Timer timer;
    private Repeat repeat;
    /**
     * Countdown seconds; 60 at start and after each reset.
     */
    private int time = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changecode);
        ButterKnife.bind(this);
        // The number is never typed on this screen; every request and the verification use this
        // value.
        phone = getIntent().getStringExtra("phone");
        context = this;
        setTitle("验证码");
    }

    private void getSmsCode(String phone) {
        OkUtils.getInstances().httpPhpGet(this,
                this,
                PhpParamsUtils.getInstances().getSnsParams(phone, "isOldVerify"),
                new TypeToken<EntityObject<String>>() {
                }.getType(),
                new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        AlertUtils.toast(context, msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        timer = new Timer();
                        repeat = new Repeat();
                        // The first tick fires at once, so the button shows 59 at once and is
                        // restored about 59 seconds later.
                        timer.schedule(repeat, 0, 1000);
                        codeBtn.setClickable(false);
                        AlertUtils.toast(context, "短信处理成功,请耐心等待");
                        String results = response.getResponseBody();
                    }
                });
    }

    /**
     * Each tick hands the decrement and the label update to the UI thread, where setCanGetPin also
     * runs when time reaches 0.
     */
    class Repeat extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time--;
                    codeBtn.setText(time + "秒后重新发送");
                    if (time == 0) {
                        setCanGetPin();
                    }
                }
            });
        }
    }

    @OnClick({R.id.codeBtn, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.codeBtn:
                // No empty or format check happens here; the number is whatever the launcher
                // passed in.
                getSmsCode(phone);
                break;
            case R.id.complete:
                code = editCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    AlertUtils.toast(context, "请输入验证码!");
                } else {
                    // Sends the stored number together with the code just read from the field.
                    verification();
                }
                break;
        }
    }

    /**
     * Resets the button and stops any countdown; the null checks make repeated calls harmless,
     * including the call from onDestroy.
     */
    private void setCanGetPin() {
        codeBtn.setText("获取验证码");
        codeBtn.setClickable(true);
        if (repeat != null) {
            repeat.cancel();
            repeat = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        time = 60;
    }

    private void verification() {
        OkUtils.getInstances().httpPhpGet(this,
                this,
                PhpParamsUtils.getInstances().verification(phone, code),
                new TypeToken<EntityObject<String>>() {
                }.getType(),
                new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        AlertUtils.toast(context, msg);

                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        // This screen is not finished here, so backing out of ChangePhoneActivity
                        // returns to it; it closes only through the FinsihEvent handler.
                        startActivity(new Intent(mContext, ChangePhoneActivity.class).putExtra("oldmobile", phone));
                    }
                });
    }

    //事件处理
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(FinsihEvent event) {
        // Only a true type closes the screen; FinsihEvent(false) is ignored.
        if (event.getType()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // the countdown ends with the screen
        setCanGetPin();
        super.onDestroy();
    }
}
