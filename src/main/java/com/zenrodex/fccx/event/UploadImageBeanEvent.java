package com.zenrodex.fccx.event;

/**
 * 上传图片: the address of the image the server now holds (the type is not kept: no subscriber reads it).
 */
public class UploadImageBeanEvent {
    private String path;

    public UploadImageBeanEvent(String path, int type) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
