/*
 * Settings screen whose rows are bound by ButterKnife. onViewClicked sends each row to its screen
 * or to the dialer. Every onResume re-requests the user information, keeps it in user and shows
 * its telephone. The change-phone and customer-service rows depend on that data. A FinsihEvent
 * whose getType is true closes the screen.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.User;
import com.zenrodex.fccx.event.FinsihEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SetActivity extends BaseActivity {

    @BindView(R.id.wechat_notifications)
    RelativeLayout wechatNotifications;
    @BindView(R.id.map_ic)
    ImageView mapIc;
    @BindView(R.id.default_navigation)
    RelativeLayout defaultNavigation;
    @BindView(R.id.customer_service)
    RelativeLayout customerService;
    @BindView(R.id.emergency_contact)
    RelativeLayout emergencyContact;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.phone_iv)
    ImageView phoneIv;
    @BindView(R.id.change_phone)
    RelativeLayout changePhone;
    @BindView(R.id.feedback_feedbac)
    RelativeLayout feedbackFeedbac;
    @BindView(R.id.llAbout)
    RelativeLayout llAbout;
    private Context context;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        // mContext is set here because the click intents and the request in onResume use it.
        mContext = this;
        setTitle("设置");
    }

    /**
     * default_navigation is bound to this handler but has no case in the switch, so tapping it
     * does nothing.
     */
    @OnClick({R.id.change_phone, R.id.wechat_notifications, R.id.emergency_contact, R.id.customer_service, R.id.feedback_feedbac, R.id.llAbout, R.id.default_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // user is set only by the request in onResume. This case and customer_service both
            // read it, and do nothing before it has come in.
            case R.id.change_phone:
                if (user == null) {
                    break;
                }
                // The member's mobile number goes to PhoneActivity under the "phone" extra.
                startActivity(new Intent(mContext, PhoneActivity.class).putExtra("phone", user.getMember_mobile()));
                break;
            case R.id.wechat_notifications:
                startActivity(new Intent(mContext, WechatNoticeActivity.class));
                break;
            case R.id.emergency_contact:
                startActivity(new Intent(mContext, EmergencyContactActivity.class));
                break;
            case R.id.customer_service:
                if (user == null) {
                    break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in and places no call
                // itself. The number dialed is the same us_telephone shown in the phone view.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + user.getUs_telephone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.feedback_feedbac:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.llAbout:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
        }
    }

    /**
     * The request runs on every resume, so user and the phone text are re-fetched after returning
     * from any screen opened here.
     */
    @Override
    public void onResume() {
        super.onResume();
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getBaseParams("UserInformation", "index"),
                new TypeToken<EntityObject<User>>() {
                }.getType(), new ResultCallBackListener<User>() {
                    // A failure keeps the previous user; if none has loaded yet, the change-phone
                    // and customer-service rows stay inert.
                    @Override
                    public void onFailure(int errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<User> response) {
                        user = response.getResponseBody();
                        // The same telephone that customer_service dials is shown in this row.
                        phone.setText(user.getUs_telephone());
                    }


                });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(FinsihEvent event) {
        // Only events whose getType is true close the screen; false ones are ignored.
        if (event.getType()) {
            finish();
        }
    }
}
