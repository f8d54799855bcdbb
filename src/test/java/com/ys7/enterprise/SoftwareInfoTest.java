/*
 * Robolectric tests for the software-info screen and what it leads to: the update check and its
 * dialogs, the APK download service, page and image sharing from the in-app web page, and that web
 * page itself. Each test taps views by id, lets pending main-thread work run, and checks the
 * intents or services the app asked Android to start. Server answers come from the test base's
 * server, whose version numbers one test changes before opening screens.
 */
package com.ys7.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.account.util.UserData;
import com.ys7.enterprise.core.util.FileUtil;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.hybird.ui.YsWebActivity;
import com.ys7.enterprise.hybird.util.ShareUtil;
import com.ys7.enterprise.service.DownloadApkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SoftwareInfoTest extends AppTestBase {

    /**
     * Reads a TextView's current text by id; a view of another type fails the cast.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view, runs pending work, then returns the next started activity intent, so each
     * call takes one start request in order.
     */
    private Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return nextStarted();
    }

    // Version, optional update offered and downloaded (notice OK through the SingleClick closure), hotline, update tap, links, function intro.
    @Test
    public void softwareInfoScreen() throws Exception {
        // Opening the screen runs the version check; with the server's default numbers an optional
        // update is offered, so the dialog keeps its negative button.
        Activity info = route("/mclient/SoftwareInfoActivity").get();
        assertEquals("当前版本：V1.0.0", text(info, R.id.tvVersion));
        Dialog update = waitDialog(R.id.tvDetail);
        assertEquals(View.VISIBLE, update.findViewById(R.id.core_ez_negative).getVisibility());
        // Accepting the update must start DownloadApkService with the server's APK URL.
        update.findViewById(R.id.core_ez_positive).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), cls(download));
        assertEquals(server.baseUrl() + "/download/app.apk", download.getStringExtra("KEY_URL"));
        Dialog notice = waitDialog(R.id.btnOk);
        notice.findViewById(R.id.btnOk).performClick();
        assertFalse(notice.isShowing());
        update.dismiss();

        // The hotline row starts ACTION_DIAL with a tel: URI of the shown number.
        Intent dial = tap(info, R.id.tvTel);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400\u2013555\u20130100", dial.getDataString());
        // Tapping the version row runs the check again, which must show the update dialog again.
        tap(info, R.id.llWelcome);
        assertTrue(waitDialog(R.id.tvDetail).isShowing());
        // Each link tap starts the web screen with a TITLE extra; the intro also carries the
        // portal URL and CAN_SHARE true.
        assertEquals("服务协议", tap(info, R.id.tvYsServiceProtocol).getStringExtra("TITLE"));
        Intent policy = tap(info, R.id.tvYsPrivatePolicy);
        assertEquals(YsWebActivity.class.getName(), cls(policy));
        assertEquals("隐私政策", policy.getStringExtra("TITLE"));
        Intent intro = tap(info, R.id.llFunctionIntroduce);
        assertEquals(server.baseUrl() + "/portal/EnterpriseCloud", intro.getStringExtra("URL"));
        assertTrue(intro.getBooleanExtra("CAN_SHARE", false));
    }

    // Version rules: the same code offers nothing ("newest"); below minVersionCode the offer is forced on both screens.
    @Test
    public void versionCompareAndForcedUpdate() throws Exception {
        // The server first reports numbers that match the installed version, so the silent check
        // shows no dialog and a manual check shows the already-newest toast.
        server.setVersion(1, 1);
        inOrder();
        Activity info = route("/mclient/SoftwareInfoActivity").get();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        tap(info, R.id.llWelcome);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // With the new numbers the installed code is below the minimum, so the forced form is
        // expected: no negative button, not cancelable, and a notice without OK.
        server.setVersion(3, 2);
        signIn("13900000001");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both the info screen and the main tab screen run the check, so the same forced-update
        // checks run on each.
        for (String path : new String[]{"/mclient/SoftwareInfoActivity", "/mclient/MainTabActivity"}) {
            route(path);
            Dialog update = waitDialog(R.id.tvDetail);
            assertEquals(View.GONE, update.findViewById(R.id.core_ez_negative).getVisibility());
            assertFalse(shadowOf(update).isCancelable());
            update.findViewById(R.id.core_ez_positive).performClick();
            Dialog notice = waitDialog(R.id.btnOk);
            assertEquals(View.GONE, notice.findViewById(R.id.btnOk).getVisibility());
            assertFalse(shadowOf(notice).isCancelable());
            update.dismiss();
            notice.dismiss();
        }
    }

    /**
     * Starts the service through its own start helper, then builds and runs it from the queued
     * intent, since Robolectric records started services without creating them; startCommand gets
     * flags 0 and start id 1.
     */
    private void download(String file) {
        DownloadApkService.start(app, server.baseUrl() + "/download/" + file, true);
        Robolectric.buildService(DownloadApkService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    // The service downloads the server's APK into the app root dir and starts its install through the FileProvider;
    // a file the server doesn't have gives the failure notice.
    @Test
    public void downloadsAndInstallsApk() throws Exception {
        // The download writes under external storage, so storage is reported mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        download("missing.apk");
        waitUntil(() -> "安装包下载失败，请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must start no install activity.
        assertNull(nextStarted());
        download("app.apk");
        // waitStarted holds until the background download has finished and the install intent is
        // started.
        Intent install = waitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.hik.cloud.ymedu.fileProvider", install.getData().getAuthority());
        assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The saved file must equal the seed APK byte for byte, showing the service wrote the
        // whole response.
        try (InputStream seed = getClass().getClassLoader().getResourceAsStream("seed/app.apk")) {
            assertArrayEquals(seed.readAllBytes(), Files.readAllBytes(new File(FileUtil.getAppRootDir(), "app.apk").toPath()));
        }
    }

    // The function intro's share action sends the page to WeChat's friend or Moments screen and to QQ; an image
    // is downloaded and sent to Moments or QQ.
    @Test
    public void sharesPageAndImage() throws Exception {
        // The nickname set here must appear in the share text.
        UserBean user = new UserBean();
        user.nickName = "小明";
        UserData.setUser(user);
        Activity info = route("/mclient/SoftwareInfoActivity").get();
        Activity web = follow(tap(info, R.id.llFunctionIntroduce));
        WebView page = web.findViewById(R.id.work_hybrid_web);
        // Passing a title through the WebView's chrome client sets the title the share text starts
        // with.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "企业云");
        // Index i pairs a share option with its expected package and component; the QQ share sets
        // no component, so null is expected there.
        int[] targets = {R.id.ll_wechat, R.id.ll_wechat_circle, R.id.ll_qq};
        String[] packages = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq"};
        String[] screens = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI", null};
        for (int i = 0; i < 3; i++) {
            web.findViewById(R.id.work_web_share).performClick();
            waitDialog(targets[i]).findViewById(targets[i]).performClick();
            idle();
            Intent send = nextStarted();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals(screens[i], send.getComponent() == null ? null : cls(send));
            assertEquals("企业云\n来自 小明 的分享\n" + server.baseUrl() + "/portal/EnterpriseCloud", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Types 2 and 3 map to packages[1] and packages[2], the Moments screen and QQ.
        for (int type = 2; type <= 3; type++) {
            ShareUtil.shareImageFromUrl(type, web, server.baseUrl() + "/img.png");
            Intent image = waitStarted();
            assertEquals(packages[type - 1], image.getPackage());
            assertEquals(screens[type - 1], image.getComponent() == null ? null : cls(image));
            assertEquals("image/*", image.getType());
            assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // An empty image file is copied and shared, not read forever.
        File empty = File.createTempFile("empty", ".png");
        // The copy runs off the main thread; as a daemon thread it cannot keep the JVM alive if it
        // never returns.
        Thread copy = new Thread(() -> ShareUtil.saveAndShareImage(web, empty, 2));
        copy.setDaemon(true);
        copy.start();
        assertEquals(screens[1], cls(waitStarted()));
    }

    // The in-app page shows its title and its fragment's WebView loads the URL.
    @Test
    public void webPageShowsTitleAndLoadsUrl() throws Exception {
        String url = server.baseUrl() + "/terms";
        // No CAN_SHARE extra is passed, so the share button must stay hidden.
        ARouter.getInstance().build("/hybrid/YsWebActivity").withString("URL", url).withString("TITLE", "服务协议").navigation();
        Activity web = follow(nextStarted());
        assertEquals("服务协议", text(web, R.id.work_web_title));
        assertEquals(View.GONE, web.findViewById(R.id.work_web_share).getVisibility());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.work_hybrid_web)).getLastLoadedUrl());
    }
}
