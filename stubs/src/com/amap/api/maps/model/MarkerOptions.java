/*
 * Stand-in for the AMap 3D map SDK's MarkerOptions (a map renderer no registry serves): what the next marker
 * gets. AMap.addMarker copies the title, so one MarkerOptions can serve many markers.
 */
package com.amap.api.maps.model;

public class MarkerOptions {
    private String title;

    /** Nothing is drawn, so the icon is not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** Nothing is drawn, so the position is not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
