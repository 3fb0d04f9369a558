/*
 * Lets the user replace the account's mobile number: the typed number is checked locally, an SMS
 * code is requested for it, and the new number, the old number handed over by the launching screen
 * and the code are sent together. Requesting a code starts a one-second Timer whose Repeat task
 * counts the shared time field down on the UI thread and keeps the code button disabled until
 * setCanGetPin restores it. A successful change posts FinsihEvent(true) and then LoginOutEvent,
 * refreshes MainActivity when an instance exists, calls onOutLogin and closes the screen.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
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
import com.zenrodex.fccx.event.LoginOutEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.AlertUtils;
import com.zenrodex.fccx.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

//修改手机号
public class ChangePhoneActivity extends BaseActivity {


    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.codeBtn)
    TextView codeBtn;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.complete)
    TextView complete;
    /**
     * phoneStr and code are read again from the inputs on every click; oldmobile comes from the
     * "oldmobile" extra and is null if the launcher did not set it.
     */
    private String phoneStr, oldmobile, code;
    private Timer timer;
    private Repeat repeat;
    private Context context;
    /**
     * Seconds left before a new code may be requested; it starts at 60 and setCanGetPin puts it
     * back to 60.
     */
    private int time = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        context = this;
        // ChangecodeActivity sets this after the current number's code has been verified, and
        // setPhone sends it unchanged as the old number.
        oldmobile = getIntent().getStringExtra("oldmobile");
        setTitle("更改手机号");
    }

    /**
     * One handler serves both buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.codeBtn, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.codeBtn:
                phoneStr = phone.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    AlertUtils.toast(context, "请输入手机号码!");
                } else {
                    // The format check runs only after the empty check, so an empty field gets the
                    // enter-number prompt rather than the format error.
                    if (!CommonUtils.isMobileNO(phoneStr)) {
                        AlertUtils.toast(context, "手机号码格式有误!");
                    } else {
                        getSmsCode(phoneStr);
                    }
                }
                break;
            case R.id.complete:
                // Checks run in the order number empty, number format, code empty; the first one
                // that fails shows a toast and nothing is sent.
                phoneStr = phone.getText().toString();
                code = editCode.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    AlertUtils.toast(context, "请输入手机号码!");
                } else {
                    if (!CommonUtils.isMobileNO(phoneStr)) {
                        AlertUtils.toast(context, "手机号码格式有误!");
                    } else {
                        if (TextUtils.isEmpty(code)) {
                            AlertUtils.toast(context, "请输入验证码!");
                        } else {
                            setPhone(phoneStr, oldmobile, code);
                        }
                    }
                }
                break;
        }
    }

    private void getSmsCode(String phone) {
        // Sends the number with the "isNewVerify" flag; ChangecodeActivity makes the same call
        // with "isOldVerify" for the current number.
        OkUtils.getInstances().httpPhpGet(this,
                this,
                PhpParamsUtils.getInstances().getSnsParams(phone, "isNewVerify"),
                new TypeToken<EntityObject<String>>() {
                }.getType(),
                new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        AlertUtils.toast(context, msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button free for another try.
                        timer = new Timer();
                        repeat = new Repeat();
                        // Delay 0 and period 1000 ms make the first tick fire at once, so the
                        // button shows 59 straight away and reaches 0 after about 59 seconds.
                        timer.schedule(repeat, 0, 1000);
                        codeBtn.setClickable(false);
                        AlertUtils.toast(context, "短信处理成功,请耐心等待");
                        String results = response.getResponseBody();
                    }
                });
    }

    /**
     * The TimerTask runs on the Timer's background thread and only posts work to the UI thread, so
     * time and codeBtn are changed on the main thread alone.
     */
    class Repeat extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time--;
                    codeBtn.setText(time + "秒后重新发送");
                    // At zero, setCanGetPin replaces the countdown text with its own label
                    // straight away and stops the timer.
                    if (time == 0) {
                        setCanGetPin();
                    }
                }
            });
        }
    }

    /**
     * Restores the code button and stops the countdown. The null checks let it run when no
     * countdown is active, as happens from onDestroy.
     */
    private void setCanGetPin() {
        codeBtn.setText("获取验证码");
        codeBtn.setClickable(true);
        if (repeat != null) {
            repeat.cancel();
            repeat = null;
        }
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, so getSmsCode builds a new Timer and Repeat
            // for each request.
            timer.cancel();
            timer = null;
        }
        time = 60;
    }

    private void setPhone(String newmobile, String oldmobile, String smc) {
        OkUtils.getInstances().httpPhpGet(this,
                this,
                PhpParamsUtils.getInstances().setPhone(newmobile, oldmobile, smc),
                new TypeToken<EntityObject<String>>() {
                }.getType(),
                new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        AlertUtils.toast(context, msg);

                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        // ChangecodeActivity closes itself when it receives this event with a true
                        // type, so both screens of the change flow go away.
                        EventBus.getDefault().post(new FinsihEvent(true));
                        AlertUtils.toast(context, "修改成功");
                        if (MainActivity.instance != null) {
                            MainActivity.instance.refresh();
                        }
                        EventBus.getDefault().post(new LoginOutEvent());

                        if (MainActivity.instance != null) {
                            MainActivity.instance.refresh();
                        }
                        // Runs after both events are posted and after MainActivity is refreshed,
                        // and just before this screen finishes.
                        onOutLogin();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // the countdown ends with the screen
        setCanGetPin();
        super.onDestroy();
    }
}
