/*
 * Read-only record of one user comment: order number, store, time, text and a star score.
 * satisfaction is kept as a float, while every other field is a String.
 */
package com.zenrodex.fccx.bean;

/**
 * One of the user's comments (UserCommentlist/alist); satisfaction is the 1-5 star count.
 */
public class CommentBean {
    private String order_sn;
    private String store_name;
    private String add_time;
    private String suggest;
    private float satisfaction;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getSuggest() {
        return suggest;
    }

    public float getSatisfaction() {
        return satisfaction;
    }
}
