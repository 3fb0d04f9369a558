/*
 * Checks that both the rescue-point list and the charging-pile list open navigation to the tapped
 * row. route() waits for the expected names, taps the row, reads the route text NaviActivity
 * shows, then stops navigation. No member logs in for these screens.
 */
package com.zenrodex.fccx.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.ui.MainActivityTest.rows;
import static com.zenrodex.fccx.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpcarActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** Taps the row of the list on the screen and answers the route NaviActivity shows. */
    private static String route(Activity screen, String names, int row) {
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        // rows() joins the locationName texts with spaces, so the wait ends only when every
        // expected name is there, in order.
        await(() -> rows(list, R.id.locationName).equals(names));
        // The index counts the laid-out children of the RecyclerView, so it matches the list
        // position only while every row is on screen.
        click(list.getChildAt(row));
        NaviActivity navi = Host.next(NaviActivity.class);
        String route = text(navi, R.id.route);
        click(navi.findViewById(R.id.stopBtn));
        // The stop button has to finish the navigation screen.
        assertTrue(navi.isFinishing());
        return route;
    }

    @Test
    public void rescuePointsAndChargingPilesNavigateFromTheDevice() {
        // Both routes start at the same device position; only the end point changes with the row
        // that is tapped.
        assertEquals("起点：31.23040, 121.47370\n终点：31.23370, 121.47850\n正在导航",
                route(Host.open(HelpcarActivity.class), "飞车出行黄浦救援点 飞车出行浦东维保中心", 0));
        assertEquals("起点：31.23040, 121.47370\n终点：31.23780, 121.50210\n正在导航",
                route(Host.open(ChargingActivity.class), "人民广场地下车库充电站 外滩源充电站 世纪大道充电站", 2));
    }
}
