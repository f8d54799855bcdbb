/*
 * Runs the phone-number sign-up screen. Four text fields and an agreement toggle decide whether
 * the register button is enabled, and a delayed network check marks phone numbers that already
 * have an account. Taps are passed to a RegisterContract.Presenter, which updates the screen
 * through the View methods at the end of the class (code button state and text, error markers).
 * The accountExists flag is set only by that asynchronous check, and it decides whether a register
 * tap reaches the presenter or only shows a toast. A successful registration arrives as an
 * AccountRegisteredEvent on the main thread, which saves the entered user name and closes the
 * screen.
 */
package com.ys7.enterprise.account.ui;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.account.R;
import com.ys7.enterprise.account.R2;
import com.ys7.enterprise.account.ui.contract.RegisterContract;
import com.ys7.enterprise.account.ui.presenter.RegisterPresenter;
import com.ys7.enterprise.core.event.AccountRegisteredEvent;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.core.ui.widget.YsTextView;
import com.ys7.enterprise.http.api.impl.UserApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.app.SaasAccountExistResponse;
import com.ys7.enterprise.tools.SPUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through this router path. An optional EXTRA_PHONE_NUMBER extra pre-fills the phone field.
 */
@Route(path = "/account/RegisterActivity")
public class RegisterActivity extends YsBaseActivity implements RegisterContract.View {
    /**
     * Created in initData with this activity as its view, replaceable through setPresenter, and
     * released in onDestroy.
     */
    private RegisterContract.Presenter presenter;

    @BindView(R2.id.ibClearPhone)
    YsTextView ibClearPhone;
    @BindView(R2.id.etPhone)
    EditText etPhone;
    @BindView(R2.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R2.id.etCode)
    EditText etCode;
    @BindView(R2.id.ibClearCode)
    YsTextView ibClearCode;
    @BindView(R2.id.tvCodeWrong)
    View tvCodeWrong;
    @BindView(R2.id.ibClearPassword)
    YsTextView ibClearPassword;
    @BindView(R2.id.ibVisibility)
    YsTextView ibVisibility;
    @BindView(R2.id.etPassword)
    EditText etPassword;
    @BindView(R2.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R2.id.checkBox)
    YsTextView checkBox;
    @BindView(R2.id.btnRegister)
    Button btnRegister;
    @BindView(R2.id.etUserName)
    EditText etUserName;
    @BindView(R2.id.ibClearUserName)
    YsTextView ibClearUserName;
    @BindView(R2.id.llAccountExist)
    View llAccountExist;

    @BindView(R2.id.tvTip)
    TextView tvTip;

    /**
     * Filled by ARouter.inject in initData. A null or empty value leaves the phone field as it is.
     */
    @Autowired(name = "EXTRA_PHONE_NUMBER")
    String phoneNumber;

    /**
     * Starts false, so registering is allowed until a check reports a registered number. Only a
     * server answer with isReg 0 clears it, so a failed or pending check keeps the previous value.
     */
    private boolean accountExists = false;


    /**
     * Created with the activity, so checkPhoneTask runs on that thread's looper and can read the
     * views directly.
     */
    private Handler handler = new Handler();

    @Override
    protected int provideLayoutId() {
        return R.layout.ys_activity_register;
    }

