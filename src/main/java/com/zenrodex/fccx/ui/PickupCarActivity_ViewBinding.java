/*
 * Binds two LinearLayout fields of PickupCarActivity to views by id and clears them again. The
 * one-argument constructor searches the activity's decor view. findRequiredViewAsType fails if a
 * view is missing or has another type, and its error names the field. unbind may be called only
 * once; a second call throws IllegalStateException.
 */
package com.zenrodex.fccx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrodex.fccx.R;

/**
 * View ID轻量化映射
 */

public class PickupCarActivity_ViewBinding implements Unbinder {
    private PickupCarActivity target;

    @UiThread
    public PickupCarActivity_ViewBinding(PickupCarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickupCarActivity_ViewBinding(PickupCarActivity target, View source) {
        this.target = target;

        target.llGetCar = Utils.findRequiredViewAsType(source, R.id.ll_get_car, "field 'llGetCar'", LinearLayout.class);
        target.llReturnCar = Utils.findRequiredViewAsType(source, R.id.ll_return_car, "field 'llReturnCar'", LinearLayout
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickupCarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields is what makes a repeated unbind fail at the
        // null check above.
        this.target = null;

        target.llGetCar = null;
        target.llReturnCar = null;
    }
}
