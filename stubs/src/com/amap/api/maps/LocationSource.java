/* Stand-in for the AMap 3D map SDK's LocationSource (a map renderer no registry serves): what gives the map its fixes. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
