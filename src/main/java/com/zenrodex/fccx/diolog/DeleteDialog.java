/*
 * Shows a title, an optional content line and two buttons in the bottom_dialog style. Both buttons
 * go to onClick, which tells the listener which one was pressed and hands it this dialog.
 */
package com.zenrodex.fccx.diolog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrodex.fccx.R;

/**
 * Asks to confirm a deletion: the listener gets position 0 for 取消 and 1 for 删除, and dismisses.
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void OnItemClick(int position, Dialog dialog);
    }

    /**
     * The listener is called in onClick with no null check, so it must be given.
     */
    public DeleteDialog(Context context, String title, String content, OnItemClickListener listener) {
        super(context, R.style.bottom_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_delete);
        ((TextView) findViewById(R.id.title)).setText(title);
        TextView contentTv = findViewById(R.id.content);
        contentTv.setText(content);
        // Null or empty content hides the line, leaving only the title.
        contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.sureBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not sureBtn counts as cancel (0).
        listener.OnItemClick(v.getId() == R.id.sureBtn ? 1 : 0, this);
    }
}
