package com.ys7.enterprise.core.util;

import android.util.Log;

import com.ys7.enterprise.core.application.YsCoreSDK;

/** Writes to the log only while the debug switch (YsCoreSDK.setDebug) is on. */
public class LG {
    private static final String TAG = "YS";

    public static void d(String msg) {
        if (YsCoreSDK.getInstance().isDebug()) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (YsCoreSDK.getInstance().isDebug()) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (YsCoreSDK.getInstance().isDebug()) Log.e(TAG, msg);
    }
}
