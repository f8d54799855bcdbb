/*
 * Template base for screens: onCreate sets the layout if provideLayoutId is non-zero, subscribes
 * to EventBus if the subclass opts in, then calls initView and initData, so the views exist before
 * the data code runs. It owns one reusable waiting dialog and, in onDestroy, dismisses it and
 * unregisters from EventBus.
 */
package com.ys7.enterprise.core.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/** Base screen: layout, then initView(), then initData(); optional EventBus subscription. */
public abstract class YsBaseActivity extends AppCompatActivity {
    /**
     * Created on first use and reused for every later message.
     */
    private ProgressDialog waitingDialog;

    protected abstract int provideLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = provideLayoutId();
        // A zero id lets a subclass set its content view some other way.
        if (id != 0) setContentView(id);
        if (registerEventBus()) EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the Activity.
        dismissWaitingDialog();
        // Unregisters only a screen that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showWaitingDialog(String msg) {
        // No dialog is shown for a finishing screen.
        if (isFinishing()) return;
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCanceledOnTouchOutside(false);
        }
        // A null message shows the default waiting text.
        waitingDialog.setMessage(msg == null ? "请稍候..." : msg);
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) waitingDialog.dismiss();
    }

    protected void showFragment(int containerViewId, Fragment fragment) {
        // commitAllowingStateLoss lets the replace go through even after state was saved, though
        // that transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }
}
