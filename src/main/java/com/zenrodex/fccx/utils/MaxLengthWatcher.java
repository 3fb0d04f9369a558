package com.zenrodex.fccx.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an EditText back to maxLength characters.
 */
public class MaxLengthWatcher implements TextWatcher {
    private int maxLength;
    private EditText editText;

    public MaxLengthWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Removing the tail calls this again with the text at maxLength.
            s.delete(maxLength, s.length());
            editText.setSelection(maxLength);
        }
    }
}
