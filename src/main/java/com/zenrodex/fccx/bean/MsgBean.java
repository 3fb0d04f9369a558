/*
 * Holds one message's id, title, body and time of adding, all as text; the class has only getters,
 * so nothing in this code changes a message once it is built.
 */
package com.zenrodex.fccx.bean;

/**
 * 消息: its page is newsDetail.html?id=news_id.
 */
public class MsgBean {
    private String news_id;
    private String news_title;
    private String news_content;
    private String add_time;

    public String getNews_id() {
        return news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getNews_content() {
        return news_content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
