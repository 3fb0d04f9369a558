/*
 * Shows the signed-in member's profile page and routes taps on its rows to other screens. initView
 * runs once per inflated view to bind the text views and register this fragment as the click
 * handler. Every onResume re-fetches the member record, stores it in user and fills the nickname,
 * avatar, counts, violation hint and phone. onClick shares the user field, and its phone and
 * points rows do nothing until a record has arrived. Three event handlers keep the page in step
 * with avatar uploads, nickname edits and logout; the logout handler clears user again.
 */
package com.zenrodex.fccx.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseFragment;
import com.zenrodex.fccx.bean.User;
import com.zenrodex.fccx.event.InfoEvent;
import com.zenrodex.fccx.event.LoginOutEvent;
import com.zenrodex.fccx.event.UploadImageBeanEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.ui.AboutActivity;
import com.zenrodex.fccx.ui.CommentActivity;
import com.zenrodex.fccx.ui.CouponActivity;
import com.zenrodex.fccx.ui.InfoActivity;
import com.zenrodex.fccx.ui.IntegralActivity;
import com.zenrodex.fccx.ui.PeccancyActivity;
import com.zenrodex.fccx.ui.SetActivity;
import com.zenrodex.fccx.utils.GlideCircleTransform;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView nick, integral, coupon, comment, peccancyHint, phoneHint;
    private ImageView avatar;

    /**
     * Latest member record from the profile request; null before the first response and after
     * logout.
     */
    private User user;

    public MyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only once; a reused root is detached from its previous parent first,
        // because a view can have only one parent.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_my, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }


    public void initView() {
        nick = (TextView) findViewById(R.id.nick);
        avatar = (ImageView) findViewById(R.id.avatar);
        integral = (TextView) findViewById(R.id.integral);
        coupon = (TextView) findViewById(R.id.coupon);
        comment = (TextView) findViewById(R.id.comment);
        peccancyHint = (TextView) findViewById(R.id.peccancyHint);
        phoneHint = (TextView) findViewById(R.id.phoneHint);

        // Only the nickname itself is clickable; the other rows register their container layouts.
        nick.setOnClickListener(this);
        findViewById(R.id.llIntegral).setOnClickListener(this);
        findViewById(R.id.llCoupon).setOnClickListener(this);
        findViewById(R.id.llComment).setOnClickListener(this);
        findViewById(R.id.llPeccancy).setOnClickListener(this);
        findViewById(R.id.llAuthorization).setOnClickListener(this);
        findViewById(R.id.llPhone).setOnClickListener(this);
        findViewById(R.id.llAbout).setOnClickListener(this);
        findViewById(R.id.llset).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume, so returning from any screen opened here reloads the profile.
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getBaseParams("UserInformation", "index"), new TypeToken<EntityObject<User>>() {
        }.getType(), new ResultCallBackListener<User>() {

            @Override
            public void onFailure(int errorId, String msg) {
            }

            @Override
            public void onSuccess(EntityObject<User> entity) {
                // Only a successful response replaces user; a failure keeps whatever record and
                // views were shown before.
                user = entity.getResponseBody();
                nick.setText(user.getMember_nickname());
                // Shows the default avatar while the image loads and crops the image to a circle.
                Glide.with(mContext).load(user.getMember_avatar()).placeholder(R.drawable.avatar_default).transform(new GlideCircleTransform(mContext)).into(avatar);
                // Each count gets its own unit suffix, so a discount value "3" shows as "3张".
                setSpanStringText(integral, user.getMember_integral(), "分");
                setSpanStringText(coupon, user.getMember_discount(), "张");
                setSpanStringText(comment, user.getMember_comment(), "条");
                peccancyHint.setText(user.getMember_violation());
                phoneHint.setText(user.getUs_telephone());
            }
        });
    }

    /**
     * Shows the value large and dark and the unit small and grey. Example: value "12", unit "分"
     * gives "12分"; characters 0–2 in color_222222 at 18dp, character 2–3 in color_999999 at 10dp.
     * value must not be null: the concatenation would succeed but value.length() would throw.
     */
    private void setSpanStringText(TextView textView, String value, String unit) {
        SpannableStringBuilder sp = new SpannableStringBuilder(value + unit);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_222222)), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(18, true), 0, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), value.length(), (value + unit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10, true), value.length(), (value + unit).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(sp);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.nick:
                startActivity(new Intent(mContext, InfoActivity.class));
                break;
            case R.id.llPhone:
                // Without a loaded record there is no number to dial, so the tap is ignored.
                if (user == null) {
                    break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getUs_telephone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.llPeccancy:
                startActivity(new Intent(mContext, PeccancyActivity.class));
                break;
            case R.id.llAbout:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.llIntegral:
                // Same guard: the points screen needs the member's points, which only the loaded
                // record holds.
                if (user == null) {
                    break;
                }
                Intent integralIntent = new Intent(mContext, IntegralActivity.class);
                // The points value travels under the extra key "peccancy", which the receiving
                // screen has to read.
                integralIntent.putExtra("peccancy", user.getMember_integral());
                startActivity(integralIntent);
                break;
            case R.id.llCoupon:
                startActivity(new Intent(mContext, CouponActivity.class));
                break;
            case R.id.llComment:
                startActivity(new Intent(mContext, CommentActivity.class));
                break;

            case R.id.llset:
                startActivity(new Intent(mContext, SetActivity.class));
                break;
        }
    }

    // 上传图片返回头像
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(UploadImageBeanEvent event) {
        // Replaces the avatar with the uploaded image's path without waiting for the next profile
        // request.
        Glide.with(mContext).load(event.getPath()).placeholder(R.drawable.avatar_default).transform(new GlideCircleTransform(mContext)).into(avatar);
    }

    // 修改信息返回信息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(InfoEvent event) {
        String info = event.getInfo();
        // Only type 0, the nickname, is handled; any other type is ignored and waits for the next
        // onResume reload.
        switch (event.getType()) {
            case 0:
                nick.setText(info);
                break;
        }
    }

    // 退出登录
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(LoginOutEvent event) {
        // Resets every profile view to logged-out defaults: no nickname, zero counts, no
        // violations, no phone, and no member for the rows to read.
        user = null;
        nick.setText("");
        Glide.with(mContext).load("").transform(new GlideCircleTransform(mContext)).into(avatar);
        // Passing "0" for each count keeps the same two-part styling as the loaded values.
        setSpanStringText(integral, "0", "分");
        setSpanStringText(coupon, "0", "张");
        setSpanStringText(comment, "0", "条");
        peccancyHint.setText("无违章");
        phoneHint.setText("");
    }
}
