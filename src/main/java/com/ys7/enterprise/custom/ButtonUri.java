package com.ys7.enterprise.custom;

import android.net.Uri;

/** Bottom tab addresses: a tab url is the bare name ("tab_home") or a uri with it as host. */
public enum ButtonUri {
    TAB_HOME("tab_home"), TAB_INTEL("tab_intel"), TAB_ORG("tab_org"), TAB_MINE("tab_mine");

    private final String value;

    ButtonUri(String value) {
        this.value = value;
    }

    public boolean matches(Uri uri) {
        return value.equals(uri.toString()) || value.equals(uri.getHost());
    }
}
