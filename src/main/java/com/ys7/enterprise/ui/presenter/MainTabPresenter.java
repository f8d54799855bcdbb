/*
 * Drives the main tab screen through its MainTabContract.View. Construction binds the presenter to
 * the view and calls start. start sends logged-out users to login and closes the screen; otherwise
 * it loads the member record if needed and asks the server whether to show the terms dialog. Other
 * calls handle terms agreement, forced logout on a differing login token, caching of industry
 * data, and a version check that may open an update dialog and start an APK download. When the
 * fetched nickname differs from one saved locally, the saved name is sent to the server and then
 * cleared. Results flow back through view callbacks or the shared UserData and SPUtil stores.
 */
package com.ys7.enterprise.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ys7.enterprise.R;
import com.ys7.enterprise.account.util.UserData;
import com.ys7.enterprise.core.aop.SingleClickAspect;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.router.ARouterServiceProvider;
import com.ys7.enterprise.core.router.AccountNavigator;
import com.ys7.enterprise.core.ui.widget.EZDialog;
import com.ys7.enterprise.http.api.impl.CompanyApi;
import com.ys7.enterprise.http.api.impl.UserApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.request.BaseRequest;
import com.ys7.enterprise.http.request.app.ModifyUserInfoRequest;
import com.ys7.enterprise.http.request.app.TermsRequest;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.TermBean;
import com.ys7.enterprise.http.response.app.LoginRecord;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.http.response.app.VersionInfo;
import com.ys7.enterprise.http.response.workbench.IndustryDataBean;
import com.ys7.enterprise.http.upgrade.VersionApi;
import com.ys7.enterprise.http.upgrade.response.VersionBody;
import com.ys7.enterprise.service.DownloadApkService;
import com.ys7.enterprise.tools.SPUtil;
import com.ys7.enterprise.ui.contract.MainTabContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class MainTabPresenter implements MainTabContract.Presenter {
    /**
     * This is the presenter's only state. Every callback reports to this view, and its activity
     * supplies the context for dialogs and package info.
     */
    MainTabContract.View view;

    public MainTabPresenter(MainTabContract.View view) {
        this.view = view;
        // The presenter is registered with the view before start runs, so the view is already
        // wired up if start finishes it at once.
        view.setPresenter(this);
        start();
    }

    @Override
    public void agreeTerms() {
        // Sends isAgree=1. The waiting dialog closes on both a response and an error. The server
        // message is toasted for any response, but onTermsAgreed is called only on success.
        this.view.showWaitingDialog(null);
        TermsRequest termsRequest = new TermsRequest();
        termsRequest.setIsAgree(1);
        UserApi.updateTerms(termsRequest, new YsCallback<BaseResponse>() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                MainTabPresenter.this.view.dismissWaitingDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                MainTabPresenter.this.view.dismissWaitingDialog();
                if (response.succeed()) {
                    MainTabPresenter.this.view.onTermsAgreed();
                    MainTabPresenter.this.view.showToast(response.msg);
                    return;
                }
                MainTabPresenter.this.view.showToast(response.msg);
            }
        });
    }

    @Override
    public void queryTermsUrl() {
        UserApi.queryTermsUrl(new BaseRequest(), new YsCallback<BaseResponse<TermBean>>() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }

            @Override
            public void onNext(BaseResponse<TermBean> response) {
                // The terms dialog appears only when the response succeeds, has data and its
                // notice is 1. Any other notice value, missing data or an error shows nothing.
                if (response.succeed() && response.data != null && response.data.notice == 1) {
                    MainTabPresenter.this.view.showTermsDialog(response.data.termsUrl);
                }
            }
        });
    }

    @Override
    public void checkAppVersion() {
        // Queries the version service with this app's package name. Non-200 codes, bodies without
        // a latest version, and errors are all ignored.
        VersionApi.checkVersion(this.view.getContext().getPackageName(), new Observer<VersionBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(VersionBody versionBody) {
                if (versionBody.code != 200) {
                    return;
                }
                if (versionBody.params == null || versionBody.params.latestVersion == null) {
                    return;
                }
                try {
                    long versionCode = 0;
                    // Below Android P the int versionCode field is read. From P on,
                    // getLongVersionCode is used, which replaces that field there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        versionCode = MainTabPresenter.this.view.getContext().getPackageManager().getPackageInfo(MainTabPresenter.this.view.getContext().getPackageName(), 0).versionCode;
                    } else {
                        versionCode = MainTabPresenter.this.view.getContext().getPackageManager().getPackageInfo(MainTabPresenter.this.view.getContext().getPackageName(), 0).getLongVersionCode();
                    }
                    // An update is offered only when the installed code is known (above 0) and
                    // lower than the latest. For example, installed 105, latest 110 and minimum
                    // 108 gives a forced update, because 108 > 105. With minimum 100 the same
                    // update is optional.
                    if (versionCode > 0 && versionCode < versionBody.params.latestVersion.versionCode) {
                        VersionInfo versionInfo = new VersionInfo();
                        versionInfo.isForceUpdate = versionBody.params.latestVersion.minVersionCode > versionCode ? 1 : 0;
                        versionInfo.packageUrl = versionBody.params.latestVersion.packageUrl;
                        versionInfo.updateContent = versionBody.params.latestVersion.updateContent;
                        versionInfo.ver = versionBody.params.latestVersion.versionName;
                        MainTabPresenter.this.showUpdateDialog(versionInfo);
                    }
                } catch (Exception e) {
                    // A failed package lookup or any other exception here just skips the dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void queryIndustryList() {
        CompanyApi.industryList(new YsCallback<BaseResponse<List<IndustryDataBean>>>() {
            @Override
            public void onNext(BaseResponse<List<IndustryDataBean>> baseResponse) {
                // The response data is written as JSON under industryData, replacing the earlier
                // value. A null data list is stored as the text null.
                SPUtil.putString("industryData", new Gson().toJson(baseResponse.data));
            }
        });
    }

    @Override
    public void start() {
        // A logged-out user is sent to login and the view is finished, and nothing else in start
        // runs.
        if (!AppManager.isLogin()) {
            ARouterServiceProvider.provide(AccountNavigator.LoginService.class, "/LoginService/Login").toLogin();
            this.view.finish();
            return;
        }
        // An id of 0 means the member record has not been loaded yet.
        if (UserData.getUser().id == 0) {
            loadMemberInfo();
        }
        queryTermsUrl();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void handleLoginRecord(LoginRecord loginRecord) {
        // A null record, an empty token or a token equal to the cached one leaves the session
        // alone. Otherwise the record is passed to forceLogout under EXTRA_LOGIN_RECORD.
        if (AppManager.isLogin() && loginRecord != null && !TextUtils.isEmpty(loginRecord.getToken()) && !TextUtils.equals(loginRecord.getToken(), HttpCache.getInstance().getToken())) {
            AppManager.forceLogout("EXTRA_LOGIN_RECORD", loginRecord);
        }
    }

    @Override
    public void release() {
    }

    private void loadMemberInfo() {
        // Fetches without a waiting dialog. On success the record is stored before the saved name
        // is compared, so updateNickName reads the fresh user.
        UserApi.queryMemberInfo(new YsCallback<BaseResponse<UserBean>>() {
            @Override
            public void onNext(BaseResponse<UserBean> response) {
                if (response.succeed()) {
                    UserData.setUser(response.data);
                    String userName = SPUtil.getString("KEY_USER_NAME", "");
                    // For example, a saved name "Wang" with server nickname "Li" triggers an
                    // update. An empty saved name or an equal one does nothing.
                    if (!TextUtils.isEmpty(userName) && !userName.equals(response.data.nickName)) {
                        MainTabPresenter.this.updateNickName(userName);
                    }
                }
            }
        });
    }

    private void updateNickName(final String nickName) {
        // Copies the stored birth date, gender and avatar URL into the request beside the new
        // nickname, so the request carries the full current profile.
        ModifyUserInfoRequest request = new ModifyUserInfoRequest();
        request.setNickName(nickName);
        request.setBirthYear(UserData.getUser().birthYear);
        request.setBirthMonth(UserData.getUser().birthMonth);
        request.setBirthDay(UserData.getUser().birthDay);
        request.setGender(UserData.getUser().gender);
        request.setHeadPortraitUrl(UserData.getUser().headPortraitUrl);
        UserApi.modifyUserInfo(request, new YsCallback<BaseResponse>() {
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }

            @Override
            public void onNext(BaseResponse response) {
                // The local nickname is updated and the saved name cleared only on success. After
                // a failure KEY_USER_NAME stays, and a later loadMemberInfo tries again.
                if (response.succeed()) {
                    UserData.setNickName(nickName);
                    SPUtil.putString("KEY_USER_NAME", "");
                }
            }
        });
    }

    private void showUpdateDialog(final VersionInfo versionInfo) {
        // Nothing is shown once the activity is finishing, since it can no longer host a dialog.
        if (!this.view.getContext().isFinishing()) {
            View updateView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.dialog_app_update, null);
            ((TextView) updateView.findViewById(R.id.tvVersion)).setText("版本号：V" + versionInfo.ver);
            ((TextView) updateView.findViewById(R.id.tvDetail)).setText(versionInfo.updateContent);
            EZDialog.Builder builder = new EZDialog.Builder(this.view.getContext());
            // A forced update passes an empty label and no listener as the negative button. An
            // optional update gets a cancel button that only dismisses.
            if (versionInfo.isForceUpdate == 1) {
                builder.setNegativeButton("", null);
            } else {
                builder.setNegativeButton(this.view.getContext().getString(R.string.ys_mine_version_update_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            // Confirming starts the APK download and then opens a notice dialog sized to its
            // content. setCancelable(false) keeps the back key from closing the update dialog.
            builder.setView(updateView).setPositiveButton(this.view.getContext().getString(R.string.ys_mine_version_update_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadApkService.start(MainTabPresenter.this.view.getContext(), versionInfo.packageUrl, true);
                    Dialog downloadDialog = new Dialog(MainTabPresenter.this.view.getContext(), R.style.ysCommonDialog);
                    downloadDialog.setContentView(R.layout.dialog_app_update_notice);
                    downloadDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = downloadDialog.getWindow().getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    downloadDialog.getWindow().setAttributes(layoutParams);
                    // On a forced update the tip and OK button are hidden, so the dialog cannot
                    // be closed by the user.
                    if (versionInfo.isForceUpdate == 1) {
                        downloadDialog.findViewById(R.id.tvDownloadTip).setPadding(0, 0, 0, 0);
                        downloadDialog.findViewById(R.id.tvTip).setVisibility(View.GONE);
                        downloadDialog.findViewById(R.id.btnOk).setVisibility(View.GONE);
                    }
                    // The listener is attached even when btnOk is hidden. When the button is
                    // visible, a tap dismisses the notice through DismissClickListener.
                    downloadDialog.findViewById(R.id.btnOk).setOnClickListener(new DismissClickListener(downloadDialog));
                    downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // For a forced update, dismissing the notice finishes the hosting
                            // activity.
                            if (versionInfo.isForceUpdate == 1) {
                                MainTabPresenter.this.view.getContext().finish();
                            }
                        }
                    });
                    // Neither the back key nor an outside tap closes the notice, so btnOk is its
                    // only way to close.
                    downloadDialog.setCancelable(false);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.show();
                }
            }).setCancelable(false).create().show();
        }
    }

    /**
     * 关闭下载提示框, 点击经 SingleClickAspect 防重复处理
     */
    static class DismissClickListener implements View.OnClickListener {
        /**
         * Describes the join point for onClick execution. The static initializer fills it once,
         * before any click can happen.
         */
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final Dialog dialog;

        DismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("MainTabPresenter.java", DismissClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ys7.enterprise.ui.presenter.MainTabPresenter$8$1", "android.view.View", "v", "", "void"), 271);
        }

        @Override
        public void onClick(View v) {
            // Packs this listener, the view and the join point into a closure for
            // SingleClickAspect.singleClickHook, which decides whether the closure runs. Running
            // it calls dismissDialog.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            SingleClickAspect.aspectOf().singleClickHook(new AroundClosure(new Object[]{this, v, joinPoint}) {
                @Override
                public Object run(Object[] args) {
                    dismissDialog((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                    return null;
                }
            }.linkClosureAndJoinPoint(69648));
        }

        /**
         * Holds the real click work. It dismisses the notice dialog, which fires the dismiss
         * listener set in showUpdateDialog.
         */
        static final void dismissDialog(DismissClickListener dismissClickListener, View v, JoinPoint joinPoint) {
            dismissClickListener.dialog.dismiss();
        }
    }
}
