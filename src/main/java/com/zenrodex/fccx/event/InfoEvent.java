package com.zenrodex.fccx.event;

/**
 * 修改信息: a profile field changed; type 0 is the nickname.
 */
public class InfoEvent {
    private int type;
    private String info;

    public InfoEvent(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }
}
