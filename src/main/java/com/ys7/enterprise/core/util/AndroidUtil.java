/*
 * Version helpers: getVersionName reads the installed package's versionName, giving an empty
 * string when the lookup fails, and compareVersion orders two dotted version strings part by part.
 */
package com.ys7.enterprise.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidUtil {
    /** The installed versionName (e.g. "1.0.0"). */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Compares dot-separated numeric versions: > 0 when a is newer, < 0 when older, 0 when equal. */
    public static int compareVersion(String a, String b) {
        // Parts compare as numbers, so "1.10" against "1.9" gives 10 vs 9 and a positive result; a
        // missing part counts as 0, so "1.2" equals "1.2.0".
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            // Non-digits are stripped first ("2a" reads as 2); a part left empty or too long for
            // an int fails to parse and counts as 0.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
