/*
 * Base for pages hosted in screens: the view is inflated from provideLayoutId, and onViewCreated
 * then subscribes to EventBus if asked, and runs initView and initData. The subscription lasts as
 * long as the view and ends in onDestroyView. Waiting-dialog calls go to a YsBaseActivity host and
 * do nothing under any other host or when detached.
 */
package com.ys7.enterprise.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/** Base page: inflates provideLayoutId(); once the view exists, initView() then initData(). */
public abstract class YsBaseFragment extends Fragment {
    protected abstract int provideLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean registerEventBus() {
        return false;
    }

    /** Lets the page handle back itself (true = handled). */
    public boolean canGoBack() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the Activity base there is no zero check, so a valid layout id is required.
        return inflater.inflate(provideLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be recreated on the same fragment, and EventBus throws when a subscriber
        // registers twice, hence the check.
        if (registerEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // The waiting dialog belongs to the hosting screen.
    public void showWaitingDialog(String msg) {
        if (getActivity() instanceof YsBaseActivity) ((YsBaseActivity) getActivity()).showWaitingDialog(msg);
    }

    public void dismissWaitingDialog() {
        if (getActivity() instanceof YsBaseActivity) ((YsBaseActivity) getActivity()).dismissWaitingDialog();
    }
}
