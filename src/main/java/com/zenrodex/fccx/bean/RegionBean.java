package com.zenrodex.fccx.bean;

import java.util.List;

/**
 * 区域: a district (cn) with its stores; check marks the district shown.
 */
public class RegionBean {
    private String cn;
    private boolean check;
    private List<ShopBean> list;

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<ShopBean> getList() {
        return list;
    }

    public void setList(List<ShopBean> list) {
        this.list = list;
    }
}
