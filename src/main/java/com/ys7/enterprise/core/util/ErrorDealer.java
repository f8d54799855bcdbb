/*
 * Shows a throwable's message as a toast, or a fixed fallback text when it has none.
 */
package com.ys7.enterprise.core.util;

import android.text.TextUtils;

public class ErrorDealer {
    public static void toastError(Throwable e) {
        UIUtil.toast(TextUtils.isEmpty(e.getMessage()) ? "网络异常，请稍后重试" : e.getMessage());
    }
}
