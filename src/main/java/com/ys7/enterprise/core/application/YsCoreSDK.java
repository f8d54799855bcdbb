/*
 * Process-wide singleton holding the Application, served as a Context, and a debug flag;
 * getContext returns null until init runs, and isCustomApp always returns false.
 */
package com.ys7.enterprise.core.application;

import android.app.Application;
import android.content.Context;

public class YsCoreSDK {
    private static final YsCoreSDK INSTANCE = new YsCoreSDK();
    private Application app;
    private boolean debug;

    public static YsCoreSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        app = application;
    }

    public Context getContext() {
        return app;
    }

    public boolean isCustomApp() {
        return false;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
