package com.zenrodex.fccx.bean;

/**
 * 首页广告: the banner image, and the page (absolute address) and title a tap opens; url may be empty.
 */
public class AdBean {
    private String img;
    private String url;
    private String adv_title;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getAdv_title() {
        return adv_title;
    }
}
