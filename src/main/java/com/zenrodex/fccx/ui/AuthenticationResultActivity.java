/*
 * Result screen for driving-licence or real-name verification success. Callers pass a type through
 * StartAct, and onCreate chooses the title and message from it. The next button opens MainActivity
 * and closes this screen.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;

/**
 * 驾驶证认证&实名认证 结果页
 */
public class AuthenticationResultActivity extends BaseActivity {
    public static final int TYPE_CAR = 0;
    public static final int TYPE_ID = 1;
    private int type;
    private TextView description;

    public static void StartAct(Context context, int type) {
        Intent intent = new Intent(context, AuthenticationResultActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_result);
        // A missing extra defaults to TYPE_CAR, so the driving-licence text shows.
        type = getIntent().getIntExtra("type", TYPE_CAR);
        description = findViewById(R.id.description);
        findViewById(R.id.next).setOnClickListener(this);
        // A type other than TYPE_CAR or TYPE_ID sets neither title nor message, leaving the layout
        // defaults.
        if (type == TYPE_CAR) {
            setTitle("驾驶证认证结果");
            description.setText("恭喜您,驾驶证认证成功");
        } else if (type == TYPE_ID) {
            setTitle("实名认证结果");
            description.setText("恭喜您,实名认证成功");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.next:
                MainActivity.startAct(this, 0);
                // Finishing here removes this screen from the back stack, so pressing back from
                // MainActivity does not return to it.
                finish();
                break;
        }
    }
}
