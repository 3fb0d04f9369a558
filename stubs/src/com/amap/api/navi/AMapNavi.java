/*
 * Stand-in for the AMap navigation SDK's AMapNavi (a navigation service no registry serves): it keeps the
 * drive route it is given, from its first start point to its first end point. There is no routing engine:
 * no path is computed and no guidance is spoken.
 */
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private NaviLatLng start;
    private NaviLatLng end;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** Takes the route; false when a start or an end is missing. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        start = from.get(0);
        end = to.get(0);
        return true;
    }

    /** Starts the guidance along the route taken; false without one. */
    public boolean startNavi(int naviType) {
        return start != null && end != null;
    }

    /** Ends the guidance and forgets the route. */
    public void stopNavi() {
        start = null;
        end = null;
    }
}
