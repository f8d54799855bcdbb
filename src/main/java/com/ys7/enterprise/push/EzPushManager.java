/*
 * Stops push delivery through the PushManager SDK singleton, using the app context from YsCoreSDK,
 * and calls the listener with true once the SDK runs its completion callback.
 */
package com.ys7.enterprise.push;

import com.igexin.sdk.PushManager;
import com.ys7.enterprise.core.application.YsCoreSDK;
import com.ys7.enterprise.push.ez.listener.OnPushUnRegisterListener;

public class EzPushManager {

    /** Turns push off, then reports completion to the listener. */
    public static void stopEzPush(final OnPushUnRegisterListener listener) {
        PushManager.getInstance().turnOffPush(YsCoreSDK.getInstance().getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onComplete(true);
            }
        });
    }
}
