package com.zenrodex.fccx.bean;

import java.util.List;

/**
 * One page (5) of a store's reviews, and count, the number of all its reviews.
 */
public class StoreCommentBean {
    private int count;
    private List<StoreComment> list;

    public int getCount() {
        return count;
    }

    public List<StoreComment> getList() {
        return list;
    }
}
