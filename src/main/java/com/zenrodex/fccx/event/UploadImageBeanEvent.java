package com.zenrodex.fccx.event;

/**
 * 上传图片: the address of the image the server now holds.
 */
public class UploadImageBeanEvent {
    private String path;
    private int type;

    public UploadImageBeanEvent(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }
}
