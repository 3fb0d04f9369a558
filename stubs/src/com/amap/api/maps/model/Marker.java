/* Stand-in for the AMap 3D map SDK's Marker (a map renderer no registry serves): a titled marker on a map. */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> map;
    private final String title;

    /** A marker of the map whose markers are in the list. */
    public Marker(List<Marker> map, String title) {
        this.map = map;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
    }
}
