package com.zenrodex.fccx.base;

import android.os.Environment;

/**
 * Folders on the external storage; res/xml/file_paths.xml shares them through the FileProvider.
 */
public class Constant {
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/fccx";
    /** Camera pictures for the avatar. */
    public static final String CACHE_DIR_IMAGE = BASE_DIR + "/image";
    /** Downloaded update files. */
    public static final String UPDATE_FILE_DIR = BASE_DIR + "/update";
}
