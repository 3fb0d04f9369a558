/*
 * startNavi packs the two points into the Intent, and onCreate reads them back. It plans a drive
 * route on the shared AMapNavi and starts guidance only if the planning succeeds, then shows
 * either both ends or a failure line. onDestroy stops navigation, so leaving the screen by any
 * path ends guidance.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;

import java.util.Collections;

/**
 * 导航: drive navigation from start to end through AMapNavi; the screen shows the route's two ends, and
 * 结束导航 (or back) stops it and leaves.
 */
public class NaviActivity extends BaseActivity {
    /**
     * The app-wide AMapNavi, set in onCreate; onDestroy uses it.
     */
    private AMapNavi aMapNavi;

    public static void startNavi(Context context, NaviLatLng start, NaviLatLng end) {
        Intent intent = new Intent(context, NaviActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        setTitle("导航");
        findViewById(R.id.stopBtn).setOnClickListener(this);
        // The points come back as Serializable extras, the same way startNavi put them in.
        NaviLatLng start = (NaviLatLng) getIntent().getSerializableExtra("start");
        NaviLatLng end = (NaviLatLng) getIntent().getSerializableExtra("end");
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        TextView route = findViewById(R.id.route);
        // With &&, startNavi(1) runs only after calculateDriveRoute returns true; false from
        // either one shows the failure text.
        if (aMapNavi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end), null, 0)
                && aMapNavi.startNavi(1)) {
            route.setText("起点：" + point(start) + "\n终点：" + point(end) + "\n正在导航");
        } else {
            route.setText("路线规划失败");
        }
    }

    private static String point(NaviLatLng latLng) {
        // Five decimals, e.g. 31.230416 prints as 31.23042.
        return String.format("%.5f, %.5f", latLng.getLatitude(), latLng.getLongitude());
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base screen's own buttons still work.
        super.onClick(v);
        if (v.getId() == R.id.stopBtn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        aMapNavi.stopNavi();
        super.onDestroy();
    }
}
