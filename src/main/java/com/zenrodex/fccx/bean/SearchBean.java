/*
 * Wraps a PoiBean list, null until setPoi runs and stored without copying.
 */
package com.zenrodex.fccx.bean;

import java.util.List;

public class SearchBean {

    private List<PoiBean> poi;

    public List<PoiBean> getPoi() {
        return poi;
    }

    public void setPoi(List<PoiBean> poi) {
        this.poi = poi;
    }


}
