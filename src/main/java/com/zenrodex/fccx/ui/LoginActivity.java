/*
 * Signs a user in by phone number and SMS code. Pressing the code button checks the number, starts
 * a 60-second countdown on the button and requests a code. The reply to that request decides
 * whether the login button goes through registration or plain login, and the choice is kept in
 * isRegisteredLogin. Both routes store the token, mobile number and push alias and tag, then
 * getInfo loads the profile and closes the screen. The countdown timer and its task are shared
 * state that setCanGetPin resets, including when the screen is destroyed.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.LoginBean;
import com.zenrodex.fccx.bean.User;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.OutLoginCallBackListener;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.manager.GouldManager;
import com.zenrodex.fccx.utils.CommonUtils;
import com.zenrodex.fccx.utils.DeviceUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener, OutLoginCallBackListener {
    /**
     * timer and repeat exist only while a countdown runs; otherwise both are null, and
     * setCanGetPin cancels and clears them.
     */
    private Timer timer;
    private Repeat repeat;
    /**
     * Seconds left on the countdown; set back to 60 whenever the button becomes usable again.
     */
    private int time = 60;
    private EditText editPhone, editCode;
    private TextView codeBtn;

    /**
     * phone and code follow the two fields through their text watchers and are read again on each
     * click; out holds the "out" intent extra.
     */
    private String phone, code, out;

    /**
     * State of the agreement checkbox. It starts true, so login is allowed until the box is
     * unticked.
     */
    private boolean isCheck = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setTitle("用户登录");

        out = getIntent().getStringExtra("out");

        initView();
    }


    /**
     * Set by the SMS-code reply: true sends the login button to register, false to Login. It stays
     * false if no code was requested, and it keeps its value if the reply is neither "register"
     * nor "login".
     */
    private boolean isRegisteredLogin = false;

    private void initView() {
        editPhone = findViewById(R.id.editPhone);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = editPhone.getText().toString();
            }
        });

        editCode = findViewById(R.id.editCode);
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = editCode.getText().toString();
            }
        });

        codeBtn = findViewById(R.id.codeBtn);
        codeBtn.setOnClickListener(this);

        CheckBox check = findViewById(R.id.check);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
            }
        });

        findViewById(R.id.loginBtn).setOnClickListener(this);

        // The agreement view has its own listener, so it opens the web page without the phone
        // checks in onClick.
        findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.agreement:
                        WebActivity.startWeb(LoginActivity.this, "agreeMent.html?", "用户协议", "");
                        break;
                }
            }
        });
    }


    /**
     * Back moves the whole task to the background before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(false);
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the code button clickable again with its original label and stops any running
     * countdown; with no countdown running, the null checks leave only the label and counter
     * reset.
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

    @Override
    public void onClick(View v) {
        // Only backIv skips validation; every other click first needs a non-empty phone number
        // that passes CommonUtils.isMobileNO.
        if (v.getId() == R.id.backIv) {
            finish();
        } else {
            phone = editPhone.getText().toString();
            code = editCode.getText().toString();

            if (TextUtils.isEmpty(phone)) {
                hint("请输入手机号码!");
            } else if (!CommonUtils.isMobileNO(phone)) {
                hint("手机号码格式有误!");
            } else {
                switch (v.getId()) {
                    case R.id.codeBtn:
                        // The countdown starts as soon as the request is sent, whatever the reply,
                        // and the button stays unclickable until the countdown ends.
                        timer = new Timer();
                        repeat = new Repeat();
                        // Delay 0 and period 1000 ms: the first tick runs at once and shows 59,
                        // the button counts 59 down to 1, and at 0 it is reset, about 60 seconds
                        // in all.
                        timer.schedule(repeat, 0, 1000);
                        codeBtn.setClickable(false);
                        getSmsCode();
                        break;
                    case R.id.agreement:
                        WebActivity.startWeb(this, "agreeMent.html?", "用户协议", "");
                        break;
                    case R.id.loginBtn:
                        if (TextUtils.isEmpty(code)) {
                            hint("请输入验证码!");
                        } else if (!isCheck) {
                            hint("请同意协议!");
                        } else {
                            // The route follows the most recent SMS-code reply.
                            if (isRegisteredLogin) {
                                register();
                            } else {
                                Login();
                            }
                        }
                        break;
                }
            }
        }
    }


    /**
     * Runs on the timer's thread, so each tick posts its work to the UI thread before changing
     * time or the button.
     */
    class Repeat extends TimerTask {
        @Override
        public void run() {
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time--;
                    codeBtn.setText(time + "秒后重新发送");
                    // At zero the countdown cancels its own timer through setCanGetPin and makes
                    // the button usable again.
                    if (time == 0) {
                        setCanGetPin();
                    }
                }
            });
        }
    }

    private void hint(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    private void getSmsCode() {
        // The success hint shows before the body is read; the body string then decides
        // isRegisteredLogin.
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getSnsParams(phone, "isRegisteredLogin"),
                new TypeToken<EntityObject<String>>() {}.getType(), new ResultCallBackListener<String>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        hint(msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<String> response) {
                        hint("短信处理成功,请耐心等待");
                        String isRegisteredStr = response.getResponseBody();
                        if (!TextUtils.isEmpty(isRegisteredStr)) {
                            if (isRegisteredStr.equals("register")) {
                                isRegisteredLogin = true;
                            } else if (isRegisteredStr.equals("login")) {
                                isRegisteredLogin = false;
                            }
                        }
                    }
                });
    }

    private void Login() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getLoginParams(phone, code),
                new TypeToken<EntityObject<LoginBean>>() {}.getType(), new ResultCallBackListener<LoginBean>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        hint(msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<LoginBean> response) {
                        LoginBean bean = response.getResponseBody();
                        // The token, mobile number, alias "fccx" plus member id, and register city
                        // as tag are all stored before getInfo requests the profile.
                        CommonUtils.putToken(bean.getMember_token());
                        CommonUtils.putMobile(phone);
                        CommonUtils.setJPushAlias("fccx" + bean.getMember_id());
                        CommonUtils.setJPushTag(bean.getMember_register_city());
                        getInfo();
                    }
                });
    }


    private void register() {
        // Registration sends device ids and the cached latitude and longitude; without a cached
        // location no request is sent and no hint appears.
        AMapLocation aMapLocation = GouldManager.getInstance().getAMapLocation();
        if (aMapLocation != null) {
            OkUtils.getInstances().httpPhpGet(this, this,
                    PhpParamsUtils.getInstances().getRegisterParams(phone, code, DeviceUtils.getUniqueId(LoginActivity.this),
                            DeviceUtils.getIMEI(LoginActivity.this), aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                    new TypeToken<EntityObject<LoginBean>>() {}.getType(), new ResultCallBackListener<LoginBean>() {
                        @Override
                        public void onFailure(int errorId, String msg) {
                            hint(msg);
                        }

                        @Override
                        public void onSuccess(EntityObject<LoginBean> response) {
                            // Once the account is created, the same storing steps as in Login
                            // follow.
                            LoginBean bean = response.getResponseBody();
                            CommonUtils.putToken(bean.getMember_token());
                            CommonUtils.putMobile(phone);
                            CommonUtils.setJPushAlias("fccx" + bean.getMember_id());
                            CommonUtils.setJPushTag(bean.getMember_register_city());
                            getInfo();
                        }
                    });
        }
    }


    /**
     * Loads the user profile after login or registration. Only a success stores the approval flags
     * and finishes the activity; a failure leaves the screen open and shows the error.
     */
    private void getInfo() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getBaseParams("UserInfo", "index"),
                new TypeToken<EntityObject<User>>() {}.getType(), new ResultCallBackListener<User>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        hint(msg);
                    }

                    @Override
                    public void onSuccess(EntityObject<User> response) {
                        User user = response.getResponseBody();
                        CommonUtils.putDriverApprove(user.getIf_driving_approve());
                        CommonUtils.putIdCardApprove(user.getIf_card_approve());
                        finish();
                    }
                });
    }


    @Override
    public void onOutLogin() {
        // This activity is passed as the OutLoginCallBackListener of each request here, and on
        // that callback the stored token is cleared.
        CommonUtils.putToken("");
    }

    @Override
    protected void onDestroy() {
        // the countdown ends with the screen
        setCanGetPin();
        super.onDestroy();
    }
}
