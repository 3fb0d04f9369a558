/*
 * A dialog that sits at the bottom of the screen: each show() pins it to the bottom edge at full
 * display width, wraps its height to its content and dims the activity behind it by 40 percent.
 */
package com.zenrodex.fccx.diolog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zenrodex.fccx.R;

public class BottomDialog extends Dialog {
    private final Window window = getWindow();
    /**
     * Read once at construction from the window's display and then kept, so a later change of
     * display width does not reach it.
     */
    private final int width = window.getWindowManager().getDefaultDisplay().getWidth();

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }

    public void show() {
        super.show();
        final WindowManager.LayoutParams attributesParams = window.getAttributes();
        attributesParams.gravity = Gravity.BOTTOM;
        attributesParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributesParams.dimAmount = 0.4f;
        attributesParams.width = width;
        attributesParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributesParams.x = 0;
        window.setAttributes(attributesParams);
    }
}
