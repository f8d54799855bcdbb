/*
 * Hosts the app's main screen: a bottom tab bar whose tabs each map to a fragment built from a tab
 * URI, and one container in which switchFragment hides the current fragment and then shows or adds
 * the chosen one. initView binds the views and links tab selection to fragment switching and
 * status-bar styling. initData uses those bound views to build the tabs, falls back to a lone
 * workbench fragment when no tab was added, then asks the presenter for data and requests storage
 * permission. The presenter set through setPresenter takes work from dialogs, permission results
 * and EventBus events. onResume and the token-expiry event send the user to login and finish this
 * screen.
 */
package com.ys7.enterprise.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.ys7.enterprise.R;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.event.ChangeMainTabEvent;
import com.ys7.enterprise.core.event.CurrentCompanyRefreshEvent;
import com.ys7.enterprise.core.event.ForceLogoutEvent;
import com.ys7.enterprise.core.router.ARouterServiceProvider;
import com.ys7.enterprise.core.router.AccountNavigator;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.core.ui.YsBaseFragment;
import com.ys7.enterprise.core.ui.widget.AccountAgreementDialog;
import com.ys7.enterprise.core.ui.widget.EZDialog;
import com.ys7.enterprise.core.util.LG;
import com.ys7.enterprise.core.util.PermissionHelper;
import com.ys7.enterprise.custom.ButtonUri;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.event.TokenOutOfDateEvent;
import com.ys7.enterprise.hybird.ui.YsHybridFragment;
import com.ys7.enterprise.org.ui.fragment.OrgIndexFragment;
import com.ys7.enterprise.ui.contract.MainTabContract;
import com.ys7.enterprise.ui.fragment.PlatformMineFragment;
import com.ys7.enterprise.ui.presenter.MainTabPresenter;
import com.ys7.enterprise.ui.widget.TabGroupView;
import com.ys7.enterprise.workbench.ui.fragment.WorkbenchFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页签
 */
@Route(path = "/mclient/MainTabActivity")
public class MainTabActivity extends YsBaseActivity implements MainTabContract.View {

