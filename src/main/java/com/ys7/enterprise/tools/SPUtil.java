package com.ys7.enterprise.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** App-wide key/value store: one SharedPreferences file "ys_sp". */
public class SPUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ys_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** Stores by runtime type: Boolean, else its String form. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor e = sp.edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putString(key, value == null ? null : value.toString());
        e.apply();
    }

    /** Returns the stored value typed like def (def when absent). */
    public static Object get(String key, Object def) {
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        return sp.getString(key, def == null ? null : def.toString());
    }

    /** Stores the object as JSON; null removes the key. */
    public static void putObject(String key, Object value) {
        if (value == null) sp.edit().remove(key).apply();
        else putString(key, new Gson().toJson(value));
    }
}
