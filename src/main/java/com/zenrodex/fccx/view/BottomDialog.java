/*
 * Base dialog that, on each show, pins its window to the bottom of the screen at full display
 * width with content height and a dimmed background. The measured width is taken once in the
 * constructor and reused by show.
 */
package com.zenrodex.fccx.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zenrodex.fccx.R;

/**
 * des:自定义Dialog
 */
public class BottomDialog extends Dialog {

    private final Window window;

    private final int width;

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
        window = getWindow();
        // Read once at construction, so a later change in display width is not picked up by show.
        width = window.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void show() {
        super.show();
        // These attributes are applied after super.show() on every show.
        WindowManager.LayoutParams attributesParams = window.getAttributes();
        // 显示在底部
        attributesParams.gravity = Gravity.BOTTOM;
        // 背景变暗
        attributesParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 昏暗度 0.4
        attributesParams.dimAmount = 0.4f;
        attributesParams.width = width;
        // 高自动调节
        attributesParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 水平无偏移
        attributesParams.x = 0;
        window.setAttributes(attributesParams);
    }
}
