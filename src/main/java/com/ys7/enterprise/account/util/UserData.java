/*
 * Keeps the signed-in user under one preference key as JSON, parsed fresh on every read. The
 * setters read the whole record, change one field and write it all back, so other fields are kept.
 * Storing null writes an empty string, which Gson parses to null, and getUser turns that into a
 * blank UserBean.
 */
package com.ys7.enterprise.account.util;

import com.google.gson.Gson;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.tools.SPUtil;

/** The signed-in user, kept as JSON in SPUtil; getUser() never returns null (id 0 = none). */
public class UserData {
    private static final String KEY = "KEY_USER_INFO";

    public static UserBean getUser() {
        UserBean user = new Gson().fromJson(SPUtil.getString(KEY, ""), UserBean.class);
        return user == null ? new UserBean() : user;
    }

    public static void setUser(UserBean user) {
        SPUtil.putString(KEY, user == null ? "" : new Gson().toJson(user));
    }

    public static void setNickName(String nickName) {
        UserBean user = getUser();
        user.nickName = nickName;
        setUser(user);
    }

    public static void setPersonUrl(String personUrl) {
        UserBean user = getUser();
        user.personUrl = personUrl;
        setUser(user);
    }
}
