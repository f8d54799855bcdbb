package com.ys7.enterprise.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taobao.sophix.SophixManager;
import com.ys7.enterprise.R;
import com.ys7.enterprise.account.util.AccountManager;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.application.YsCoreSDK;
import com.ys7.enterprise.core.router.ARouterServiceProvider;
import com.ys7.enterprise.core.router.AccountNavigator;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.core.ui.widget.EZDialog;
import com.ys7.enterprise.core.util.LG;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.push.GTPushManager;
import com.ys7.enterprise.tools.SPUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends YsBaseActivity {
    // 获取页面视图
    @Override
    protected int provideLayoutId() {
        // Returns 0 only when this activity is not the task root and was started by a launcher
        // MAIN intent. Any other case gets the normal layout.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    return 0;
                }
            }
        }
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GTPushManager.init(this);
    }

    @Override
    protected void initView() {
        // The same check is repeated here and in initData, so each hook returns early on its own.
        if (provideLayoutId() == 0) {
            finish();
            return;
        }

        llCopyright = findViewById(R.id.llCopyright);
        tvCopyright = findViewById(R.id.tv_copyright);
        if (TextUtils.isEmpty("")) {
            llCopyright.setVisibility(View.INVISIBLE);
        } else {
            llCopyright.setVisibility(View.VISIBLE);
            tvCopyright.setText("");
        }
    }

    @Override
    protected void initData() {
        if (provideLayoutId() == 0) {
            finish();
            return;
        }

        // The stored flag defaults to false, so the dialog appears on first run and after the
        // stored value is cleared.
        if (!(boolean) SPUtil.get("KEY_AGREE_SUGGESTS", false)) {
            new EZDialog.Builder(this)
                    .setTitle(R.string.ys_agreement_suggests_title)
                    .setMessage(buildAgreementText())
                    .setPositiveButton(R.string.ys_agreement, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag is saved before moving on, so the next launch skips the
                            // dialog.
                            SPUtil.put("KEY_AGREE_SUGGESTS", true);
                            proceedAfterAgreement();
                        }
                    })
                    .setNegativeButton(R.string.ys_not_to_use, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining ends the whole process. Because the dialog cannot be
                            // cancelled, these two buttons are the only exits.
                            System.exit(0);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            proceedAfterAgreement();
        }
    }

    private void proceedAfterAgreement() {
        // This step runs only once the agreement is accepted, whether in this session or earlier.
        SophixManager.getInstance().queryAndLoadNewPatch();
        LG.d("doNext==========");
        //如果切换了地址，需要清除登录缓存信息
        if (HttpCache.getInstance().isChange()) {
            // 清空数据
            SPUtil.putObject("KEY_VERSION_INFO", null);
            // Runs synchronously before the timer starts, so the clearing is done before
            // navigateToNextPage checks the login state.
            AccountManager.clear();
        }
        // The timer emits once after 1 second on the main thread, then routes on, unless the
        // screen is destroyed first.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YsCallback<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription so onDestroy can dispose of it.
                        timer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        navigateToNextPage();
                    }
                });
    }

    /**
     * Builds the agreement message with two tappable, blue, non-underlined links. Each opens the
     * matching agreement page in the web route.
     */
    private SpannableString buildAgreementText() {
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://static.example/agreement/service_protocol.html")
                        .withString("TITLE", getResources().getString(R.string.ys_mine_ys_service_protocol_title))
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.ys_blue));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://static.example/agreement/private_policy.html")
                        .withString("TITLE", getResources().getString(R.string.ys_mine_ys_private_policy_title))
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.ys_blue));
                ds.setUnderlineText(false);
            }
        };
        String suggests = getResources().getString(R.string.ys_agreement_suggests);
        String protocolString = getResources().getString(R.string.ys_mine_ys_service_protocol);
        String policyString = getResources().getString(R.string.ys_mine_ys_private_policy);
        // Both link labels are inserted into the template. The spans below are placed by fixed
        // offsets, not by searching for these labels.
        SpannableString ss = new SpannableString(String.format(suggests, protocolString, policyString));

        int protocolTextLength = protocolString.length();
        int policyTextLength = policyString.length();
        // 协议文本在提示语中的固定起始位置，两段链接文本之间隔一个字符
        int startPosition = 13;
        int interval = 1;
        // The protocol link starts at a fixed index 13 and covers the protocol label's length. For
        // example, a 6-character label spans indices 13 to 19, exclusive at the end.
        ss.setSpan(protocolSpan, startPosition, startPosition + protocolTextLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The policy link starts one character after the protocol link ends. Continuing the
        // example, it starts at 20 and spans the policy label's length.
        ss.setSpan(policySpan, startPosition + protocolTextLength + interval, startPosition + protocolTextLength + interval + policyTextLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 启动页面跳转分发
     */
    @SuppressLint("WrongConstant")
    private void navigateToNextPage() {
        // 第一次加载进入引导页面，且不是定制应用
        if (AppManager.firstLoad() && !YsCoreSDK.getInstance().isCustomApp()) {
            // 跳转到引导页面
            ARouter.getInstance().build("/mclient/GuideActivity").navigation();
        } else if (!AppManager.isLogin()) {
            // A user who is not logged in is sent to the login service. A user who is logged in is
            // sent to the main tabs with EXTRA_IS_LOGIN set.
            ARouterServiceProvider.provide(AccountNavigator.LoginService.class, "/LoginService/Login").toLogin();
        } else {
            ARouter.getInstance().build("/mclient/MainTabActivity").withBoolean("EXTRA_IS_LOGIN", true).navigation();
        }

        // Each of the three routes ends by finishing the welcome screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing before the timer fires stops navigateToNextPage from running for a destroyed
        // screen.
        if (timer != null) timer.dispose();
        super.onDestroy();
    }

    LinearLayout llCopyright;
    TextView tvCopyright;
    private Disposable timer;
}
