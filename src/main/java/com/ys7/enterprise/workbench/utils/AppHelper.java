package com.ys7.enterprise.workbench.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.response.workbench.AppDataBean;

public class AppHelper {

    /** Opens the app's page in the in-app browser; a relative appUrl is resolved against the host. */
    public void openApp(AppDataBean app, Activity activity) {
        String url = app.appUrl;
        if (url != null && url.startsWith("/")) {
            url = HttpCache.getInstance().getHost() + url;
        }
        ARouter.getInstance().build("/hybrid/YsWebActivity")
                .withString("URL", url)
                .withString("TITLE", app.appName)
                .navigation(activity);
    }
}
