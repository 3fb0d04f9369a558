package com.zenrodex.fccx.event;

/**
 * Posted by GouldManager on each location fix (type true) with the city and the coordinates as text.
 */
public class RefreshDataEvent {
    private boolean type;
    public String city;
    private String latitude;
    private String longitude;

    public RefreshDataEvent(boolean type, String city, String latitude, String longitude) {
        this.type = type;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
