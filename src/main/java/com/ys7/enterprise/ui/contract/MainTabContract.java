/*
 * Defines the view and presenter pair for the main tab screen. The presenter handles terms
 * consent, login-record checks, version checks and industry data, and reports back through the
 * view's terms dialog and agreement callback.
 */
package com.ys7.enterprise.ui.contract;

import android.app.Activity;

import com.ys7.enterprise.core.ui.YsBasePresenter;
import com.ys7.enterprise.core.ui.YsBaseView;
import com.ys7.enterprise.http.response.app.LoginRecord;

public interface MainTabContract {
    interface View extends YsBaseView<Presenter> {

        void showTermsDialog(String url);

        /**
         * 获取上下文
         */
        Activity getContext();

        void onTermsAgreed();
    }

    interface Presenter extends YsBasePresenter {

        void agreeTerms();

        void queryTermsUrl();

        /**
         * 处理登录记录, 令牌与当前不同时强制下线
         */
        void handleLoginRecord(LoginRecord record);

        /**
         * 检查版本更新
         */
        void checkAppVersion();

        void queryIndustryList();

        void release();
    }
}
