// Stand-in for the device SDK's Utils (com.videogo, not to be had here): shows a short toast.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {
    public static void showToast(Context c, int resId) {
        Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
    }
}
