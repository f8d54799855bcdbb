package com.ys7.enterprise.core.util;

import android.util.Log;

public class LG {
    private static final String TAG = "YS";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
