// Stand-in for the device SDK's EzvizAPI (com.videogo, not to be had here): builds the public HTTP request parameters.
package com.videogo.openapi;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    /** A new mutable map on each call. */
    public Map<String, String> getHTTPPublicParam() {
        Map<String, String> p = new HashMap<>();
        p.put("clientType", "3");
        p.put("osVersion", Build.VERSION.RELEASE);
        p.put("sdkVersion", "1.0.0");
        p.put("netType", "WIFI");
        p.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return p;
    }
}
