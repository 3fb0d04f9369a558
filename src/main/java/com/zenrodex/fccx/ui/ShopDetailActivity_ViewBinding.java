/*
 * Connects ShopDetailActivity's annotated fields and click handlers to the views of its layout,
 * and later undoes that link. The constructor looks up each bound view by id and stores it in the
 * activity's field. It also attaches debounced click listeners that forward to onScheduleClick and
 * onViewClicked. unbind may be called once; it nulls those fields and removes the listeners from
 * the two clickable views it kept.
 */
package com.zenrodex.fccx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrodex.fccx.R;

/**
 * <p/>
 * ShopDetailActivity的ButterKnife注解绑定
 */
public class ShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field; a null target means the bindings were already released.
   */
  private ShopDetailActivity target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners.
   */
  private View scheduleView;
  private View rlImageView;

  @UiThread
  public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
    // Binding from the activity alone searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopDetailActivity_ViewBinding(ShopDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type, so layout changes show up at bind time.
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", RatingBar.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.shop_image, "field 'shopImage'", ImageView.class);
    target.shopImageNum = Utils.findRequiredViewAsType(source, R.id.shop_image_num, "field 'shopImageNum'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.telPhoneNum = Utils.findRequiredViewAsType(source, R.id.tel_phone_num, "field 'telPhoneNum'", TextView.class);
    target.evaluationNum = Utils.findRequiredViewAsType(source, R.id.evaluation_num, "field 'evaluationNum'", TextView.class);
    target.rvEvaluation = Utils.findRequiredViewAsType(source, R.id.rv_evaluation, "field 'rvEvaluation'", RecyclerView.class);
    // schedule is both a field and a click target, so the view is found once, cast for the field
    // and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.schedule, "field 'schedule' and method 'onScheduleClick'");
    target.schedule = Utils.castView(view, R.id.schedule, "field 'schedule'", TextView.class);
    scheduleView = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onScheduleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_image, "field 'rlImage' and method 'onViewClicked'");
    target.rlImage = Utils.castView(view, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    rlImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopName = null;
    target.grade = null;
    target.tvGrade = null;
    target.address = null;
    target.tvAddressDetail = null;
    target.shopImage = null;
    target.shopImageNum = null;
    target.phoneNum = null;
    target.telPhoneNum = null;
    target.evaluationNum = null;
    target.rvEvaluation = null;
    target.schedule = null;
    target.rlImage = null;

    // Removing the listeners drops the references from the views back to the activity.
    scheduleView.setOnClickListener(null);
    scheduleView = null;
    rlImageView.setOnClickListener(null);
    rlImageView = null;
  }
}
