/*
 * View side of the MVP contracts, generic in its presenter type P.
 */
package com.ys7.enterprise.core.ui;

public interface YsBaseView<P> {
    void setPresenter(P presenter);

    void showWaitingDialog(String msg);

    void dismissWaitingDialog();

    void showToast(String msg);

    void finish();
}
