/*
 * Bottom dialog for entering a contact's phone number and choosing whether the contact is family
 * or a friend. The constructor stores the incoming relation and phone, sets the layout and wires
 * the views. The friend and family buttons switch the relation code between "2" and "1" and
 * restyle themselves. The complete button validates the number and then hands the dialog to the
 * listener with TYPE_COMPLETE; the listener reads the results from the public relation and phone
 * fields, and the dialog does not dismiss itself on completion.
 */
package com.zenrodex.fccx.diolog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.utils.AlertUtils;
import com.zenrodex.fccx.utils.CommonUtils;

public class ContactsDialog extends BottomDialog {
    private Context context;
    private OnItemClickListener clickListener;
    /**
     * Relation code the caller reads back: "1" for family or "2" for friend, once bindViews has
     * normalised it.
     */
    public String relation;
    /**
     * Holds the initial number; each press of complete overwrites it with the edit text, even when
     * validation then fails.
     */
    public String phone;
    private EditText phoneEd;

    private final Window window = getWindow();
    /**
     * Display width in pixels, read in the constructor and reused by show().
     */
    private final int width;
    private TextView close, complete, friend, family;
    private LinearLayout llClose;

    public String type;//0完成，1确定
    public static final int TYPE_COMPLETE = 0;
    public static final int TYPE_DETERMINE = 1;

    public interface OnItemClickListener {
        void onClick(ContactsDialog dialog, int position);
    }

    public ContactsDialog(Context context, String relation, String phone, OnItemClickListener clickListener) {
        super(context);
        this.context = context;
        width = window.getWindowManager().getDefaultDisplay().getWidth();
        setCanceledOnTouchOutside(true);
        this.clickListener = clickListener;
        setContentView(R.layout.dialog_contacts);

        this.relation = relation;
        this.phone = phone;
        // A null or empty relation falls back to family ("1"), so bindViews never compares against
        // null.
        if (TextUtils.isEmpty(relation)) {
            this.relation = "1";
        }

        // Runs after setContentView, because the views it looks up only exist once the layout is
        // set.
        bindViews();
    }

    private void bindViews() {
        close = findViewById(R.id.close);
        complete = findViewById(R.id.complete);
        friend = findViewById(R.id.friend);
        family = findViewById(R.id.family);
        phoneEd = findViewById(R.id.phoneEd);

        // relation may arrive as the label "朋友" or as the code "2" this dialog gave; after this
        // block it always holds the code "2" (friend) or "1" (family), with matching button styles.
        if (relation.equals("朋友") || relation.equals("2")) {
            relation = "2";
            friend.setTextColor(context.getResources().getColor(R.color.color_3a7bd5));
            friend.setBackgroundResource(R.drawable.contacts_blue);
            family.setTextColor(context.getResources().getColor(R.color.color_888888));
            family.setBackgroundResource(R.drawable.contacts_gray);
        } else {
            relation = "1";
            family.setTextColor(context.getResources().getColor(R.color.color_3a7bd5));
            family.setBackgroundResource(R.drawable.contacts_blue);
            friend.setTextColor(context.getResources().getColor(R.color.color_888888));
            friend.setBackgroundResource(R.drawable.contacts_gray);
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneEd.setText(phone);
            // Puts the cursor after the last digit, for example at index 11 for an 11-digit
            // number.
            phoneEd.setSelection(phone.length());
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected first, then anything CommonUtils.isMobileNO refuses;
                // each failure only shows a toast and leaves the dialog open for correction.
                phone = phoneEd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    AlertUtils.toast(context, "手机号码不能为空");
                } else if (!CommonUtils.isMobileNO(phone)) {
                    AlertUtils.toast(context, "手机号码格式有误!");
                } else {
                    clickListener.onClick(ContactsDialog.this, TYPE_COMPLETE);
                }
            }
        });

        // The two buttons act as a radio pair: each marks itself blue, marks the other grey and
        // sets the matching relation code.
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friend.setTextColor(context.getResources().getColor(R.color.color_3a7bd5));
                friend.setBackgroundResource(R.drawable.contacts_blue);
                family.setTextColor(context.getResources().getColor(R.color.color_888888));
                family.setBackgroundResource(R.drawable.contacts_gray);
                relation = "2";
            }
        });

        family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                family.setTextColor(context.getResources().getColor(R.color.color_3a7bd5));
                family.setBackgroundResource(R.drawable.contacts_blue);
                friend.setTextColor(context.getResources().getColor(R.color.color_888888));
                friend.setBackgroundResource(R.drawable.contacts_gray);
                relation = "1";
            }
        });
    }

    public void show() {
        // super.show() is BottomDialog.show(), which already applies bottom gravity, dimming, full
        // width and wrap-content height; these lines set the same values again and leave height as
        // the superclass set it.
        super.show();
        final WindowManager.LayoutParams attributesParams = window.getAttributes();
        attributesParams.gravity = Gravity.BOTTOM;
        attributesParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributesParams.dimAmount = 0.4f;
        attributesParams.width = width;
        attributesParams.x = 0;
        window.setAttributes(attributesParams);
    }
}
