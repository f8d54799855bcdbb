/*
 * Shows the mine fragment in flContainer under a transparent status bar, with a back button that
 * acts as a normal back press.
 */
package com.ys7.enterprise.ui;

import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.ys7.enterprise.R;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.core.ui.widget.YsTextView;
import com.ys7.enterprise.ui.fragment.PlatformMineFragment;

/**
 * 我的
 */
@Route(path = "/mclient/MineActivity")
public class MineActivity extends YsBaseActivity {

    @BindView(R.id.ivNavBack)
    YsTextView ivNavBack;

    @Override
    protected void initData() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .navigationBarEnable(false)
                .init();

        // The cast requires the back button's parent to give it FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivNavBack.getLayoutParams();
        // The top margin uses the status bar height so the back button clears the transparent
        // status bar area set above.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);

        // A new PlatformMineFragment is added each time initData runs.
        showFragment(R.id.flContainer, new PlatformMineFragment());
    }

    @OnClick(R.id.ivNavBack)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        // Binds ivNavBack and the click handler; initData reads ivNavBack, so binding must come
        // first.
        ButterKnife.bind(this);
    }
}
