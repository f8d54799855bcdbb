// Stand-in for the Getui push service SDK (not to be had here): no push service; turning off reports back.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context c) {
    }

    /** Runs onDone on the main looper. */
    public void turnOffPush(Context c, Runnable onDone) {
        if (onDone != null) new Handler(Looper.getMainLooper()).post(onDone);
    }
}
