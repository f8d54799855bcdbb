/*
 * Callback that EzPushManager.stopEzPush invokes with true after push is turned off.
 */
package com.ys7.enterprise.push.ez.listener;

public interface OnPushUnRegisterListener {
    void onComplete(boolean complete);
}
