/* Stand-in for the AMap 3D map SDK's CameraUpdateFactory (a map renderer no registry serves). */
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
