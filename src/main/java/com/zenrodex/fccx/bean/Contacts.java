package com.zenrodex.fccx.bean;

/**
 * An emergency contact from Emergency/contacts; relation is the label "家人" or "朋友".
 */
public class Contacts {
    private String id;
    private String relation;
    private String tell;

    public String getId() {
        return id;
    }

    public String getRelation() {
        return relation;
    }

    public String getTell() {
        return tell;
    }
}
