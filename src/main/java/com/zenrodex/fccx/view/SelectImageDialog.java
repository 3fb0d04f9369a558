/*
 * A bottom-sheet dialog offering camera, album or cancel. The camera and album buttons report to
 * the listener and leave the dialog open. The listener gets the dialog itself so it can close it.
 */
package com.zenrodex.fccx.view;

import android.content.Context;
import android.view.View;

import com.zenrodex.fccx.R;

/**
 * Bottom sheet to pick where an image comes from: 拍照 (which 0), 相册 (which 1) or 取消.
 */
public class SelectImageDialog extends BottomDialog implements View.OnClickListener {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(SelectImageDialog dialog, int which);
    }

    public SelectImageDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_select_image);
        // A tap outside the sheet closes it without calling the listener.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.cameraBtn).setOnClickListener(this);
        findViewById(R.id.albumBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cameraBtn:
                listener.onClick(this, 0);
                break;
            case R.id.albumBtn:
                listener.onClick(this, 1);
                break;
            // Only the cancel button reaches this branch, and it closes the dialog without telling
            // the listener.
            default:
                dismiss();
                break;
        }
    }
}
