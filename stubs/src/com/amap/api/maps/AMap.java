/*
 * Stand-in for the AMap 3D map SDK's AMap (a map renderer no registry serves): no tiles and no my-location
 * dot are drawn. It keeps the markers on the map, the location source and the info-window listener;
 * performInfoWindowClick is what a tap on a marker's info window does.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private OnInfoWindowClickListener infoWindowClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options.getTitle());
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Nothing is drawn, so the camera changes nothing. */
    public void moveCamera(CameraUpdate update) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** On: the location source is activated (its fixes would place the dot). */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationType(int type) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** A tap on the info window of a marker on the map. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null && markers.contains(marker)) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
