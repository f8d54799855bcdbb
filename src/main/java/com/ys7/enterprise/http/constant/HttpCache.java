package com.ys7.enterprise.http.constant;

import com.ys7.enterprise.tools.SPUtil;

public class HttpCache {
    private static final HttpCache INSTANCE = new HttpCache();

    public static HttpCache getInstance() {
        return INSTANCE;
    }

    /** Saved server address (no trailing slash), else the first built-in one. */
    public String getHost() {
        String host = SPUtil.getString("KEY_SERVER_CONFIG", "");
        return host == null || host.isEmpty() ? "https://es.vendor.example" : host;
    }

    /** True once after the address differs from the one of the last launch or sign-in; first run gives false. */
    public boolean isChange() {
        String host = getHost();
        String last = SPUtil.getString("KEY_LAST_HOST", "");
        SPUtil.putString("KEY_LAST_HOST", host);
        return last != null && !last.isEmpty() && !last.equals(host);
    }

    public String getToken() {
        return SPUtil.getString("KEY_TOKEN", "");
    }

    /** A new sign-in belongs to the current address: isChange compares with that. */
    public void setToken(String token) {
        SPUtil.putString("KEY_TOKEN", token == null ? "" : token);
        if (token != null && !token.isEmpty()) SPUtil.putString("KEY_LAST_HOST", getHost());
    }
}
