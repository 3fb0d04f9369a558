/* Stand-in for the AMap 3D map SDK's CameraUpdate (a map renderer no registry serves): a camera move. */
package com.amap.api.maps;

public class CameraUpdate {
    CameraUpdate() {
    }
}
