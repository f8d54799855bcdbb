/*
 * Hands the given context to PushManager's initialize call to start the push SDK.
 */
package com.ys7.enterprise.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class GTPushManager {

    public static void init(Context context) {
        PushManager.getInstance().initialize(context);
    }
}
