/*
 * One store review as the server sends it: time, the reviewer's mobile and avatar, a star rating
 * and the text, read only through getters.
 */
package com.zenrodex.fccx.bean;

/**
 * 门店评价: who (masked mobile, avatar), when, the stars and the text.
 */
public class StoreComment {
    private String add_time;
    private String member_mobile;
    private String member_avatar;
    /**
     * A float, so a rating such as 4.5 stars is kept whole.
     */
    private float satisfaction;
    private String suggest;

    public String getAdd_time() {
        return add_time;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public float getSatisfaction() {
        return satisfaction;
    }

    public String getSuggest() {
        return suggest;
    }
}
