package com.ys7.enterprise.account.util;

import com.ys7.enterprise.http.constant.HttpCache;

public class AccountManager {
    /** Drops the stored user and the token. */
    public static void clear() {
        UserData.setUser(null);
        HttpCache.getInstance().setToken("");
    }
}
