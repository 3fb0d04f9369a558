/*
 * Stand-in for the AMap location SDK's client (a location service no registry serves): hands on to Android's
 * LocationManager for the fix and to android.location.Geocoder for its city, and reports an
 * AMapLocation on the main looper (error 12 without the location permission).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                stopLocation();
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap, which locates through its own positioning service, this registers with every
     * enabled Android provider at the option's interval and then replays the newest last-known fix
     * at once.
     */
    public void startLocation() {
        stopLocation();
        try {
            Location last = null;
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, fixListener, Looper.getMainLooper());
            }
            if (last != null) {
                fixListener.onLocationChanged(last);
            }
        } catch (SecurityException e) {
            AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER);
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failure.setErrorInfo("缺少定位权限");
            deliver(failure);
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The geocoder may use the network, so it runs off the main thread; the result comes back on it. */
    private void report(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AMapLocation aMapLocation = new AMapLocation(location);
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        String city = addresses.get(0).getLocality();
                        aMapLocation.setCity(city == null ? "" : city);
                    }
                } catch (Exception e) {
                    aMapLocation.setErrorInfo(e.getMessage());
                }
                deliver(aMapLocation);
            }
        }).start();
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
