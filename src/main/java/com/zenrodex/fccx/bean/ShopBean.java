/*
 * Holds one shop's id, names, address and coordinates, can be written with Java serialization, and
 * does no computation between fields.
 */
package com.zenrodex.fccx.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {

    private String uid;
    /**
     * useraddresslocation is a double kept apart from longitude and latitude; the bean neither
     * computes it from them nor the reverse.
     */
    private double useraddresslocation;
    private String usershortname;
    private String useraddress;
    /**
     * Coordinates default to 0.0 when unset, which is itself a valid coordinate, so an unset shop
     * cannot be told from one at 0,0.
     */
    private double longitude;
    private double latitude;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getUseraddresslocation() {
        return useraddresslocation;
    }

    public void setUseraddresslocation(double useraddresslocation) {
        this.useraddresslocation = useraddresslocation;
    }

    public String getUsershortname() {
        return usershortname;
    }

    public void setUsershortname(String usershortname) {
        this.usershortname = usershortname;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
