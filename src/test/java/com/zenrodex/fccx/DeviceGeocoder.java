package com.zenrodex.fccx;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service in the tests (robolectric.properties registers it): the place that
 * Host.locate put the device at.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    static String city = "";
    static String address = "";

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address place = new Address(Locale.CHINA);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setLocality(city);
        place.setAddressLine(0, address);
        return Collections.singletonList(place);
    }
}