    @Override
    protected void initData() {
        // Must run before phoneNumber is read below, or the extra would not be injected yet.
        ARouter.getInstance().inject(this);

        if(!TextUtils.isEmpty(phoneNumber)) {
            etPhone.setText(phoneNumber);
        }

        presenter = new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        // Must precede every use of the @BindView fields, including the listeners attached below.
        ButterKnife.bind(this);

        initAgreementText();

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each of the four watchers re-runs the same gate, so the button tracks whichever
                // field changed last.
                updateRegisterButton();

                ibClearPhone.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // debounce the account-exists check while the phone number is being typed
                if(checkPhoneTask != null) {
                    handler.removeCallbacks(checkPhoneTask);
                }
                // Each edit reschedules the task, so the request goes out only 800 ms after the
                // last keystroke. Typing eleven digits quickly therefore sends one check, not
                // eleven.
                handler.postDelayed(checkPhoneTask, 800);

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateRegisterButton();
                ibClearPassword.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateRegisterButton();
                ibClearCode.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateRegisterButton();
                ibClearUserName.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Builds the agreement line with two tappable spans. Each opens the hybrid web activity with a
     * document address and a localized title.
     */
    private void initAgreementText() {
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://img.vendor.example/group29/M00/12/E3/CtwVhGASJzCAdfCkAACSESCOVD817.html")
                        .withString("TITLE", getResources().getString(R.string.ys_mine_ys_service_protocol_title)).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws both links in the app blue without the default underline.
                ds.setColor(getResources().getColor(R.color.ys_blue));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://img.vendor.example/group29/M00/12/E3/CtwVhGASJyuAeNbXAADTFZnupGs88.html")
                        .withString("TITLE", getResources().getString(R.string.ys_mine_ys_private_policy_title)).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.ys_blue));
                ds.setUnderlineText(false);
            }
        };
        String agreementFormat = getResources().getString(R.string.ys_register_agreement);
        String protocolTitle = getResources().getString(R.string.ys_mine_ys_service_protocol);
        String policyTitle = getResources().getString(R.string.ys_mine_ys_private_policy);
        // The format string receives the protocol title first and the policy title second, which
        // the span offsets below assume.
        String agreementText = String.format(agreementFormat, protocolTitle, policyTitle);

        SpannableString spannableString = new SpannableString(agreementText);
        // the two links follow a fixed 7-character lead-in of the agreement text
        int protocolEnd = 7 + protocolTitle.length();
        // The two spans are laid end to end. With a 6-character protocol title, the first covers 7
        // to 13 and the second starts at 13, so the format must place both titles back to back
        // after the lead-in.
        int policyEnd = protocolEnd + policyTitle.length();

        spannableString.setSpan(agreement, 7, protocolEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(policy, protocolEnd, policyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvAgreement.setText(spannableString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the pressed-link background.
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @OnClick({R2.id.ibVisibility, R2.id.checkBox, R2.id.tvGetCode, R2.id.ibClearPhone, R2.id.ibClearPassword, R2.id.ibClearUserName,
            R2.id.btnRegister, R2.id.tvGoToLogin, R2.id.ibClearCode})
    public void onClick(View view) {
        if(view.getId() == R.id.ibVisibility) {
            // The selected state records whether the password is currently shown. Each tap flips
            // it together with the icon and the transformation method.
            if(ibVisibility.isSelected()) {
                ibVisibility.setSelected(false);
                ibVisibility.setText(R.string.ys_icon_password_invisible);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ibVisibility.setSelected(true);
                ibVisibility.setText(R.string.ys_icon_password_visible);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method resets the cursor, so it is moved back to the
            // end.
            etPassword.setSelection(etPassword.getText().length());
        } else if(view.getId() == R.id.checkBox) {
            if(checkBox.isFontSelected()) {
                checkBox.setFontRes(getResources().getString(R.string.ys_icon_cbx_nor), false);
            } else {
                checkBox.setFontRes(getResources().getString(R.string.ys_icon_cbx_sel), true);
            }

            // The agreement box is part of the register gate, so the button is re-evaluated when
            // it changes.
            updateRegisterButton();

        } else if(view.getId() == R.id.ibClearPhone) {
            // Clearing a field fires its watcher, which hides the clear icon and updates the
            // button.
            etPhone.setText("");
        } else if(view.getId() == R.id.ibClearPassword) {
            etPassword.setText("");
        }  else if(view.getId() == R.id.tvGetCode) {
            presenter.getVerifyCode(etPhone.getText().toString());
        } else if(view.getId() == R.id.btnRegister) {
            // Uses the result of the last completed check. A number already known to be registered
            // gets a toast instead of a request.
            if(accountExists) {
                showToast(getResources().getString(R.string.ys_registed_account));
            } else {
                presenter.register(etPhone.getText().toString(), etPassword.getText().toString(), etCode.getText().toString(), etUserName.getText().toString());
            }
        } else if(view.getId() == R.id.tvGoToLogin) {
            presenter.toLogin();
        } else if(view.getId() == R.id.ibClearCode) {
            etCode.setText("");
        } else if(view.getId() == R.id.ibClearUserName) {
            etUserName.setText("");
        }
    }

    /**
     * Drops a pending account check and frees the presenter before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        // Drops a check still waiting in the handler so it cannot run after the screen is gone.
        handler.removeCallbacks(checkPhoneTask);
        presenter.destroy();
        super.onDestroy();
    }

    private void checkAccountExist(String userName) {
        // Only onNext is handled. An isReg value other than 0 or 1 leaves accountExists untouched,
        // and a failed response shows the server message.
        UserApi.checkAccountExist(userName, new YsCallback<BaseResponse<SaasAccountExistResponse>>() {
            @Override
            public void onNext(BaseResponse<SaasAccountExistResponse> response) {
                if(response.succeed()) {
                    if (response.data.isReg == 0) {
                        accountExists = false;
                    } else if(response.data.isReg == 1) {
                        showToast(getResources().getString(R.string.ys_registed_account));
                        accountExists = true;
                    }
                } else {
                    showToast(response.msg);
                }
            }
        });


    }

    /**
     * Enabled only when all four fields are non-empty and the agreement is checked. Text is not
     * trimmed, so a field holding only spaces counts as filled.
     */
    private void updateRegisterButton() {
        btnRegister.setEnabled(
                !TextUtils.isEmpty(etPhone.getText().toString())
                        && !TextUtils.isEmpty(etPassword.getText().toString())
                        && !TextUtils.isEmpty(etCode.getText().toString())
                        && !TextUtils.isEmpty(etUserName.getText().toString())
                        && checkBox.isFontSelected()
        );
    }

    /**
     * Debounced task scheduled from the phone watcher. It trims the number and skips the request
     * when nothing remains, leaving accountExists at its previous value.
     */
    private Runnable checkPhoneTask = new Runnable() {
        @Override
        public void run() {
            String userName = etPhone.getText().toString().trim();
            if(TextUtils.isEmpty(userName)) {
                return;
            }
            checkAccountExist(userName);
        }
    };

    @Override
    protected boolean registerEventBus() {
        // Opts into EventBus registration so onMessageEvent receives the registered event.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountRegisteredEvent event) {
        // Saves the user name before finishing, while the field can still be read.
        SPUtil.putString("KEY_USER_NAME", etUserName.getText().toString());
        finish();
    }

    @Override
    public void setGetCodeEnabled(boolean enabled) {
        tvGetCode.setEnabled(enabled);
    }

    @Override
    public void setCodeWrongVisible(boolean visible) {
        // INVISIBLE keeps the view's space, so toggling the marker does not shift the layout.
        tvCodeWrong.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setAccountExistVisible(boolean visible) {
        llAccountExist.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setGetCodeText(String text) {
        tvGetCode.setText(text);
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter use this screen as its Activity context.
        return this;
    }

}
