package com.zenrodex.fccx.bean;

import java.io.Serializable;

/**
 * An image picked in SelectImageActivity: the path of the app's own copy of it.
 */
public class AlbumItem implements Serializable {
    private String filePath;

    public AlbumItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
