/*
 * WebView page hosted in a fragment: initView configures the view from the arguments bundle,
 * initData loads the URL, and the chrome client reports each page title to the fragment's own
 * title row and, when hosted by YsWebActivity, to that activity. The arguments bundle must be set
 * before the view is built.
 */
package com.ys7.enterprise.hybird.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ys7.enterprise.R;
import com.ys7.enterprise.core.ui.YsBaseFragment;

/** Web page with an optional title row. Arguments: URL, HIDE_TITLE, FIT_SYSTEM. */
public class YsHybridFragment extends YsBaseFragment {
    private WebView webView;
    private TextView tvTitle;

    @Override
    protected int provideLayoutId() {
        return R.layout.work_fragment_hybrid;
    }

    @Override
    protected void initView() {
        View root = getView();
        Bundle args = getArguments();
        // Missing flags read as false, so by default the title row shows and system-window fitting
        // stays off.
        if (args.getBoolean("FIT_SYSTEM")) root.setFitsSystemWindows(true);
        tvTitle = root.findViewById(R.id.work_hybrid_title);
        tvTitle.setVisibility(args.getBoolean("HIDE_TITLE") ? View.GONE : View.VISIBLE);
        webView = root.findViewById(R.id.work_hybrid_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
                if (getActivity() instanceof YsWebActivity) {
                    ((YsWebActivity) getActivity()).onPageTitle(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(getArguments().getString("URL"));
    }

    public void refresh() {
        // Null until initView has run, so early calls do nothing.
        if (webView != null) webView.reload();
    }

    /** Goes back in the page history when possible; true when it did. */
    @Override
    public boolean canGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
