/*
 * Shows the user's profile (avatar, nickname, phone, ID and driving-licence approval) and sends
 * each row to the screen that edits or verifies it. getInfo fetches the profile once in onCreate
 * into user, and initData then fills the views; the avatar row waits for that response, while the
 * other rows work from local state. Two EventBus handlers update the nickname and avatar on the
 * main thread when InfoEvent or UploadImageBeanEvent is posted, so edits show without another
 * fetch. Logging out posts LoginOutEvent, refreshes MainActivity if an instance exists and then
 * calls onOutLogin.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.User;
import com.zenrodex.fccx.event.InfoEvent;
import com.zenrodex.fccx.event.LoginOutEvent;
import com.zenrodex.fccx.event.UploadImageBeanEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.utils.AlertUtils;
import com.zenrodex.fccx.utils.CommonUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class InfoActivity extends BaseActivity {

    private ImageView avatar;
    private TextView nick;
    private TextView phone;
    private TextView idAuthentication;
    private TextView carAuthentication;
    private TextView credit;
    /**
     * Stays null until getInfo succeeds; the avatar row checks it before use.
     */
    private User user;
    private String nameStr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setTitle("个人信息");
        avatar = findViewById(R.id.avatar);
        nick = findViewById(R.id.nick);
        phone = findViewById(R.id.phone);
        idAuthentication = findViewById(R.id.idAuthentication);
        carAuthentication = findViewById(R.id.carAuthentication);
        credit = findViewById(R.id.credit);

        findViewById(R.id.llAvatar).setOnClickListener(this);
        findViewById(R.id.llNick).setOnClickListener(this);
        findViewById(R.id.llIdAuthentication).setOnClickListener(this);
        findViewById(R.id.llCarAuthentication).setOnClickListener(this);
        findViewById(R.id.llCredit).setOnClickListener(this);
        findViewById(R.id.llLogin).setOnClickListener(this);
        findViewById(R.id.loginOut).setOnClickListener(this);
        getInfo();
    }

    private void getInfo() {
        // Asks the UserInfo/index endpoint for a User body. A failure only shows a toast and
        // leaves user null.
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getBaseParams("UserInfo", "index"), new TypeToken<EntityObject<User>>() {
        }.getType(), new ResultCallBackListener<User>() {
            @Override
            public void onFailure(int errorId, String msg) {
                AlertUtils.toast(mContext, msg);
            }

            @Override
            public void onSuccess(EntityObject<User> response) {
                user = response.getResponseBody();
                initData();
            }
        });
    }

    private void initData() {
        // The colour placeholder shows while the image loads. The approval rows show the server's
        // text as it comes, not the local flags that onClick checks.
        Glide.with(this).load(user.getMember_avatar()).placeholder(R.color.color_bbbbbb).into(avatar);
        nick.setText(user.getMember_nickname());
        phone.setText(user.getMember_mobile());
        idAuthentication.setText(user.getIf_card_approve());
        carAuthentication.setText(user.getIf_driving_approve());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llAvatar:
                // user stays null until the profile has come in
                if (user == null) {
                    break;
                }
                Intent intent = new Intent(this, SelectAvatarActivity.class);
                intent.putExtra("imagePath",user.getMember_avatar());
                startActivity(intent);
                break;
            case R.id.llNick:
                EditInfoActivity.StartAct(this, EditInfoActivity.TYPE_NAME);
                break;
            case R.id.llPhone:
                EditInfoActivity.StartAct(this, EditInfoActivity.TYPE_PHONE);
                break;
            case R.id.llIdAuthentication:
                // Approval state comes from CommonUtils, not from user, so this row works before
                // the profile has loaded; once ID is approved a click does nothing.
                if (CommonUtils.getIdCardApprove()) {
                    return;
                }
                startActivity(new Intent(this, IdAuthenticationActivity.class));
                break;
            case R.id.llCarAuthentication:
                // Driving licence verification needs ID approval first: without it the user is
                // sent to ID verification, and with both approved a click does nothing.
                if (!CommonUtils.getIdCardApprove()) {
                    startActivity(new Intent(this, IdAuthenticationActivity.class));
                    return;
                }
                if (CommonUtils.getDriverApprove()) {
                    return;
                }
                startActivity(new Intent(this, DriverLicenseActivity.class));
                break;
            case R.id.llCredit:
                startActivity(new Intent(this, CreditActivity.class));

                break;
            case R.id.loginOut:
                // The event is posted and MainActivity refreshed before onOutLogin runs.
                EventBus.getDefault().post(new LoginOutEvent());
                if (MainActivity.instance != null) {
                    MainActivity.instance.refresh();
                }
                onOutLogin();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(InfoEvent event) {
        final String info = event.getInfo();
        // Only type 0 is handled, setting both nameStr and the nickname text; any other type is
        // ignored.
        switch (event.getType()) {
            case 0:
                nameStr=info;
                nick.setText(info);
                break;
        }
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(UploadImageBeanEvent event) {
        // Loads the image from the path in the event, so the avatar changes without fetching the
        // profile again.
        Glide.with(this).load(event.getPath()).placeholder(R.color.color_bbbbbb).into(avatar);
    }

}
