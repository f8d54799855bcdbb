/*
 * Static helpers over stored sign-in state. Being signed in just means the token is non-empty, and
 * first-load and first-login are preference booleans with opposite defaults. logout, clearUserData
 * and forceLogout all clear account state through AccountManager, and forceLogout also restarts
 * the task on the login screen with the old login record.
 */
package com.ys7.enterprise.core.application;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.account.util.AccountManager;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.response.app.LoginRecord;
import com.ys7.enterprise.tools.SPUtil;

/** Sign-in and first-run state. */
public class AppManager {
    public static boolean isLogin() {
        return !TextUtils.isEmpty(HttpCache.getInstance().getToken());
    }

    public static boolean firstLoad() {
        return SPUtil.getBoolean("KEY_FIRST_LOAD", true);
    }

    public static void setFirstLoadFalse() {
        SPUtil.put("KEY_FIRST_LOAD", false);
    }

    /** True until the mine tab has been opened once (setFirstLoginTrue). */
    public static boolean firstLogin() {
        // The stored flag defaults to false, so this reports true until setFirstLoginTrue stores
        // true.
        return !SPUtil.getBoolean("KEY_FIRST_LOGIN", false);
    }

    public static void setFirstLoginTrue() {
        SPUtil.put("KEY_FIRST_LOGIN", true);
    }

    public static void logout() {
        AccountManager.clear();
    }

    public static void clearUserData() {
        AccountManager.clear();
    }

    public static void forceLogout(String extraKey, LoginRecord record) {
        AccountManager.clear();
        // NEW_TASK with CLEAR_TASK leaves login as the only screen; LoginActivity only fills in
        // the account when extraKey is "EXTRA_LOGIN_RECORD".
        ARouter.getInstance().build("/account/LoginActivity").withSerializable(extraKey, record)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }
}
