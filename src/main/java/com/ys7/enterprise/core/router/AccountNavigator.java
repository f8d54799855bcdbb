/*
 * Router provider interfaces for the account module, implemented by LoginServiceImpl and
 * UserServiceImpl at the paths given above each.
 */
package com.ys7.enterprise.core.router;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ys7.enterprise.http.response.app.UserBean;

public interface AccountNavigator {
    /** Path "/LoginService/Login". */
    interface LoginService extends IProvider {
        void toLogin();
    }

    /** Path "/UserService/GetUser". */
    interface UserService extends IProvider {
        UserBean getUser();
    }
}
