package com.ys7.enterprise.core.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.ys7.enterprise.R;

/** Terms notice dialog shell; the main screen only dismisses it. */
public class AccountAgreementDialog extends Dialog {
    public AccountAgreementDialog(Context context) {
        super(context, R.style.ysCommonDialog);
    }
}
