/* Stand-in for the AMap 3D map SDK's UiSettings (a map renderer no registry serves): no controls are drawn. */
package com.amap.api.maps;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
