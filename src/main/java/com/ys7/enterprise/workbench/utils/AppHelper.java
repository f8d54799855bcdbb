/*
 * Routes to the hybrid web screen, passing the app's URL and name as the URL and TITLE extras; no
 * other app fields are used.
 */
package com.ys7.enterprise.workbench.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.http.response.workbench.AppDataBean;

public class AppHelper {

    /** Opens the app's page in the in-app browser. */
    public void openApp(AppDataBean app, Activity activity) {
        ARouter.getInstance().build("/hybrid/YsWebActivity")
                .withString("URL", app.appUrl)
                .withString("TITLE", app.appName)
                .navigation(activity);
    }
}
