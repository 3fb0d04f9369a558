/*
 * Shows the static activity_credit layout under the title "芝麻信用" and loads no data.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;

public class CreditActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        setTitle("芝麻信用");
    }

}
