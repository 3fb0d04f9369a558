/*
 * Connects NearbyListActivity to its layout: looks up the two lists, the city label and the
 * location row by id, stores them in the activity's fields, and routes clicks on the location row
 * to onLocationClicked. unbind undoes this by clearing those fields and the click listener.
 */
package com.zenrodex.fccx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrodex.fccx.R;

public class NearbyListActivity_ViewBinding implements Unbinder {
  private NearbyListActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View rlLocationView;

  @UiThread
  public NearbyListActivity_ViewBinding(NearbyListActivity target) {
    // Looks views up in the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearbyListActivity_ViewBinding(final NearbyListActivity target, View source) {
    this.target = target;

    target.cityZone = Utils.findRequiredViewAsType(source, R.id.city_zone, "field 'cityZone'", RecyclerView.class);
    target.storeAddr = Utils.findRequiredViewAsType(source, R.id.store_addr, "field 'storeAddr'", RecyclerView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    // findRequiredView fails with a message naming the field and method when the id is missing
    // from the layout.
    View view = Utils.findRequiredView(source, R.id.rlLocation, "field 'rlLocation' and method 'onLocationClicked'");
    target.rlLocation = Utils.castView(view, R.id.rlLocation, "field 'rlLocation'", RelativeLayout.class);
    rlLocationView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap does not open the city picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyListActivity target = this.target;
    // A second unbind throws, because target has already been nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityZone = null;
    target.storeAddr = null;
    target.cityName = null;
    target.rlLocation = null;

    rlLocationView.setOnClickListener(null);
    rlLocationView = null;
  }
}
