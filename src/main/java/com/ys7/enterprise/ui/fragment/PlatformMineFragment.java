/*
 * Shows the signed-in user's profile page: name, avatar, gender icon and a profile-completion tip,
 * plus menu rows that route to other screens. Every display method reads the shared UserData user.
 * initData either draws that user at once or, when its id is 0, fetches it from the server first
 * and then draws it. Event-bus handlers rerun initData on login and redraw only the affected parts
 * after profile edits. Clicks route through ARouter paths and send logged-out users to the login
 * service. Logout stops push, clears the session and cached app data, and closes the hosting
 * activity.
 */
package com.ys7.enterprise.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ys7.enterprise.R;
import com.ys7.enterprise.account.util.UserData;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.event.LoginEvent;
import com.ys7.enterprise.core.event.ModifyUserInfoEvent;
import com.ys7.enterprise.core.router.ARouterServiceProvider;
import com.ys7.enterprise.core.router.AccountNavigator;
import com.ys7.enterprise.core.ui.YsBaseFragment;
import com.ys7.enterprise.core.ui.widget.EZDialog;
import com.ys7.enterprise.core.ui.widget.TextCircleImageView;
import com.ys7.enterprise.core.ui.widget.YsTextView;
import com.ys7.enterprise.core.util.ErrorDealer;
import com.ys7.enterprise.http.api.impl.UserApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.push.EzPushManager;
import com.ys7.enterprise.push.ez.listener.OnPushUnRegisterListener;
import com.ys7.enterprise.tools.SPUtil;
import com.ys7.enterprise.ui.adapter.MineMenuAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatformMineFragment extends YsBaseFragment {
    public static final String TAG = "PlatformMineFragment";

    @BindView(R.id.ivUserHead)
    TextCircleImageView ivUserHead;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.mineBg)
    ImageView mineBg;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.ysGender)
    YsTextView ysGender;

    /**
     * Shows a waiting dialog and fetches the member record. On a successful response the record is
     * stored in UserData and every profile view is redrawn. An unsuccessful response only closes
     * the dialog, and an error is toasted before the dialog closes.
     */
    private void loadMemberInfo() {
        showWaitingDialog(null);
        UserApi.queryMemberInfo(new YsCallback<BaseResponse<UserBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ErrorDealer.toastError(e);
                PlatformMineFragment.this.dismissWaitingDialog();
            }

            @Override
            public void onNext(BaseResponse<UserBean> response) {
                PlatformMineFragment.this.dismissWaitingDialog();
                // The record is stored before refreshUserInfo runs because every update method
                // reads UserData rather than the response.
                if (response.succeed()) {
                    UserData.setUser(response.data);
                    refreshUserInfo();
                }
            }
        });
    }

    /**
     * Gender 1 and 2 pick an icon string and show the view; any other value hides it.
     */
    private void updateGender() {
        // The view is made visible first so that a view hidden by an earlier call with an unknown
        // gender comes back when gender later becomes 1 or 2.
        this.ysGender.setVisibility(View.VISIBLE);
        if (UserData.getUser().gender == 1) {
            this.ysGender.setText(getResources().getString(R.string.ys_icon_workbench_male));
        } else if (UserData.getUser().gender == 2) {
            this.ysGender.setText(getResources().getString(R.string.ys_icon_workbench_female));
        } else {
            this.ysGender.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three avatar styles. A remote URL gives a circle-cropped image. No URL and no
     * nickname gives the default avatar drawable. Otherwise the first character of the nickname is
     * drawn on a blue circle.
     */
    private void updateHeadPortrait() {
        FragmentActivity activity = getActivity();
        // Glide is given the activity, so a detached fragment leaves the avatar as it was.
        if (activity != null) {
            if (!TextUtils.isEmpty(UserData.getUser().headPortraitUrl)) {
                RequestBuilder<Drawable> builder = Glide.with((Activity) activity).load(UserData.getUser().headPortraitUrl);
                RequestOptions options = RequestOptions.placeholderOf(R.drawable.ys_org_img_member_avatar).error(R.drawable.ys_org_img_member_avatar);
                builder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.ivUserHead);
                // Transparent text and background colours stop an initial or coloured circle from
                // an earlier call showing behind the loaded image.
                this.ivUserHead.setTextColor("#00ffffff");
                this.ivUserHead.setBackgroundViewColor("#00ffffff");
            } else if (TextUtils.isEmpty(UserData.getUser().nickName)) {
                this.ivUserHead.setImageResource(R.drawable.ys_org_img_member_avatar);
            } else {
                this.ivUserHead.setBackgroundViewColor("#ff3E80FF");
                this.ivUserHead.setTextColor("#ffffffff");
                String nickName = UserData.getUser().nickName;
                // For example, the nickname "Alice" shows "A", while a one-character nickname is
                // shown whole.
                if (nickName.length() > 1) {
                    this.ivUserHead.setText(nickName.subSequence(0, 1).toString());
                } else {
                    this.ivUserHead.setText(nickName);
                }
            }
        }
    }

    /**
     * Redraws all four profile parts from the stored user. It is called after a successful fetch,
     * or directly when a user is already loaded.
     */
    private void refreshUserInfo() {
        updateUserName();
        updateHeadPortrait();
        updateGender();
        updateTipText();
    }

    /**
     * The tip shows the first missing item in priority order: face photo, then real-name status,
     * then birth year or gender. With all present the tip is hidden.
     */
    private void updateTipText() {
        // For example, a user with a face photo, cert status 1, birth year 1990 and gender 0 gets
        // the personal-info prompt.
        if (TextUtils.isEmpty(UserData.getUser().personUrl)) {
            this.tvTip.setText("请完善人脸信息");
        } else if (UserData.getUser().userCertStatus == 0) {
            this.tvTip.setText("请进行实名认证");
        } else if (UserData.getUser().birthYear == 0 || UserData.getUser().gender == 0) {
            this.tvTip.setText("请完善个人信息");
        } else {
            this.tvTip.setVisibility(View.GONE);
        }
    }

    private void updateUserName() {
        // Falls back to the mobile number when the nickname is null or empty.
        if (!TextUtils.isEmpty(UserData.getUser().nickName)) {
            this.tvUserName.setText(UserData.getUser().nickName);
        } else {
            this.tvUserName.setText(UserData.getUser().mobile);
        }
    }

    private void navigateToLogin() {
        // Gets the login service registered at this router path and opens its login flow.
        ARouterServiceProvider.provide(AccountNavigator.LoginService.class, "/LoginService/Login").toLogin();
    }

    @Override
    protected void initData() {
        // An id of 0 means no user has been loaded yet, so the record is fetched before drawing.
        // Otherwise the cached user is drawn straight away.
        if (UserData.getUser().id == 0) {
            loadMemberInfo();
        } else {
            refreshUserInfo();
        }
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_platform_mine;
    }

    @Override
    protected boolean registerEventBus() {
        // Opts in to event-bus registration, which the two @Subscribe handlers in this class rely
        // on.
        return true;
    }

    @Override
    protected void initView() {
        // Binds the @BindView fields to the inflated view. Every later access to those fields
        // depends on this running first.
        ButterKnife.bind(this, getView());
        // With this value the emptiness check passes, so the menu list always gets its layout
        // manager and adapter.
        String menuJson = "[]";
        if (!TextUtils.isEmpty(menuJson)) {
            // The layout manager reports that it cannot scroll vertically, so the list never
            // scrolls on its own.
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            this.mRecyclerView.setAdapter(new MineMenuAdapter());
        }
        String mineBgUrl = "";
        // With an empty URL the Glide load is skipped, and the background view keeps whatever the
        // layout gave it.
        if (!TextUtils.isEmpty(mineBgUrl)) {
            Glide.with(this).load(mineBgUrl).apply(RequestOptions.placeholderOf(R.drawable.img_mine_bg).error(R.drawable.img_mine_bg)).into(this.mineBg);
        }
    }

    /**
     * Runs on the main thread because initData touches views. A login either refetches or redraws
     * the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        initData();
    }

    /**
     * The profile, tip and name clicks share one branch.
     */
    @OnClick({R.id.ivUserHead, R.id.tvUserName, R.id.llPhoto, R.id.llAccountSecurity, R.id.llUserFeedback, R.id.tvLogout, R.id.llEquipment, R.id.tvTip})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Profile-related entries and the photo row require login. The security, equipment and
        // feedback rows open without a login check.
        if (id == R.id.ivUserHead || id == R.id.tvTip || id == R.id.tvUserName) {
            if (!AppManager.isLogin()) {
                navigateToLogin();
            } else {
                ARouter.getInstance().build("/account/AlertPersonalActivity").navigation();
            }
        } else if (id == R.id.llAccountSecurity) {
            ARouter.getInstance().build("/workbench/AccountSecurityActivity").navigation();
        } else if (id == R.id.llEquipment) {
            ARouter.getInstance().build("/mclient/SoftwareInfoActivity").navigation();
        } else if (id == R.id.llPhoto) {
            if (!AppManager.isLogin()) {
                navigateToLogin();
            } else {
                ARouter.getInstance().build("/workbench/MyCompanyInfoActivity1").navigation();
            }
        } else if (id == R.id.llUserFeedback) {
            // The feedback row opens the account-deletion screen with EXTRA_FEEDBACK set to 1.
            ARouter.getInstance().build("/workbench/DeleteAccountActivity").withInt("EXTRA_FEEDBACK", 1).navigation();
        } else if (id == R.id.tvLogout) {
            // Logged-in users confirm logout in a dialog. Logged-out users are sent to login
            // instead.
            if (AppManager.isLogin()) {
                new EZDialog.Builder(getActivity()).setMessage(R.string.ys_mine_logout_message).setNegativeButton(getString(R.string.ys_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.ys_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Teardown waits for push unregistration to report back. onComplete runs
                        // the same steps whatever the complete flag says.
                        EzPushManager.stopEzPush(new OnPushUnRegisterListener() {
                            @Override
                            public void onComplete(boolean complete) {
                                // The session is cleared and the name blanked before the activity
                                // finishes. The cached APP_DATA_BEAN is emptied last.
                                AppManager.logout();
                                PlatformMineFragment.this.tvUserName.setText("");
                                dialog.dismiss();
                                FragmentActivity activity = PlatformMineFragment.this.getActivity();
                                // The fragment may already be detached when the callback arrives,
                                // so the activity is null-checked before finishing it.
                                if (activity != null)
                                    activity.finish();
                                SPUtil.putString("APP_DATA_BEAN", "");
                            }
                        });
                    }
                }).create().show();
            } else {
                navigateToLogin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModifyUserInfoEvent modifyUserInfoEvent) {
        // The event type selects what to redraw. Type 1 redraws the name and the avatar, since the
        // avatar may show the nickname's initial. Type 2 redraws only the avatar, type 3 the
        // gender and type 4 the tip. Any other type does nothing.
        int type = modifyUserInfoEvent.type;
        if (type == 1) {
            updateUserName();
            updateHeadPortrait();
        } else if (type == 2) {
            updateHeadPortrait();
        } else if (type == 3) {
            updateGender();
        } else if (type == 4) {
            // Type 4 carries the new face-photo URL in content. It is stored before updateTipText
            // runs so the tip sees it, and an empty content leaves the stored URL unchanged.
            if (!TextUtils.isEmpty(modifyUserInfoEvent.content)) {
                UserData.setPersonUrl(modifyUserInfoEvent.content);
            }
            updateTipText();
        }
    }
}