    /**
     * Request code given to PermissionHelper for the storage request; results arriving in
     * onRequestPermissionsResult are forwarded to that helper along with their code.
     */
    private static final int REQUEST_CODE_STORAGE = 3;
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.cvBottom)
    CardView cvBottom;
    @BindView(R.id.tabGroupView)
    TabGroupView tabGroupView;
    /**
     * Fragment currently shown in flContainer; switchFragment hides it before showing the next
     * one, and onKeyDown offers back presses to it first. It is null until the first switch.
     */
    private YsBaseFragment currentFragment;
    private MainTabContract.Presenter presenter;
    /**
     * Time in milliseconds of the back press that opened the exit window in onKeyDown. It starts
     * at 0, so the first press always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Tab fragments are kept in fields so other code can find a tab by its fragment: selectTab in
     * onNewIntent, setTabVisible, showBadge and the identity checks in the selection listener.
     * Each stays null unless createFragment creates it, or for the workbench, the no-tab fallback
     * in initData.
     */
    private WorkbenchFragment workbenchFragment;
    private YsHybridFragment intelFragment;
    private OrgIndexFragment orgIndexFragment;
    private PlatformMineFragment mineFragment;
    AccountAgreementDialog agreementDialog;
    /**
     * Read from the EXTRA_IS_LOGIN intent extra in initData and passed into every
     * WorkbenchFragment this screen creates.
     */
    private boolean isLogin;

    /**
     * Maps a tab URI to a new fragment. The four ButtonUri tab patterns give the workbench, the
     * intel web page, the org index or the mine fragment, and each is stored in its field. Any
     * other URI whose scheme begins with "http" opens that URL in a hybrid fragment. Anything else
     * returns null, which callers treat as no tab. Each call creates a fresh fragment and
     * overwrites the stored field.
     */
    private YsBaseFragment createFragment(String itemUrl) {
        Uri uri = Uri.parse(itemUrl);
        if (uri != null) {
            if (ButtonUri.TAB_HOME.matches(uri)) {
                workbenchFragment = new WorkbenchFragment();
                Bundle args = new Bundle();
                args.putBoolean("EXTRA_IS_LOGIN", isLogin);
                workbenchFragment.setArguments(args);
                return workbenchFragment;
            } else if (ButtonUri.TAB_INTEL.matches(uri)) {
                intelFragment = new YsHybridFragment();
                Bundle args = new Bundle();
                // The intel tab loads the current API host plus the /ifttt path, with the web
                // title hidden and the page fitted to the system windows.
                args.putString("URL", HttpCache.getInstance().getHost() + "/ifttt");
                args.putBoolean("HIDE_TITLE", true);
                args.putBoolean("FIT_SYSTEM", true);
                intelFragment.setArguments(args);
                return intelFragment;
            } else if (ButtonUri.TAB_ORG.matches(uri)) {
                orgIndexFragment = new OrgIndexFragment();
                return orgIndexFragment;
            } else if (ButtonUri.TAB_MINE.matches(uri)) {
                mineFragment = new PlatformMineFragment();
                return mineFragment;
            } else { // unknown scheme, open h5
                // startsWith("http") accepts both http and https. A URI with no scheme, such as a
                // bare path, falls through to null.
                if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                    YsHybridFragment fragment = new YsHybridFragment();
                    Bundle args = new Bundle();
                    args.putString("URL", uri.toString());
                    args.putBoolean("HIDE_TITLE", true);
                    args.putBoolean("FIT_SYSTEM", true);
                    fragment.setArguments(args);
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Maps a tab name to the string resource for its title. Any other name, including a full URI,
     * gives 0, and a null name would throw from the string switch.
     */
    private int getTabTitleRes(String tabName) {
        int titleRes = 0;
        switch (tabName) {
            case "tab_home":
                titleRes = R.string.ys_tab_platform;
                break;
            case "tab_intel":
                titleRes = R.string.ys_tab_intelligence;
                break;
            case "tab_org":
                titleRes = R.string.ys_tab_org;
                break;
            case "tab_mine":
                titleRes = R.string.ys_tab_mine;
                break;
            default:
                break;
        }
        return titleRes;
    }

    /**
     * Same mapping as getTabTitleRes but to the *_nor string resources, also returning 0 for
     * unknown names.
     */
    private int getTabTitleNorRes(String tabName) {
        int titleRes = 0;
        switch (tabName) {
            case "tab_home":
                titleRes = R.string.ys_tab_platform_nor;
                break;
            case "tab_intel":
                titleRes = R.string.ys_tab_intelligence_nor;
                break;
            case "tab_org":
                titleRes = R.string.ys_tab_org_nor;
                break;
            case "tab_mine":
                titleRes = R.string.ys_tab_mine_nor;
                break;
            default:
                break;
        }
        return titleRes;
    }

    /**
     * Builds the agreement message by formatting the suggestion string with the service-agreement
     * and privacy-policy titles. Each title then becomes a blue, non-underlined link that opens
     * its document in YsWebActivity under the matching title.
     */
    private SpannableString createAgreementText() {
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://img.cloud.example/group29/M00/12/E3/CtwVhGASJzCAdfCkAACSESCOVD817.html")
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
            public void onClick(View view) {
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://img.cloud.example/group29/M00/12/E3/CtwVhGASJyuAeNbXAADTFZnupGs88.html")
                        .withString("TITLE", getResources().getString(R.string.ys_mine_ys_private_policy_title))
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.ys_blue));
                ds.setUnderlineText(false);
            }
        };

        String content = getResources().getString(R.string.ys_agreement_suggests);
        String agreementTitle = getResources().getString(R.string.ys_mine_ys_service_protocol);
        String policyTitle = getResources().getString(R.string.ys_mine_ys_private_policy);
        content = String.format(content, agreementTitle, policyTitle);

        SpannableString spannableString = new SpannableString(content);
        // The link spans sit at fixed offsets rather than searched positions: the agreement span
        // starts at 13, and the policy span starts one character after it ends. Example: titles of
        // 4 and 6 characters give spans 13–17 and 18–24. The formatted text must be at least
        // policyRightBorder + 1 characters long, or setSpan throws.
        int leftBorder = 13;
        int agreementRightBorder = leftBorder + agreementTitle.length();
        int policyRightBorder = agreementRightBorder + policyTitle.length();
        spannableString.setSpan(agreementSpan, leftBorder, agreementRightBorder, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policySpan, agreementRightBorder + 1, policyRightBorder + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Creates a fresh PermissionHelper for WRITE_EXTERNAL_STORAGE, replacing any earlier one, and
     * asks for the permission. A plain denial is only logged. A system-level denial shows a
     * non-cancelable dialog whose positive button opens this app's settings page.
     */
    public void requestStoragePermission() {
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                LG.e("onIndividualPermissionGranted");
            }

            @Override
            public void onPermissionDenied() {
                LG.e("onPermissionDenied");
            }

            @Override
            public void onPermissionDeniedBySystem() {
                LG.e("onPermissionDeniedBySystem");
                new EZDialog.Builder(MainTabActivity.this)
                        .setTitle("权限申请")
                        .setMessage(getResources().getString(R.string.notice_permission_storage))
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // NEW_TASK together with the package URI opens the system details
                                // page for this app in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.ys_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }

            @Override
            public void onPermissionGranted() {
                LG.e("onPermissionGranted");
                // Within this screen, the version check is started only here, after storage
                // permission is granted.
                presenter.checkAppVersion();
            }
        });
    }


    /**
     * Shows or hides the intel tab on request. It does nothing when no intel fragment was created,
     * since the tab is found by its fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainTabEvent(ChangeMainTabEvent event) {
        if (intelFragment != null) {
            if (event.show) {
                tabGroupView.setTabVisible(intelFragment, true);
            } else {
                tabGroupView.setTabVisible(intelFragment, false);
            }
        }
    }

    @Override
    public void showTermsDialog(String termsUrl) {
        // The dialog is non-cancelable, so the user must choose: agreeing hands off to
        // presenter.agreeTerms, and refusing ends the whole process with System.exit(0).
        new EZDialog.Builder(MainTabActivity.this)
                .setTitle(R.string.ys_agreement_suggests_update)
                .setMessage(createAgreementText())
                .setPositiveButton(R.string.ys_agreement, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.agreeTerms();
                    }
                })
                .setNegativeButton(R.string.ys_not_to_use, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Relies on the views bound in initView. Tab URIs are checked in a ring A→B→C→D→E→A, and a tab
     * is added only when its own URI and the next two are all non-empty. The first tab actually
     * added is passed as selected (tabCount == 1). With every URI empty as set here, each check
     * fails and the no-tab branch runs.
     */
    @Override
    protected void initData() {
        try {
            // A failure reading the extra is swallowed, and isLogin stays false.
            isLogin = getIntent().getBooleanExtra("EXTRA_IS_LOGIN", false);
        } catch (Exception e) {
        }
        // The new presenter is not assigned here; the field is set only through setPresenter. The
        // presenter calls at the end of this method rely on it being set by then.
        new MainTabPresenter(this);
        int tabCount = 0;
        String tabAUrl = "";
        String tabBUrl = "";
        String tabCUrl = "";
        String tabDUrl = "";
        String tabEUrl = "";

        if (areNonEmpty(tabAUrl, tabBUrl, tabCUrl)) {
            YsBaseFragment fragment = createFragment(tabAUrl);
            if (fragment != null) {
                tabCount++;
                tabGroupView.addTab(tabAUrl, getTabTitleRes(tabAUrl), getTabTitleNorRes(tabAUrl), tabCount == 1, fragment, tabAUrl);
            }
        }

        if (areNonEmpty(tabBUrl, tabCUrl, tabDUrl)) {
            YsBaseFragment fragment = createFragment(tabBUrl);
            if (fragment != null) {
                tabCount++;
                tabGroupView.addTab(tabBUrl, getTabTitleRes(tabBUrl), getTabTitleNorRes(tabBUrl), tabCount == 1, fragment, tabBUrl);
            }
        }

        if (areNonEmpty(tabCUrl, tabDUrl, tabEUrl)) {
            YsBaseFragment fragment = createFragment(tabCUrl);
            if (fragment != null) {
                tabCount++;
                tabGroupView.addTab(tabCUrl, getTabTitleRes(tabCUrl), getTabTitleNorRes(tabCUrl), tabCount == 1, fragment, tabCUrl);
            }
        }

        if (areNonEmpty(tabDUrl, tabEUrl, tabAUrl)) {
            YsBaseFragment fragment = createFragment(tabDUrl);
            if (fragment != null) {
                tabCount++;
                tabGroupView.addTab(tabDUrl, getTabTitleRes(tabDUrl), getTabTitleNorRes(tabDUrl), tabCount == 1, fragment, tabDUrl);
            }
        }

        // With no tabs, the bottom bar is hidden and a workbench fragment is shown directly,
        // outside TabGroupView.
        if (tabCount == 0) {
            cvBottom.setVisibility(View.GONE);
            workbenchFragment = new WorkbenchFragment();
            Bundle args = new Bundle();
            args.putBoolean("EXTRA_IS_LOGIN", isLogin);
            workbenchFragment.setArguments(args);
            switchFragment(workbenchFragment);
        } else {
            cvBottom.setVisibility(View.VISIBLE);
            // All tabs are added before build. The intel tab starts hidden until a
            // ChangeMainTabEvent shows it; setTabVisible gets intelFragment, which is null if no
            // intel tab was created.
            tabGroupView.build();
            tabGroupView.setTabVisible(intelFragment, false);
            // The badge on the mine tab is cleared, and AppManager.setFirstLoginTrue is called,
            // when that tab is selected in the listener set up in initView.
            if (AppManager.firstLogin()) {
                tabGroupView.showBadge(mineFragment, true);
            }
        }
        // Data loading and the permission request start only after the tab UI is set up.
        presenter.queryIndustryList();
        requestStoragePermission();

    }

    @Override
    protected void initView() {
        // The views are bound first, since initData and the listener below use tabGroupView and
        // cvBottom.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.ys_white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .init();
        // Each selection switches the container to that tab's fragment, then restyles the status
        // bar. The mine tab gets a transparent bar with light icons, the org tab the common
        // background colour, and every other tab white with dark icons. The intel page is
        // refreshed each time it is selected.
        tabGroupView.setOnItemSelectedListener(new TabGroupView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Fragment fragment) {
                switchFragment(fragment);

                if (fragment == mineFragment) {
                    tabGroupView.showBadge(mineFragment, false);
                    AppManager.setFirstLoginTrue();
                    ImmersionBar.with(MainTabActivity.this)
                            .transparentStatusBar()
                            .statusBarDarkFont(false, 0.2f)
                            .navigationBarEnable(false)
                            .init();
                } else if (fragment == orgIndexFragment) {
                    ImmersionBar.with(MainTabActivity.this)
                            .statusBarColor(R.color.ys_common_bg)
                            .statusBarDarkFont(true, 0.2f)
                            .navigationBarEnable(false)
                            .init();
                } else {
                    ImmersionBar.with(MainTabActivity.this)
                            .statusBarColor(R.color.ys_white)
                            .statusBarDarkFont(true, 0.2f)
                            .navigationBarEnable(false)
                            .init();
                }
                if (fragment == intelFragment) {
                    intelFragment.refresh();
                }

            }
        });
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyRefreshEvent(CurrentCompanyRefreshEvent currentCompanyRefreshEvent) {
        // A company change releases the presenter.
        presenter.release();
    }

    /**
     * The current fragment gets the first chance to handle back through canGoBack. Back then
     * needs a second press within 2000 ms to exit; the first press shows a hint and starts the
     * window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment != null && currentFragment.canGoBack())
            return true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10 000 ms sees a gap over 2000 from the stored time, so it shows
            // the hint and stores 10 000. A press at 11 500 then sees a gap of 1500 and exits the
            // process. A second press at 12 500 instead would show the hint again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(R.string.ys_exit_app_tip);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ForceLogoutEvent forceLogoutEvent) {
        // Passes the login record from a forced logout to the presenter.
        presenter.handleLoginRecord(forceLogoutEvent.loginRecord);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. EXTRA_TAB_INDEX "platform" selects the
        // workbench tab and "orgIndex" the org tab, while other values select nothing.
        // presenter.start runs on every new intent, whether or not a tab was chosen.
        setIntent(intent);
        String index = getIntent().getStringExtra("EXTRA_TAB_INDEX");

        if (!TextUtils.isEmpty(index)) {
            if (index.equals("platform")) {
                tabGroupView.selectTab(workbenchFragment);
            } else if (index.equals("orgIndex")) {
                tabGroupView.selectTab(orgIndexFragment);
            }
        }

        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * Neither calls super nor writes to outState, so the activity's view and fragment state are
     * not saved into the bundle.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: if the user is no longer logged in, the login screen opens and
        // this activity finishes.
        if (!AppManager.isLogin()) {
            ARouterServiceProvider.provide(AccountNavigator.LoginService.class, "/LoginService/Login").toLogin();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the helper created in requestStoragePermission; results that arrive before
        // that request are not forwarded.
        if (this.permissionHelper != null) {
            this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private PermissionHelper permissionHelper;

    /**
     * Returns true only when every argument is non-null and non-empty, and true when there are no
     * arguments. All arguments are checked, with no early exit.
     */
    private boolean areNonEmpty(String... strings) {
        boolean allNonEmpty = true;
        for (String url : strings) {
            if (TextUtils.isEmpty(url)) {
                allNonEmpty = false;
            }
        }
        return allNonEmpty;
    }

    /**
     * Hides the current fragment, then shows the target if it is already added or adds it to
     * flContainer, all in one transaction. commitAllowingStateLoss lets the commit run even after
     * state has been saved. The target must be a YsBaseFragment, or the cast throws after the
     * commit.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }

        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.flContainer, fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = (YsBaseFragment) fragment;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void setPresenter(MainTabContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTermsAgreed() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenOutOfDateEvent tokenOutOfDateEvent) {
        // Only events with needLogout act. The event's message is shown, or the generic
        // token-expired text when it is null or empty. User data is then cleared, the login screen
        // opened and this activity finished.
        if (tokenOutOfDateEvent.needLogout) {
            String errorMessage = tokenOutOfDateEvent.message;
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                showToast(errorMessage);
            } else {
                showToast(R.string.ys_login_token_out_of_date);
            }

            AppManager.clearUserData();
            ARouterServiceProvider.provide(AccountNavigator.LoginService.class, "/LoginService/Login").toLogin();
            finish();
        }
    }
}
