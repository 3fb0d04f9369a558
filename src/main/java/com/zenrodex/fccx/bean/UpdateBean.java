/*
 * Holds update data as five strings and can be written with Java serialization; nothing here
 * compares versions or interprets ifup.
 */
package com.zenrodex.fccx.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable{

    /**
     * Both version fields are kept as strings, and comparing them as text is not numeric, e.g.
     * "10" sorts before "9", so any version check must parse them first.
     */
    private String app_at_version;
    private String app_lowest_version;
    private String app_renewal_details;
    private String ifup;
    //下载地址
    private String app_download_url;

    public String getApp_at_version() {
        return app_at_version;
    }

    public void setApp_at_version(String app_at_version) {
        this.app_at_version = app_at_version;
    }

    public String getApp_lowest_version() {
        return app_lowest_version;
    }

    public void setApp_lowest_version(String app_lowest_version) {
        this.app_lowest_version = app_lowest_version;
    }

    public String getApp_renewal_details() {
        return app_renewal_details;
    }

    public void setApp_renewal_details(String app_renewal_details) {
        this.app_renewal_details = app_renewal_details;
    }

    public String getIfup() {
        return ifup;
    }

    public void setIfup(String ifup) {
        this.ifup = ifup;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }
}
