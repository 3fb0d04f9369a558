package com.zenrodex.fccx;

import android.app.Application;

import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.manager.GouldManager;

import java.io.File;

/**
 * The application: keeps itself for App.getInstance(), makes the image and update folders and starts
 * the location when the app starts.
 */
public class App extends Application {
    private static App instance;
    private GouldManager gouldManager;

    public static App getInstance() {
        return instance;
    }

    /** The app's one location manager (GouldManager.getInstance()). */
    public GouldManager getGouldManager() {
        return gouldManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new File(Constant.CACHE_DIR_IMAGE).mkdirs();
        new File(Constant.UPDATE_FILE_DIR).mkdirs();
        gouldManager = new GouldManager(this);
        gouldManager.startLocation();
    }
}
