/*
 * Process start-up: preferences are initialised first because the core SDK's debug flag is read
 * from them, then the core SDK, then the router.
 */
package com.ys7.enterprise;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.core.application.YsCoreSDK;
import com.ys7.enterprise.tools.SPUtil;

public class EnterpriseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.init(this);
        YsCoreSDK.getInstance().init(this);
        YsCoreSDK.getInstance().setDebug(SPUtil.getBoolean("KEY_DEBUG", false));
        ARouter.init(this);
    }
}
