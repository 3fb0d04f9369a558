/* Stand-in for the AMap 3D map SDK's BitmapDescriptor (a map renderer no registry serves): an icon, never drawn. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
