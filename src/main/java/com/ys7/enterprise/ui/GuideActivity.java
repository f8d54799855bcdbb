/*
 * Shows the guide layout and waits for its start button. The click clears the first-launch flag in
 * AppManager, then routes to the main tab screen with EXTRA_IS_LOGIN true when a session exists,
 * or to login otherwise, and finally finishes the guide.
 */
package com.ys7.enterprise.ui;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.R;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.ui.YsBaseActivity;

/** First-launch guide: one page, then on to login or the main screen. */
@Route(path = "/mclient/GuideActivity")
public class GuideActivity extends YsBaseActivity {
    @Override
    protected int provideLayoutId() {
        return R.layout.account_activity_guide;
    }

    @Override
    protected void initView() {
        findViewById(R.id.account_btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before either route, so whichever screen follows, the next
                // launch skips the guide.
                AppManager.setFirstLoadFalse();
                if (AppManager.isLogin()) {
                    ARouter.getInstance().build("/mclient/MainTabActivity").withBoolean("EXTRA_IS_LOGIN", true).navigation(GuideActivity.this);
                } else {
                    ARouter.getInstance().build("/account/LoginActivity").navigation(GuideActivity.this);
                }
                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
