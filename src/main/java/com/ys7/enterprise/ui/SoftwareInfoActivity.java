/*
 * Shows the app's version, a support hotline, and links to the service agreement and privacy
 * policy, and offers in-app upgrades. initData fills the labels and calls checkVersion. If the
 * server reports a higher version code, checkVersion stores it in latestVersion and opens the
 * update dialog at once. Tapping the version row reopens the dialog later. Confirming starts
 * DownloadApkService and opens a notice dialog, which DismissClickListener closes through
 * SingleClickAspect.
 */
package com.ys7.enterprise.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.R;
import com.ys7.enterprise.core.aop.SingleClickAspect;
import com.ys7.enterprise.core.ui.YsBaseActivity;
import com.ys7.enterprise.core.ui.widget.EZDialog;
import com.ys7.enterprise.core.util.AndroidUtil;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.response.app.VersionInfo;
import com.ys7.enterprise.http.upgrade.VersionApi;
import com.ys7.enterprise.http.upgrade.response.VersionBody;
import com.ys7.enterprise.service.DownloadApkService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 软件信息
 */
@Route(path = "/mclient/SoftwareInfoActivity")
public class SoftwareInfoActivity extends YsBaseActivity {

    /**
     * Installed version name, set in initData. It is compared against latestVersion.ver when the
     * version row is tapped.
     */
    private String currentVersion;

