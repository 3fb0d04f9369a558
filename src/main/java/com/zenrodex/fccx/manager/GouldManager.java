/*
 * Wraps one AMapLocationClient set up for a single high-accuracy fix with an address. The client
 * reports to onLocationChanged here, which caches the fix only on success and broadcasts it on
 * EventBus. Readers either subscribe to RefreshDataEvent or call getAMapLocation, which stays null
 * until the first good fix.
 */
package com.zenrodex.fccx.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenrodex.fccx.App;
import com.zenrodex.fccx.event.RefreshDataEvent;

import de.greenrobot.event.EventBus;

/**
 * The app's location; App holds the one instance. Owns the AMap location client. Each startLocation
 * asks for one fix; a good fix is kept for getAMapLocation and posted as a RefreshDataEvent.
 */
public class GouldManager implements AMapLocationListener {
    private AMapLocationClient mLocationClient;
    private AMapLocation mAMapLocation;

    /**
     * Goes through App, so it works only after App has built its manager.
     */
    public static GouldManager getInstance() {
        return App.getInstance().getGouldManager();
    }

    public GouldManager(Context context) {
        mLocationClient = new AMapLocationClient(context);
        // In once mode, each startLocation gives at most one fix, so a caller must start it again
        // to get a new one; setNeedAddress is what fills in getCity on the result.
        mLocationClient.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setNeedAddress(true)
                .setOnceLocation(true));
        mLocationClient.setLocationListener(this);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public AMapLocation getAMapLocation() {
        return mAMapLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is success. On a failed fix the last good one stays cached and nothing is
        // posted.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mAMapLocation = aMapLocation;
            // The coordinates become text by concatenation, e.g. 31.2304 becomes "31.2304".
            EventBus.getDefault().post(new RefreshDataEvent(true, aMapLocation.getCity(),
                    aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + ""));
        }
    }
}
