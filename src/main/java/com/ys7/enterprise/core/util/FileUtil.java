package com.ys7.enterprise.core.util;

import android.content.Context;

import com.ys7.enterprise.core.application.YsCoreSDK;

import java.io.File;

public class FileUtil {
    /** The app's external files dir, else its internal files dir. */
    public static String getAppRootDir() {
        Context c = YsCoreSDK.getInstance().getContext();
        File dir = c.getExternalFilesDir(null);
        return (dir != null ? dir : c.getFilesDir()).getAbsolutePath();
    }
}
