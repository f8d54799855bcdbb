/*
 * Drives registration: it requests a verify code and then runs a 60-second countdown on a
 * main-thread handler, submits the form and maps result codes onto the view's error markers, and
 * routes back to login. The constructor registers the presenter with its view. The countdown
 * reposts itself every second, so destroy must be called when the view goes away to drop the
 * pending tick.
 */
package com.ys7.enterprise.account.ui.presenter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.account.ui.contract.RegisterContract;
import com.ys7.enterprise.core.event.AccountRegisteredEvent;
import com.ys7.enterprise.http.api.impl.UserApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.response.BaseResponse;

import org.greenrobot.eventbus.EventBus;

public class RegisterPresenter implements RegisterContract.Presenter {
    private final RegisterContract.View view;
    /**
     * Bound to the main looper so every tick touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left on the countdown; tick shows the value and then decrements it.
     */
    private int seconds;

    // Shows the seconds left on the get-code button once a second, then re-enables it.
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                // Post-decrement: with seconds = 60 the label reads 60秒 and seconds becomes 59;
                // after the label 1秒 it is 0, and the next tick restores the button.
                view.setGetCodeText(seconds-- + "秒");
                handler.postDelayed(this, 1000);
            } else {
                view.setGetCodeEnabled(true);
                view.setGetCodeText("获取验证码");
            }
        }
    };

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getVerifyCode(String phone) {
        UserApi.getVerifyCode(phone, new YsCallback<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                if (response.succeed()) {
                    view.setGetCodeEnabled(false);
                    seconds = 60;
                    // Running tick directly shows the first label at once instead of a second
                    // later.
                    tick.run();
                } else {
                    view.showToast(response.msg);
                }
            }
        });
    }

    @Override
    public void register(String phone, String password, String code, String userName) {
        // Markers from an earlier attempt are hidden before each new submission.
        view.setCodeWrongVisible(false);
        view.setAccountExistVisible(false);
        view.showWaitingDialog(null);
        UserApi.register(phone, password, code, userName, new YsCallback<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                super.onError(e);
            }

            @Override
            public void onNext(BaseResponse response) {
                view.dismissWaitingDialog();
                if (response.succeed()) {
                    view.showToast("注册成功");
                    // Login is opened, when needed, before the event that closes this screen is
                    // posted.
                    openLoginIfRoot();
                    // RegisterActivity saves the user name and closes itself on this event.
                    EventBus.getDefault().post(new AccountRegisteredEvent());
                } else if (response.code == BaseResponse.CODE_VERIFY_CODE_WRONG) {
                    view.setCodeWrongVisible(true);
                } else if (response.code == BaseResponse.CODE_ACCOUNT_EXIST) {
                    view.setAccountExistVisible(true);
                } else {
                    view.showToast(response.msg);
                }
            }
        });
    }

    @Override
    public void toLogin() {
        openLoginIfRoot();
        view.finish();
    }

    // Login normally lies beneath (it opened this screen); open it only when nothing does.
    private void openLoginIfRoot() {
        // isTaskRoot is true when this screen is the bottom of its task, so there is no login
        // screen to return to.
        if (view.getActivity().isTaskRoot()) {
            ARouter.getInstance().build("/account/LoginActivity").navigation(view.getActivity());
        }
    }

    @Override
    public void destroy() {
        // Removing the pending tick stops it from reaching the view after destruction.
        handler.removeCallbacks(tick);
    }
}
