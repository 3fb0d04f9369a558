package com.zenrodex.fccx.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenrodex.fccx.R;

/**
 * A small waiting dialog (spinner and message) shown while a request runs.
 */
public class LoadingDialogUtils {

    public static Dialog showWaitDialog(Context context, String msg, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.bottom_dialog);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.tipText)).setText(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /** Closes the dialog if there is one showing. */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
