/*
 * MVP contract for registration: the View exposes the get-code button state, inline markers for a
 * wrong code or an existing account, and its Activity for routing; the Presenter requests codes,
 * registers, returns to login and stops its timer.
 */
package com.ys7.enterprise.account.ui.contract;

import android.app.Activity;

import com.ys7.enterprise.core.ui.YsBasePresenter;
import com.ys7.enterprise.core.ui.YsBaseView;

public interface RegisterContract {
    interface View extends YsBaseView<Presenter> {
        void setGetCodeEnabled(boolean enabled);

        void setCodeWrongVisible(boolean visible);

        void setAccountExistVisible(boolean visible);

        void setGetCodeText(String text);

        Activity getActivity();
    }

    interface Presenter extends YsBasePresenter {
        void getVerifyCode(String phone);

        void register(String phone, String password, String code, String userName);

        void toLogin();

        void destroy();
    }
}
