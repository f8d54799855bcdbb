/*
 * Drives the app's launch path under Robolectric: the welcome screen's agreement dialog, the
 * guide, routing to login or the main tab from stored flags, and the shortcut screen that forwards
 * to a cached workbench app. Each test builds an activity, clicks on it, then reads the intent it
 * started through nextStarted. Which route is taken depends on SPUtil preferences, AppManager
 * flags and the HttpCache token, so the order of the setup calls inside a test picks the branch
 * that is checked next.
 */
package com.ys7.enterprise;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ys7.enterprise.account.ui.LoginActivity;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.event.HomeAppRefreshEvent;
import com.ys7.enterprise.http.api.impl.CompanyApi;
import com.ys7.enterprise.hybird.ui.YsWebActivity;
import com.ys7.enterprise.tools.SPUtil;
import com.ys7.enterprise.ui.GuideActivity;
import com.ys7.enterprise.ui.MainTabActivity;
import com.ys7.enterprise.ui.ShortCutActivity;
import com.ys7.enterprise.ui.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /**
     * Builds WelcomeActivity with the package manager's launcher intent but runs no lifecycle, so
     * a test can still change its shadow before calling setup, as agreementGate does with
     * setIsTaskRoot.
     */
    private ActivityController<WelcomeActivity> launcher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent);
    }

    /**
     * Pumps the main looper until the activity finishes, then checks the class of the next started
     * intent; if nothing was started, getComponent on the null intent ends the test with a
     * NullPointerException.
     */
    private Intent routed(Activity activity, Class<?> expected) throws Exception {
        waitUntil(activity::isFinishing);
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * ShortCutActivity must finish inside setup; the return is whatever it started, or null when
     * it started nothing, as with the uncached id 99 below.
     */
    private Intent shortcut(long appId) {
        Activity a = Robolectric.buildActivity(ShortCutActivity.class,
                new Intent(app, ShortCutActivity.class).putExtra("APP_DATA_ID", appId)).setup().get();
        assertTrue(a.isFinishing());
        return nextStarted();
    }

    // First launch asks for the agreement (links open the web page), then goes to the guide.
    @Test
    public void firstLaunchAgreesThenGuide() throws Exception {
        WelcomeActivity welcome = launcher().setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.core_ez_message);
        // The loop pairs spans with titles by index, so the first span in the text must be the one
        // titled 服务协议 and the second the one titled 隐私政策.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"服务协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            Intent web = nextStarted();
            assertEquals(YsWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("TITLE"));
        }
        // The first-load flag is still set here, so after agreeing the welcome screen goes to the
        // guide rather than to login.
        dialog.findViewById(R.id.core_ez_positive).performClick();
        assertTrue((boolean) SPUtil.get("KEY_AGREE_SUGGESTS", false));
        routed(welcome, GuideActivity.class);
    }

    // The guide's start button ends the first launch and goes to login, or to the main screen when signed in.
    @Test
    public void guideStartGoesOn() throws Exception {
        ARouter.getInstance().build("/mclient/GuideActivity").navigation();
        Activity guide = follow(nextStarted());
        guide.findViewById(R.id.account_btnStart).performClick();
        // The start button clears AppManager's first-load flag, so later launches skip the guide.
        assertFalse(AppManager.firstLoad());
        routed(guide, LoginActivity.class);
        // Signing in stores a token, so the second press of the same button goes to the main tab
        // and sets EXTRA_IS_LOGIN on its intent.
        signIn("13900000201");
        ARouter.getInstance().build("/mclient/GuideActivity").navigation();
        guide = follow(nextStarted());
        guide.findViewById(R.id.account_btnStart).performClick();
        assertTrue(routed(guide, MainTabActivity.class).getBooleanExtra("EXTRA_IS_LOGIN", false));
    }

    // A shortcut goes to the guide, then login, then main (app not running), then opens the cached app.
    @Test
    public void shortcutOpensApp() throws Exception {
        // While first load is set, the shortcut goes to the guide, yet it has already stored id 2
        // for later.
        assertEquals(GuideActivity.class.getName(), shortcut(2).getComponent().getClassName());
        assertEquals(2L, SPUtil.get("APP_DATA_ID", 0L));
        AppManager.setFirstLoadFalse();
        assertEquals(LoginActivity.class.getName(), shortcut(2).getComponent().getClassName());
        signIn("13900000202");
        // Caches the server's app list as JSON under APP_DATA_BEAN, where the shortcut looks up
        // app 2.
        SPUtil.putString("APP_DATA_BEAN", new Gson().toJson(ask(r -> CompanyApi.appList(callback(r))).data));
        Intent main = shortcut(2);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2L, SPUtil.get("APP_DATA_ID", 0L));
        // A task list whose base activity is MainTabActivity makes the app count as running, so
        // this time the shortcut opens app 2 directly.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Intent web = shortcut(2);
        assertEquals(YsWebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the configured server's base plus the app's path "/app/2"; the stored id then
        // reads 0, and the default -1 tells a stored 0 apart from a missing key.
        assertEquals(server.baseUrl() + "/app/2", web.getStringExtra("URL"));
        assertEquals("智能巡店", web.getStringExtra("TITLE"));
        assertEquals(0L, SPUtil.get("APP_DATA_ID", -1L));
    }

    // Declining exits the process, and a repeated launcher intent on a live task closes at once.
    @Test
    public void agreementGate() throws Exception {
        launcher().setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // exitStatus turns System.exit into a returned status: declining exits with 0, and the
        // agreement flag stays false.
        assertEquals(0, exitStatus(() -> dialog.findViewById(R.id.core_ez_negative).performClick()));
        assertFalse((boolean) SPUtil.get("KEY_AGREE_SUGGESTS", false));

        ActivityController<WelcomeActivity> again = launcher();
        // When the activity is not the task root, the welcome screen finishes during setup; idling
        // confirms that it starts nothing later.
        shadowOf(again.get()).setIsTaskRoot(false);
        assertTrue(again.setup().get().isFinishing());
        idle();
        assertNull(nextStarted());
    }

    // Launch routing once agreed (no dialog): signed out to login; a sign-in made after switching server
    // survives the next launch (main); switching away from it signs out and clears the cached version.
    @Test
    public void launchRoutingOrder() throws Exception {
        // Agreeing and clearing first load beforehand removes both the dialog and the guide, so
        // with no token the launch goes straight to login.
        SPUtil.put("KEY_AGREE_SUGGESTS", true);
        AppManager.setFirstLoadFalse();
        routed(launcher().setup().get(), LoginActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        StubServer first = server;
        server = StubServer.start();
        try {
            SPUtil.putString("KEY_SERVER_CONFIG", server.baseUrl());
            signIn("13900000203");
            SPUtil.putObject("KEY_VERSION_INFO", Collections.singletonMap("versionCode", 2));
            assertTrue(routed(launcher().setup().get(), MainTabActivity.class).getBooleanExtra("EXTRA_IS_LOGIN", false));
            assertTrue(AppManager.isLogin());
        } finally {
            server.stop();
            server = first;
        }
        // Pointing the config back at the first server makes the next launch sign out, route to
        // login and drop KEY_VERSION_INFO.
        SPUtil.putString("KEY_SERVER_CONFIG", first.baseUrl());
        routed(launcher().setup().get(), LoginActivity.class);
        assertFalse(AppManager.isLogin());
        assertNull(SPUtil.get("KEY_VERSION_INFO", null));
    }

    // Shortcut while signed in: no id or no cache opens main; an id missing from the cache asks the home to refresh.
    @Test
    public void shortcutWithoutCachedApp() throws Exception {
        AppManager.setFirstLoadFalse();
        signIn("13900000204");
        assertEquals(MainTabActivity.class.getName(), shortcut(0).getComponent().getClassName());
        assertEquals(MainTabActivity.class.getName(), shortcut(3).getComponent().getClassName());
        // A hand-written cache that holds only app 1, so id 99 is not found in it.
        SPUtil.putString("APP_DATA_BEAN", "[{\"appDataList\":[{\"appId\":1,\"appUrl\":\"/app/1\"}]}]");
        Home home = new Home();
        EventBus.getDefault().register(home);
        // For an id absent from the cache the shortcut starts nothing, posts one
        // HomeAppRefreshEvent and keeps 99 stored.
        assertNull(shortcut(99));
        assertEquals(1, home.refreshes);
        assertEquals(99L, SPUtil.get("APP_DATA_ID", 0L));
    }

    /**
     * EventBus finds subscriber methods by reflection and needs them public; the default POSTING
     * mode calls on in the posting thread, so the count is already set when post returns.
     */
    public static class Home {
        int refreshes;

        @Subscribe
        public void on(HomeAppRefreshEvent e) {
            refreshes++;
        }
    }
}
