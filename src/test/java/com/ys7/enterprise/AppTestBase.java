package com.ys7.enterprise;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.http.api.impl.UserApi;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.constant.HttpCache;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.app.LoginRecord;
import com.ys7.enterprise.tools.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app with its own Application against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        SPUtil.putString("KEY_SERVER_CONFIG", server.baseUrl());
        // ButterKnife's click debounce is static; a test that ends right after a click leaves it off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // FileProvider caches its roots statically, across test applications.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // ARouter resets its static state only in debug mode; every test then starts it as the app does.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        Field debug = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
        debug.setAccessible(true);
        debug.set(null, false);
        RxJavaPlugins.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A table of ARouter's Warehouse ("routes", "providersIndex"), where a test adds a route of another part. */
    @SuppressWarnings("unchecked")
    protected static Map<String, RouteMeta> warehouse(String table) throws Exception {
        Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(table);
        f.setAccessible(true);
        return (Map<String, RouteMeta>) f.get(null);
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** From here on server calls run on the main looper, in the order made, once the screen has started and it idles. */
    protected static void inOrder() {
        RxJavaPlugins.setIoSchedulerHandler(s -> AndroidSchedulers.mainThread());
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked Android to start (Robolectric's permission screen skipped), or null. */
    protected Intent nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()) ? nextStarted() : i;
    }

    protected Intent waitStarted() throws Exception {
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    /** Starts the activity of an intent the app sent, as Android would. */
    protected Activity follow(Intent intent) throws Exception {
        return start(intent).get();
    }

    /** Navigates to a route and starts the screen it opens. */
    protected ActivityController<? extends Activity> route(String path) throws Exception {
        ARouter.getInstance().build(path).navigation();
        return start(nextStarted());
    }

    private static ActivityController<? extends Activity> start(Intent i) throws Exception {
        return Robolectric.buildActivity(Class.forName(cls(i)).asSubclass(Activity.class), i).setup();
    }

    protected Dialog waitDialog(int viewId) throws Exception {
        Dialog[] d = new Dialog[1];
        waitUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(viewId) != null) d[0] = x;
            return d[0] != null;
        });
        return d[0];
    }

    /** Makes a server call and waits for its answer. */
    protected BaseResponse ask(Consumer<BaseResponse[]> call) throws Exception {
        BaseResponse[] r = new BaseResponse[1];
        call.accept(r);
        waitUntil(() -> r[0] != null);
        return r[0];
    }

    /** Registers an account (姓名 "user" + phone, password pass1234) on the server. */
    protected void register(String phone) throws Exception {
        ask(r -> UserApi.getVerifyCode(phone, callback(r)));
        ask(r -> UserApi.register(phone, "pass1234", server.lastCode(phone), "user" + phone, callback(r)));
    }

    /** Registers an account and signs it in, leaving the token stored as the login screen does. */
    protected void signIn(String phone) throws Exception {
        register(phone);
        LoginRecord record = (LoginRecord) ask(r -> UserApi.login(phone, "pass1234", callback(r))).data;
        HttpCache.getInstance().setToken(record.token);
    }

    protected static <T extends BaseResponse> YsCallback<T> callback(final BaseResponse[] into) {
        return new YsCallback<T>() {
            @Override
            public void onNext(T r) {
                into[0] = r;
            }
        };
    }

    protected static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Runs code that calls System.exit and returns the status it asked for (-1 if none). */
    protected static int exitStatus(Runnable r) {
        int[] code = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                code[0] = status;
                throw new SecurityException();
            }
        });
        try {
            r.run();
        } catch (SecurityException ignored) {
        } finally {
            System.setSecurityManager(null);
        }
        return code[0];
    }
}
