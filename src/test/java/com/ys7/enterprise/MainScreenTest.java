/*
 * Tests the signed-in home of the app: MainTabActivity's startup work (name sync, terms dialog,
 * storage permission, update dialog, APK download), the workbench's app list and pending shortcut
 * app, and MineActivity's profile and menu. It also covers the sign-out paths fired by EventBus
 * events. Each test signs in through AppTestBase, opens MainTabActivity by its ARouter path, then
 * pumps the main looper while it waits for dialogs, toasts, preferences or started intents. Paths
 * with no registered route reach Lost, which otherParts installs as ARouter's DegradeService so a
 * test can read the Postcard it was given.
 */
package com.ys7.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.account.ui.LoginActivity;
import com.ys7.enterprise.account.util.UserData;
import com.ys7.enterprise.core.event.ForceLogoutEvent;
import com.ys7.enterprise.core.event.HomeAppRefreshEvent;
import com.ys7.enterprise.core.event.LoginEvent;
import com.ys7.enterprise.core.event.ModifyUserInfoEvent;
import com.ys7.enterprise.core.ui.widget.TextCircleImageView;
import com.ys7.enterprise.http.api.impl.UserApi;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.event.TokenOutOfDateEvent;
import com.ys7.enterprise.http.request.BaseRequest;
import com.ys7.enterprise.http.request.app.ModifyUserInfoRequest;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.TermBean;
import com.ys7.enterprise.http.response.app.LoginRecord;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.hybird.ui.YsWebActivity;
import com.ys7.enterprise.service.DownloadApkService;
import com.ys7.enterprise.tools.SPUtil;
import com.ys7.enterprise.ui.MainTabActivity;
import com.ys7.enterprise.ui.MineActivity;
import com.ys7.enterprise.ui.SoftwareInfoActivity;
import com.ys7.enterprise.workbench.ui.fragment.WorkbenchFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    // A signed-out user is sent to login, with no expiry notice, and the main screen closes.
    @Test
    public void signedOutGoesToLogin() throws Exception {
        // Set before the route so the startup calls run on the main looper; with no token the
        // screen finishes during setup, and idling delivers the login intent.
        inOrder();
        assertTrue(route("/mclient/MainTabActivity").get().isFinishing());
        idle();
        assertEquals(LoginActivity.class.getName(), cls(nextStarted()));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // Workbench alone, name sync, terms agreed on the server, industries cached, permission then update and download, new intent, back twice.
    @Test
    public void mainScreenStartsUp() throws Exception {
        signIn("13800000001");
        SPUtil.putString("KEY_USER_NAME", "小明");
        ActivityController<? extends Activity> c = route("/mclient/MainTabActivity");
        Activity main = c.get();
        assertEquals(View.GONE, main.findViewById(R.id.cvBottom).getVisibility());
        WorkbenchFragment workbench = (WorkbenchFragment) ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // A stored name is pushed to the server as the nickname at startup, and then the key is
        // emptied; the default "x" keeps the wait going until an empty string is actually stored.
        waitUntil(() -> SPUtil.getString("KEY_USER_NAME", "x").isEmpty());
        assertEquals("小明", UserData.getUser().nickName);
        // Reading member info back confirms that the nickname reached the server, not only the
        // local UserData.
        assertEquals("小明", ((UserBean) ask(r -> UserApi.queryMemberInfo(callback(r))).data).nickName);
        waitUntil(() -> SPUtil.getString("industryData", "").contains("教育"));

        // The terms dialog is the shown dialog that has core_ez_title; agreeing reports to the
        // server, whose terms query then returns notice 0.
        Dialog terms = waitDialog(R.id.core_ez_title);
        terms.findViewById(R.id.core_ez_positive).performClick();
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((TermBean) ask(r -> UserApi.queryTermsUrl(new BaseRequest(), callback(r))).data).notice);

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The update dialog, found by tvVersion, must not show until storage permission has been
        // requested with code 3 and granted.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.tvVersion) != null));
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);
        // The grant is delivered by calling the callback directly, as Android would after the user
        // allows it.
        main.onRequestPermissionsResult(3, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog update = waitDialog(R.id.tvVersion);
        assertEquals("版本号：V1.1.0", ((TextView) update.findViewById(R.id.tvVersion)).getText().toString());
        // The negative button stays visible, so this dialog offers a way to decline.
        assertEquals(View.VISIBLE, update.findViewById(R.id.core_ez_negative).getVisibility());
        update.findViewById(R.id.core_ez_positive).performClick();
        // Accepting starts DownloadApkService with the server's APK URL; the notice dialog that
        // follows closes on btnOk and leaves the main screen open.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), cls(download));
        assertEquals(server.baseUrl() + "/download/app.apk", download.getStringExtra("KEY_URL"));
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btnOk).performClick();
        assertFalse(notice.isShowing());
        assertFalse(main.isFinishing());

        // A new intent replaces the activity's intent, and the workbench stays visible whatever
        // tab index the intent names.
        c.newIntent(new Intent(main, main.getClass()).putExtra("EXTRA_TAB_INDEX", "orgIndex"));
        assertEquals("orgIndex", main.getIntent().getStringExtra("EXTRA_TAB_INDEX"));
        assertTrue(workbench.isVisible());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit tip (-1 means no exit was asked for); the
        // second exits with 0.
        assertEquals(-1, exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals(main.getString(R.string.ys_exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
    }

    // Apps cached, a pending shortcut app opened once, a tapped app opened, reload on HomeAppRefreshEvent, entry to mine.
    @Test
    public void workbenchOpensApps() throws Exception {
        signIn("13800000002");
        // A shortcut id is pending before the screen opens; once the app list loads, the main
        // screen opens app 2, resets the id to 0 and caches the list.
        SPUtil.putLong("APP_DATA_ID", 2L);
        Activity main = route("/mclient/MainTabActivity").get();
        Intent web = waitStarted();
        assertEquals(YsWebActivity.class.getName(), cls(web));
        assertEquals(server.baseUrl() + "/app/2", web.getStringExtra("URL"));
        assertEquals("智能巡店", web.getStringExtra("TITLE"));
        assertEquals(0L, SPUtil.get("APP_DATA_ID", -1L));
        assertTrue(SPUtil.getString("APP_DATA_BEAN", "").contains("客流统计"));
        LinearLayout list = main.findViewById(R.id.work_app_list);
        // The server's list gives three rows, and tapping the first opens app 1's URL.
        assertEquals(3, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals(server.baseUrl() + "/app/1", nextStarted().getStringExtra("URL"));

        // With the cache emptied and id 3 pending, HomeAppRefreshEvent makes the workbench fetch
        // the list again, open app 3 and cache the new list.
        SPUtil.putString("APP_DATA_BEAN", "");
        SPUtil.putLong("APP_DATA_ID", 3L);
        EventBus.getDefault().post(new HomeAppRefreshEvent());
        assertEquals(server.baseUrl() + "/app/3", waitStarted().getStringExtra("URL"));
        assertTrue(SPUtil.getString("APP_DATA_BEAN", "").contains("视频监控"));
        main.findViewById(R.id.work_mine).performClick();
        assertEquals(MineActivity.class.getName(), cls(nextStarted()));
    }

    // Profile header, refresh on profile/login events, the 8 menu taps, logout after push unregistration, then login.
    @Test
    public void mineShowsProfileAndLogsOut() throws Exception {
        signIn("13800000003");
        ModifyUserInfoRequest edit = new ModifyUserInfoRequest();
        edit.setNickName("小红");
        edit.setGender(2);
        edit.setBirthYear(1990);
        // The profile is changed on the server before the main screen opens, so MineActivity shows
        // these values once it has loaded.
        ask(r -> UserApi.modifyUserInfo(edit, callback(r)));
        ActivityController<? extends Activity> c = route("/mclient/MainTabActivity");
        waitDialog(R.id.core_ez_title);
        c.get().findViewById(R.id.work_mine).performClick();
        Activity mine = follow(nextStarted());
        TextView name = mine.findViewById(R.id.tvUserName), tip = mine.findViewById(R.id.tvTip);
        TextCircleImageView head = mine.findViewById(R.id.ivUserHead);
        // The header fills in after a server answer, so the test waits for the name.
        waitUntil(() -> "小红".equals(name.getText().toString()));
        // The round head shows the nickname's first character, and gender 2 shows as "♀".
        assertEquals("小", head.getText());
        assertEquals("♀", ((TextView) mine.findViewById(R.id.ysGender)).getText().toString());
        assertEquals("请完善人脸信息", tip.getText().toString());
        // ModifyUserInfoEvent with type 4 and a face image URL switches the tip text at once.
        EventBus.getDefault().post(new ModifyUserInfoEvent(4, "http://face/1.jpg"));
        assertEquals("请进行实名认证", tip.getText().toString());
        // With an empty nickname, LoginEvent makes the header fall back to the phone number and
        // puts a drawable in the head view.
        UserBean user = UserData.getUser();
        user.nickName = "";
        UserData.setUser(user);
        EventBus.getDefault().post(new LoginEvent());
        assertEquals("13800000003", name.getText().toString());
        assertNotNull(head.getDrawable());
        user.headPortraitUrl = server.baseUrl() + "/head.png";
        UserData.setUser(user);
        EventBus.getDefault().post(new ModifyUserInfoEvent(2, null));
        // Glide stores its target tag on the view when it starts a load, so the tag shows that the
        // head URL was requested.
        assertNotNull(head.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        // Parallel arrays: none of these paths has a registered route, so ARouter hands each
        // Postcard to Lost and the test checks its path; the last one, from llUserFeedback, also
        // carries EXTRA_FEEDBACK 1.
        int[] ids = {R.id.ivUserHead, R.id.tvTip, R.id.tvUserName, R.id.llAccountSecurity, R.id.llPhoto, R.id.llUserFeedback};
        String[] paths = {"/account/AlertPersonalActivity", "/account/AlertPersonalActivity", "/account/AlertPersonalActivity",
                "/workbench/AccountSecurityActivity", "/workbench/MyCompanyInfoActivity1", "/workbench/DeleteAccountActivity"};
        Postcard[] asked = new Postcard[1];
        otherParts(asked);
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            idle();
            assertEquals(paths[i], asked[0].getPath());
        }
        assertEquals(1, asked[0].getExtras().getInt("EXTRA_FEEDBACK"));
        // SoftwareInfoActivity is opened as a started intent rather than through Lost.
        mine.findViewById(R.id.llEquipment).performClick();
        idle();
        assertEquals(SoftwareInfoActivity.class.getName(), cls(nextStarted()));
        mine.findViewById(R.id.tvLogout).performClick();
        idle();
        // Confirming logout finishes mine and empties both the token and the cached app list.
        ShadowDialog.getLatestDialog().findViewById(R.id.core_ez_positive).performClick();
        waitUntil(mine::isFinishing);
        assertTrue(HttpCache.getInstance().getToken().isEmpty());
        assertEquals("", SPUtil.getString("APP_DATA_BEAN", "x"));
        // Taking the main screen through pause and resume with no token sends it to login.
        c.pause().resume();
        assertEquals(LoginActivity.class.getName(), cls(nextStarted()));
    }

    // Terms rule: the notice's two links cover exactly the two titles; "not use" exits.
    @Test
    public void termsNoticeLinksAndNotUse() throws Exception {
        signIn("13800000004");
        route("/mclient/MainTabActivity");
        Dialog terms = waitDialog(R.id.core_ez_title);
        assertFalse(shadowOf(terms).isCancelable());
        // The spans must cover exactly the bracketed titles, and links[0] must come first in the
        // text.
        Spanned text = (Spanned) ((TextView) terms.findViewById(R.id.core_ez_message)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(null);
        assertEquals("隐私政策", nextStarted().getStringExtra("TITLE"));
        // Declining with "not use" exits with status 0; the dialog cannot be dismissed any other
        // way.
        assertEquals(0, exitStatus(() -> terms.findViewById(R.id.core_ez_negative).performClick()));
    }

    // Token rule: needLogout=false is ignored; no message gives the default text; a stale token, refused by
    // each of the main screen's requests, signs out once with the server's message.
    @Test
    public void tokenOutOfDateSignsOut() throws Exception {
        signIn("13800000005");
        inOrder();
        ActivityController<? extends Activity> c = route("/mclient/MainTabActivity");
        Activity main = c.get();
        EventBus.getDefault().post(new TokenOutOfDateEvent(false, "x"));
        assertFalse(main.isFinishing());
        // A null message falls back to ys_login_token_out_of_date, and the screen finishes and
        // opens login.
        EventBus.getDefault().post(new TokenOutOfDateEvent(true, null));
        assertEquals(main.getString(R.string.ys_login_token_out_of_date), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), cls(nextStarted()));
        // Destroying the first screen and idling clears its leftover work before the second part
        // starts.
        c.destroy();
        idle();

        // Opened as Android does, with the calls on their own threads: the answers wait on the main looper until resume.
        RxJavaPlugins.reset();
        HttpCache.getInstance().setToken("stale-token");
        ARouter.getInstance().build("/mclient/MainTabActivity").navigation();
        // The screen is created and started but not resumed; the loop then waits up to about 10 s
        // for a server answer to be posted, and stops as soon as the main looper has work.
        ActivityController<MainTabActivity> opening = Robolectric.buildActivity(MainTabActivity.class, nextStarted()).create().start();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        // Resuming and idling delivers every refused answer, yet the latest toast is the server's
        // text "登录已过期", the token is empty and exactly one login intent was started, since the
        // second nextStarted is null.
        Activity again = opening.resume().get();
        idle();
        assertTrue(again.isFinishing());
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(HttpCache.getInstance().getToken().isEmpty());
        assertEquals(LoginActivity.class.getName(), cls(nextStarted()));
        assertNull(nextStarted());
    }

    // Forced-logout rule: only a record with a non-empty token other than ours signs out and opens login with it.
    @Test
    public void forcedLogoutOnlyForAnotherToken() throws Exception {
        signIn("13800000006");
        route("/mclient/MainTabActivity");
        String token = HttpCache.getInstance().getToken();
        LoginRecord record = new LoginRecord();
        // A null token, an empty token or our own token leaves the stored token in place.
        for (String t : new String[]{null, "", token}) {
            record.token = t;
            EventBus.getDefault().post(new ForceLogoutEvent(record));
            assertEquals(token, HttpCache.getInstance().getToken());
        }
        EventBus.getDefault().post(new ForceLogoutEvent(null));
        // A different token signs out and opens login with the record's account already in the
        // account field.
        record.token = "other-device";
        record.account = "13800000006";
        EventBus.getDefault().post(new ForceLogoutEvent(record));
        assertTrue(HttpCache.getInstance().getToken().isEmpty());
        Activity login = follow(nextStarted());
        assertEquals(LoginActivity.class.getName(), login.getClass().getName());
        assertEquals("13800000006", ((TextView) login.findViewById(R.id.account_etAccount)).getText().toString());
    }

    /** Screens of other parts of the program are not here: ARouter hands their navigation requests to its DegradeService. */
    private static void otherParts(Postcard[] asked) throws Exception {
        Lost.asked = asked;
        RouteMeta lost = RouteMeta.build(RouteType.PROVIDER, Lost.class, "/test/lost", "test", -1, 0);
        warehouse("providersIndex").put(DegradeService.class.getName(), lost);
        warehouse("routes").put("/test/lost", lost);
    }

    /**
     * Holds only the latest Postcard, and each call of otherParts swaps in a new array.
     */
    public static class Lost implements DegradeService {
        static Postcard[] asked;

        @Override
        public void onLost(Context context, Postcard postcard) {
            asked[0] = postcard;
        }

        @Override
        public void init(Context context) {
        }
    }
}
