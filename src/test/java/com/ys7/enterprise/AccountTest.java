/*
 * Robolectric tests that drive the account screens end to end. They cover login with a wrong and
 * then a right password, registration with a verify-code countdown and agreement gating, refusal
 * of an already registered phone, and the server address tool with its debug switch. Small helpers
 * fill fields, click and then call idle, advance the main looper clock, and read which address
 * rows are selected. Each test waits on visible outcomes such as toasts, view visibility and
 * finishing activities.
 */
package com.ys7.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.account.ui.LoginActivity;
import com.ys7.enterprise.account.ui.RegisterActivity;
import com.ys7.enterprise.account.ui.SwitchPlatformToolActivity;
import com.ys7.enterprise.account.ui.adapter.HttpAddress;
import com.ys7.enterprise.account.util.UserData;
import com.ys7.enterprise.core.application.AppManager;
import com.ys7.enterprise.core.router.ARouterServiceProvider;
import com.ys7.enterprise.core.router.AccountNavigator;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.tools.SPUtil;
import com.ys7.enterprise.ui.MainTabActivity;
import com.ys7.enterprise.ui.ShortCutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.ielse.view.SwitchView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void submitLogin(Activity login, String account, String password) {
        type(login, R.id.account_etAccount, account);
        type(login, R.id.account_etPassword, password);
        login.findViewById(R.id.account_btnLogin).performClick();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private void later(long ms) {
        // Advances the main looper's clock and runs the tasks scheduled within that span, which
        // drives countdowns and delayed checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the indexes of address rows whose HttpAddress reports selected; the tests expect
     * exactly one.
     */
    private static List<Integer> selected(ListAdapter adapter) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((HttpAddress) adapter.getItem(i)).isSelected()) rows.add(i);
        }
        return rows;
    }

    // The login service opens login; a wrong password stays with a toast; links lead on; the right one opens main.
    @Test
    public void loginThenMain() throws Exception {
        register("13900000301");
        // Starts login through the router service rather than by opening the activity directly.
        ARouterServiceProvider.provide(AccountNavigator.LoginService.class, "/LoginService/Login").toLogin();
        Activity login = follow(nextStarted());
        submitLogin(login, "13900000301", "wrong");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppManager.isLogin());
        login.findViewById(R.id.account_tvRegister).performClick();
        Intent register = nextStarted();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The register link hands over the phone typed into the account field.
        assertEquals("13900000301", register.getStringExtra("EXTRA_PHONE_NUMBER"));
        login.findViewById(R.id.account_tvSwitchServer).performClick();
        assertEquals(SwitchPlatformToolActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The same login screen is reused after the failed attempt.
        submitLogin(login, "13900000301", "pass1234");
        // Login finishes itself after success, and only then is the main screen's intent checked.
        waitUntil(login::isFinishing);
        Intent main = nextStarted();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // This is the same extra that GuideActivity sets for a logged-in user.
        assertTrue(main.getBooleanExtra("EXTRA_IS_LOGIN", false));
        assertTrue(AppManager.isLogin());
        assertEquals("13900000301", UserData.getUser().mobile);
    }

    // Register with a verify code (countdown on the button), password toggle, agreement box and a 姓名 that
    // another account has, then back to login, where signing in skips the profile fetch (the main screen syncs the name).
    @Test
    public void registerThenLogin() throws Exception {
        register("13900000400");
        String phone = "13900000401";
        ARouter.getInstance().build("/account/RegisterActivity").withString("EXTRA_PHONE_NUMBER", phone).navigation();
        Activity reg = follow(nextStarted());
        assertEquals(phone, ((TextView) reg.findViewById(R.id.etPhone)).getText().toString());
        // Advances 800 ms, the phone-check delay seen in registerRefusesTakenPhone, before
        // requesting a code.
        later(800);
        TextView getCode = reg.findViewById(R.id.tvGetCode);
        tap(getCode);
        waitUntil(() -> !getCode.isEnabled());
        // The button shows the remaining seconds, and one second of looper time lowers it by one.
        assertEquals("60秒", getCode.getText().toString());
        later(1000);
        assertEquals("59秒", getCode.getText().toString());
        EditText password = reg.findViewById(R.id.etPassword);
        password.setText("pass1234");
        tap(reg.findViewById(R.id.ibVisibility));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(reg.findViewById(R.id.ibVisibility));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(reg, R.id.etUserName, "user13900000400");
        // Appending a digit makes the code differ from the last one sent, so registration must
        // show the wrong-code row.
        type(reg, R.id.etCode, server.lastCode(phone) + "9");
        View button = reg.findViewById(R.id.btnRegister);
        // The button stays disabled while the agreement box is unticked, even with every field
        // filled.
        assertFalse(button.isEnabled());
        tap(reg.findViewById(R.id.checkBox));
        assertTrue(button.isEnabled());
        tap(button);
        waitUntil(() -> reg.findViewById(R.id.tvCodeWrong).getVisibility() == View.VISIBLE);
        type(reg, R.id.etCode, server.lastCode(phone));
        tap(button);
        waitUntil(reg::isFinishing);
        // A shared name does not raise the account-exists row; only the phone does.
        assertEquals(View.INVISIBLE, reg.findViewById(R.id.llAccountExist).getVisibility());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Activity login = follow(nextStarted());
        // The registered name is kept under KEY_USER_NAME.
        assertEquals("user13900000400", SPUtil.getString("KEY_USER_NAME", ""));
        submitLogin(login, phone, "pass1234");
        waitUntil(login::isFinishing);
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, UserData.getUser().id);
    }

    // Register a taken phone: the server refuses it at once (row shown); 800 ms after typing the check
    // toasts, and from then on the button refuses locally.
    @Test
    public void registerRefusesTakenPhone() throws Exception {
        signIn("13900000402");
        Activity reg = route("/account/RegisterActivity").get();
        // The other fields are filled first and the phone last, so the delayed check is timed from
        // the phone entry.
        type(reg, R.id.etCode, "123456");
        type(reg, R.id.etPassword, "pass1234");
        type(reg, R.id.etUserName, "林小雨");
        tap(reg.findViewById(R.id.checkBox));
        type(reg, R.id.etPhone, "13900000402");
        View button = reg.findViewById(R.id.btnRegister);
        tap(button);
        waitUntil(() -> reg.findViewById(R.id.llAccountExist).getVisibility() == View.VISIBLE);
        // The server refuses on the phone alone: the code row stays hidden and no toast appears
        // yet.
        assertEquals(View.INVISIBLE, reg.findViewById(R.id.tvCodeWrong).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
        later(800);
        waitUntil(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        tap(button);
        // Two toasts: one from the delayed check and one from this tap's local refusal.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    // The tool picks, adds (title bar dialog) and removes server addresses; debug saved on at the last run is
    // applied at start and shown by the switch, which turns the app's log off and on again.
    @Test
    public void switchPlatformTool() throws Exception {
        SPUtil.put("KEY_DEBUG", true);
        // Re-running onCreate lets the application read the KEY_DEBUG value saved just above.
        app.onCreate();
        // With debug saved on, a shortcut start writes log output.
        assertTrue(logsOfShortcut() > 0);
        Activity tool = route("/account/SwitchPlatformToolActivity").get();
        ListView list = tool.findViewById(R.id.messageList);
        ListAdapter rows = list.getAdapter();
        // The tool starts with seven preset addresses.
        assertEquals(7, rows.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("https://saastest1.vendor.example", HttpCache.getInstance().getHost());
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        // Picking row 1 switches the host and leaves only that row selected.
        assertEquals(Arrays.asList(1), selected(rows));
        tool.findViewById(R.id.core_title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account_etAddress)).setText(server.baseUrl());
        dialog.findViewById(R.id.account_btnConfirm).performClick();
        // The confirmed address is appended as an eighth row at index 7 and becomes the selection.
        assertEquals(Arrays.asList(7), selected(rows));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Long-pressing row 0 removes it with no further confirmation, so the selection shifts
        // from index 7 to 6.
        assertEquals(7, rows.getCount());
        assertEquals(Arrays.asList(6), selected(rows));
        SwitchView debug = tool.findViewById(R.id.swTerminal);
        debug.performClick();
        // Turning debug off silences the YS log on the next start; turning it back on restores it.
        assertEquals(0, logsOfShortcut());
        debug.performClick();
        assertTrue(logsOfShortcut() > 0);
    }

    // The app's log is written only while debug is on; a start applies the switch's saved choice.
    private int logsOfShortcut() {
        // Counting the difference ignores log entries written by earlier starts.
        int before = ShadowLog.getLogsForTag("YS").size();
        // setup runs the activity through create, start and resume; the extra shares its key with
        // the APP_DATA_ID preference that the workbench reads.
        Robolectric.buildActivity(ShortCutActivity.class, new Intent(app, ShortCutActivity.class).putExtra("APP_DATA_ID", 1L)).setup();
        return ShadowLog.getLogsForTag("YS").size() - before;
    }
}
