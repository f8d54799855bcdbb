// Stand-in for the Getui push service SDK (not to be had here): keeps only the on/off state locally.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile boolean on;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context c) {
        on = true;
    }

    public boolean isPushTurnedOn() {
        return on;
    }

    /** Marks push off, then runs onDone on the main looper. */
    public void turnOffPush(Context c, Runnable onDone) {
        on = false;
        if (onDone != null) new Handler(Looper.getMainLooper()).post(onDone);
    }
}
