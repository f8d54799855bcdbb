/*
 * Router-registered login service whose toLogin opens the login screen; init does nothing.
 */
package com.ys7.enterprise.account.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.core.router.AccountNavigator;

@Route(path = "/LoginService/Login")
public class LoginServiceImpl implements AccountNavigator.LoginService {
    @Override
    public void toLogin() {
        // navigation() gets no Activity context here, so FLAG_ACTIVITY_NEW_TASK is needed for
        // Android to start an Activity.
        ARouter.getInstance().build("/account/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    @Override
    public void init(Context context) {
    }
}
