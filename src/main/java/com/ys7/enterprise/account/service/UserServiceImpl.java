/*
 * Router-registered user service that returns the stored user from UserData, which gives a blank
 * UserBean instead of null when none is saved; init does nothing.
 */
package com.ys7.enterprise.account.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ys7.enterprise.account.util.UserData;
import com.ys7.enterprise.core.router.AccountNavigator;
import com.ys7.enterprise.http.response.app.UserBean;

@Route(path = "/UserService/GetUser")
public class UserServiceImpl implements AccountNavigator.UserService {
    @Override
    public UserBean getUser() {
        return UserData.getUser();
    }

    @Override
    public void init(Context context) {
    }
}
