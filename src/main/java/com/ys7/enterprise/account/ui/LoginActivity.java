/*
 * Login screen: it sends the account and password to the login API, and on success resets the
 * stored account state, stores the new token, loads the member profile if needed, then announces
 * the login and opens the main tab screen. The register and switch-server links route to their own
 * screens, and a login record passed in the intent fills in the account field. The waiting dialog
 * shown when login starts stays up across both requests and is dismissed on each exit path: error,
 * failed response, or enterMain.
 */
package com.ys7.enterprise.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.R;
import com.ys7.enterprise.account.util.AccountManager;
import com.ys7.enterprise.account.util.UserData;
import com.ys7.enterprise.core.event.LoginEvent;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.http.api.impl.UserApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.app.LoginRecord;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.tools.SPUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

@Route(path = "/account/LoginActivity")
public class LoginActivity extends YsBaseActivity implements View.OnClickListener {
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected int provideLayoutId() {
        return R.layout.account_activity_login;
    }

    @Override
    protected void initView() {
        etAccount = findViewById(R.id.account_etAccount);
        etPassword = findViewById(R.id.account_etPassword);
        // All three taps go to onClick below, which tells them apart by view id.
        findViewById(R.id.account_btnLogin).setOnClickListener(this);
        findViewById(R.id.account_tvRegister).setOnClickListener(this);
        findViewById(R.id.account_tvSwitchServer).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A forced logout passes the old login record: keep its account filled in.
        Serializable record = getIntent().getSerializableExtra("EXTRA_LOGIN_RECORD");
        // The instanceof test also rejects the null returned when no record was passed.
        if (record instanceof LoginRecord) {
            etAccount.setText(((LoginRecord) record).account);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_btnLogin) {
            login();
        } else if (v.getId() == R.id.account_tvRegister) {
            // The trimmed account text goes to registration as the phone number.
            ARouter.getInstance().build("/account/RegisterActivity")
                    .withString("EXTRA_PHONE_NUMBER", etAccount.getText().toString().trim()).navigation(this);
        } else if (v.getId() == R.id.account_tvSwitchServer) {
            ARouter.getInstance().build("/account/SwitchPlatformToolActivity").navigation(this);
        }
    }

    private void login() {
        showWaitingDialog(null);
        // The account is trimmed but the password is sent exactly as typed.
        UserApi.login(etAccount.getText().toString().trim(), etPassword.getText().toString(),
                new YsCallback<BaseResponse<LoginRecord>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissWaitingDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<LoginRecord> response) {
                        if (!response.succeed()) {
                            dismissWaitingDialog();
                            showToast(response.msg);
                            return;
                        }
                        // clear() also empties the token, so it must run before setToken; in the
                        // other order the new token would be wiped.
                        AccountManager.clear();
                        HttpCache.getInstance().setToken(response.data.token);
                        // A name saved at registration is synced by the main screen when it loads
                        // the profile itself, so the profile is fetched here only otherwise.
                        if (TextUtils.isEmpty(SPUtil.getString("KEY_USER_NAME", ""))) {
                            loadUser();
                        } else {
                            enterMain();
                        }
                    }
                });
    }

    /**
     * A profile failure does not block entry: errors and unsuccessful responses still reach
     * enterMain, only without a stored user.
     */
    private void loadUser() {
        UserApi.queryMemberInfo(new YsCallback<BaseResponse<UserBean>>() {
            @Override
            public void onError(Throwable e) {
                enterMain();
            }

            @Override
            public void onNext(BaseResponse<UserBean> response) {
                if (response.succeed()) {
                    UserData.setUser(response.data);
                }
                enterMain();
            }
        });
    }

    /**
     * The dialog is dismissed before finish(), and LoginEvent is posted before the main screen
     * opens; finishing removes login from the back stack.
     */
    private void enterMain() {
        dismissWaitingDialog();
        EventBus.getDefault().post(new LoginEvent());
        ARouter.getInstance().build("/mclient/MainTabActivity").withBoolean("EXTRA_IS_LOGIN", true).navigation(this);
        finish();
    }
}
