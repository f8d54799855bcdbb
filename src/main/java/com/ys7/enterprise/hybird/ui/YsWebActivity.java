/*
 * In-app browser screen: initView reads the extras and wires the top bar, initData wraps the URL
 * in a YsHybridFragment, and that fragment calls back with page titles. Back presses go first to
 * the page history, and sharing sends the URL with whatever title the bar shows at that moment.
 */
package com.ys7.enterprise.hybird.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ys7.enterprise.R;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.hybird.ui.view.ShareChooseDialog;
import com.ys7.enterprise.hybird.util.ShareUtil;

/** In-app browser. Extras: URL, TITLE, HIDE_TITLE (hides the top bar), CAN_SHARE. */
@Route(path = "/hybrid/YsWebActivity")
public class YsWebActivity extends YsBaseActivity {
    private YsHybridFragment fragment;
    private TextView tvTitle;
    private String url;
    private String title;

    @Override
    protected int provideLayoutId() {
        return R.layout.work_activity_web;
    }

    @Override
    protected void initView() {
        // initData later passes this url on, so it relies on initView having run first.
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("TITLE");
        tvTitle = findViewById(R.id.work_web_title);
        tvTitle.setText(title);
        findViewById(R.id.work_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View share = findViewById(R.id.work_web_share);
        share.setVisibility(getIntent().getBooleanExtra("CAN_SHARE", false) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        if (getIntent().getBooleanExtra("HIDE_TITLE", false)) {
            findViewById(R.id.work_web_bar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        fragment = new YsHybridFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        // The fragment's own title row is always hidden here; the activity bar shows the title
        // instead.
        args.putBoolean("HIDE_TITLE", true);
        fragment.setArguments(args);
        showFragment(R.id.work_web_container, fragment);
    }

    /** The page's own title is shown when no TITLE extra was given. */
    public void onPageTitle(String pageTitle) {
        // An empty or null TITLE extra lets the page title through; a given TITLE is never
        // replaced.
        if (TextUtils.isEmpty(title)) tvTitle.setText(pageTitle);
    }

    private void showShareDialog() {
        // Read at click time, so it is the TITLE extra or, without one, the latest page title.
        final String shareTitle = tvTitle.getText().toString();
        new ShareChooseDialog(this, new ShareChooseDialog.OnSelectTypeListener() {
            @Override
            public void shareToQq() {
                // Each target gets the url from the extras, not the page reached after in-page
                // navigation.
                ShareUtil.shareQQWebUrl(YsWebActivity.this, url, shareTitle, null, null, null);
            }

            @Override
            public void shareToWechat() {
                ShareUtil.shareWebUrl(1, url, shareTitle, null, null, null);
            }

            @Override
            public void shareToWechatCircle() {
                ShareUtil.shareWebUrl(2, url, shareTitle, null, null, null);
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // canGoBack steps the web history back as a side effect; only with no history left, or
        // before initData, does the activity close. The top-bar back button takes the same path.
        if (fragment == null || !fragment.canGoBack()) super.onBackPressed();
    }
}
