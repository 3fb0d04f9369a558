/* Stand-in for the AMap 3D map SDK's MyLocationStyle (a map renderer no registry serves): the look of the my-location dot, never drawn. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