    /**
     * Stays null until checkVersion finds a newer build on the server. showUpdateDialog and
     * UpdateConfirmListener read it without a null check, so it must be set before either runs.
     */
    VersionInfo latestVersion;

    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvCopyright)
    TextView tvCopyright;
    @BindView(R.id.lineFunctionIntroduce)
    View lineFunctionIntroduce;
    @BindView(R.id.llFunctionIntroduce)
    LinearLayout llFunctionIntroduce;
    @BindView(R.id.viewUpgradeEnable)
    View viewUpgradeEnable;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.llYsProtocol)
    View llYsProtocol;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_software;
    }

    private void checkVersion(){
        // Queries the server by package name and reacts only in onNext. Subscription, completion
        // and errors are ignored, so a failed request leaves latestVersion null.
        VersionApi.queryVersion(getPackageName(), new Observer<VersionBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VersionBody response) {
                // A response counts only with code 200 and a non-null data.version. Anything else
                // is silently dropped.
                if(response.code == 200 && response.data != null && response.data.version != null) {
                    try {

                        long current = 0;
                        // The long version code exists only from API 28 (P). Older devices fall
                        // back to the int versionCode field.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            current = getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
                        } else {
                            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        }

                        // The dialog opens only for a strictly newer build. For example, installed
                        // 100 against server 120 opens it, while 120 against 120 does not. The
                        // current > 0 check skips the comparison if no code was read.
                        if(current > 0 && current < response.data.version.versionCode){
                            latestVersion = new VersionInfo();
                            // The update is forced when the installed code is below the server's
                            // minimum. For example, installed 100 with minVersionCode 110 gives 1,
                            // and with minVersionCode 90 gives 0.
                            latestVersion.isForceUpdate =  response.data.version.minVersionCode > current ? 1 : 0;
                            latestVersion.packageUrl = response.data.version.packageUrl;
                            latestVersion.updateContent = response.data.version.updateContent;
                            latestVersion.ver = response.data.version.versionName;
                            showUpdateDialog();
                        }

                    }
                    catch (Exception e){
                        // Any failure, such as the package lookup throwing, is only printed, and
                        // no dialog is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the update prompt from latestVersion's version name and change notes. It runs both
     * from checkVersion and from a tap on the version row.
     */
    private void showUpdateDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_app_update, null);
        TextView tvVersion = dialogView.findViewById(R.id.tvVersion);
        TextView tvDetail = dialogView.findViewById(R.id.tvDetail);
        tvVersion.setText("版本号：V" + latestVersion.ver);
        tvDetail.setText(latestVersion.updateContent);
        EZDialog.Builder builder = new EZDialog.Builder(this);

        // On a forced update the cancel button gets an empty label and no listener, so only the
        // confirm action dismisses anything.
        if (latestVersion.isForceUpdate == 1)
            builder.setNegativeButton("", null);
        else
            builder.setNegativeButton(getString(R.string.ys_mine_version_update_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        // setCancelable(false) stops back and outside taps from closing the prompt. Only the
        // buttons end it.
        builder.setView(dialogView)
                .setPositiveButton(getString(R.string.ys_mine_version_update_confirm), new UpdateConfirmListener(this)).setCancelable(false)
                .create().show();
    }

    private void callHotline() {
        // The number is a fixed literal, so this check always passes and the dialer intent is
        // always built.
        if (!TextUtils.isEmpty("400\u2013555\u20130100")) {
            //指定拨打电话的号码
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400\u2013555\u20130100"));
            // ACTION_DIAL opens the dialer with the number filled in, and the user must still
            // place the call.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The format string receives the installed version name. The server check starts right
        // after the labels are set.
        String versionFormat = getResources().getString(R.string.ys_mine_version_formate);
        currentVersion = AndroidUtil.getVersionName(this);
        tvVersion.setText(String.format(versionFormat,currentVersion));

        checkVersion();

        // 客服热线
        if (TextUtils.isEmpty("400\u2013555\u20130100")) {
            tvTel.setVisibility(View.INVISIBLE);
        } else {
            tvTel.setVisibility(View.VISIBLE);
            tvTel.setText("客服热线: 400\u2013555\u20130100");
        }

        //版权
        if (TextUtils.isEmpty("")) {
            tvCopyright.setVisibility(View.INVISIBLE);

        } else {
            tvCopyright.setText("");
            tvCopyright.setVisibility(View.VISIBLE);
        }

        // "0" and "1" always differ, so the function-introduction row is removed (GONE) and its
        // divider kept invisible but still taking up space.
        if (!TextUtils.equals("0", "1")
        ) {
            llFunctionIntroduce.setVisibility(View.GONE);
            lineFunctionIntroduce.setVisibility(View.INVISIBLE);
        } else {
            llFunctionIntroduce.setVisibility(View.VISIBLE);
            lineFunctionIntroduce.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One ButterKnife handler routes five views by id. The intro row and both agreement links open
     * the same web route with different URLs.
     */
    @OnClick({R.id.llFunctionIntroduce, R.id.llWelcome, R.id.tvTel, R.id.tvYsPrivatePolicy, R.id.tvYsServiceProtocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llFunctionIntroduce:
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", HttpCache.getInstance().getHost() + "/portal/EnterpriseCloud")
                        .withBoolean("HIDE_TITLE", false)
                        .withBoolean("CAN_SHARE", true)
                        .navigation();
                break;
            case R.id.llWelcome:
                // With no newer build recorded, or with the same version name, the user gets the
                // "already newest" toast and nothing else happens.
                if (latestVersion == null || TextUtils.equals(currentVersion, latestVersion.ver)) {//没有检测到新版本
                    showToast(R.string.ys_mine_version_newest);
                    return;
                }
                // The dialog reopens only when compareVersion ranks the server name above the
                // installed one. A lower or equal name falls through silently.
                if( latestVersion != null &&  AndroidUtil.compareVersion(latestVersion.ver, currentVersion) > 0){
                    //显示更新弹窗
                    showUpdateDialog();
                }
                break;

            case R.id.tvTel:
                callHotline();
                break;
            case R.id.tvYsServiceProtocol:
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://static.example/agreement/service_protocol.html")
                        .withString("TITLE", getResources().getString(R.string.ys_mine_ys_service_protocol_title))
                        .navigation();
                break;
            case R.id.tvYsPrivatePolicy:
                ARouter.getInstance().build("/hybrid/YsWebActivity")
                        .withString("URL", "https://static.example/agreement/private_policy.html")
                        .withString("TITLE", getResources().getString(R.string.ys_mine_ys_private_policy_title))
                        .navigation();
                break;
        }
    }

    /**
     * Handles the confirm button. It holds the activity so it can read latestVersion and use it as
     * the Context for the service and the notice dialog.
     */
    static class UpdateConfirmListener implements DialogInterface.OnClickListener {
        UpdateConfirmListener(final SoftwareInfoActivity activity) {
            this.owner = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The download starts before the notice is built, using the package URL stored by
            // checkVersion.
            DownloadApkService.start(this.owner, this.owner.latestVersion.packageUrl, true);
            final Dialog noticeDialog = new Dialog(this.owner, R.style.ysCommonDialog);
            noticeDialog.setContentView(R.layout.dialog_app_update_notice);
            // Zero decor padding and WRAP_CONTENT width and height make the notice window size
            // itself to its layout.
            noticeDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = noticeDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            noticeDialog.getWindow().setAttributes(lp);
            if(this.owner.latestVersion.isForceUpdate == 1) {//强制更新
                noticeDialog.findViewById(R.id.tvDownloadTip).setPadding(0, 0, 0, 0);
                // On a forced update, hiding OK leaves the notice with no way to close.
                noticeDialog.findViewById(R.id.tvTip).setVisibility(View.GONE);
                noticeDialog.findViewById(R.id.btnOk).setVisibility(View.GONE);
            }

            // The OK listener is attached even when the button was hidden for a forced update,
            // where it cannot be tapped.
            noticeDialog.findViewById(R.id.btnOk).setOnClickListener(new DismissClickListener(this, noticeDialog));
            noticeDialog.setCancelable(false);
            noticeDialog.setCanceledOnTouchOutside(false);
            noticeDialog.show();
        }

        final SoftwareInfoActivity owner;
    }

    /**
     * Closes the download notice. The click does not dismiss directly: it is wrapped in a join
     * point and closure and handed to SingleClickAspect, which decides whether the body runs.
     */
    static class DismissClickListener implements View.OnClickListener {
        DismissClickListener(final UpdateConfirmListener listener, final Dialog dialog) {
            this.outer = listener;
            this.dialog = dialog;
        }

        /**
         * Builds the static join-point description once for the class. onClick passes it to
         * Factory.makeJP on every click.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("SoftwareInfoActivity.java", DismissClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ys7.enterprise.ui.SoftwareInfoActivity$2$1", "android.view.View", "v", "", "void"), 177);
        }

        /**
         * The actual click body, reached only through AjcClosure1.run. The view and join point are
         * passed along but not used.
         */
        static final void dismissDialog(DismissClickListener listener, View view, JoinPoint joinPoint) {
            listener.dialog.dismiss();
        }

        // 点击经 SingleClickAspect 过滤重复点击后再关闭弹窗
        @Override
        public void onClick(View v) {
            // A new join point per click binds this listener and the clicked view. The closure
            // carries the same three objects so that run can call dismissDialog.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            SingleClickAspect.aspectOf().singleClickHook(new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        final UpdateConfirmListener outer;

        /**
         * Filled by the static initializer below. It is therefore set before any onClick can use
         * it.
         */
        private static JoinPoint.StaticPart clickStaticPart = null;
        final Dialog dialog;

        static {
            initJoinPoints();
        }

        /** Hand-written ajc around-closure: runs the click body when the aspect proceeds. */
        static class AjcClosure1 extends AroundClosure {
            AjcClosure1(Object[] state) {
                super(state);
            }

            @Override
            public Object run(Object[] args) {
                // Unpacks the state array in the order onClick packed it: listener, view, then
                // join point.
                dismissDialog((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
