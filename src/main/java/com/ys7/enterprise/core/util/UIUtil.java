/*
 * Short toast shown through the SDK's stored context, so callers need no Context of their own.
 */
package com.ys7.enterprise.core.util;

import android.widget.Toast;

import com.ys7.enterprise.core.application.YsCoreSDK;

public class UIUtil {
    public static void toast(String msg) {
        Toast.makeText(YsCoreSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
