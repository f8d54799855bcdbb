package com.ys7.enterprise;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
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
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        ARouter.getInstance().destroy();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked Android to start, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity of an intent the app sent, as Android would. */
    protected Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Registers an account on the server and signs it in, leaving the token stored as the login screen does. */
    protected void signIn(String phone) throws Exception {
        final BaseResponse[] answer = new BaseResponse[1];
        UserApi.getVerifyCode(phone, callback(answer));
        waitUntil(() -> answer[0] != null);
        answer[0] = null;
        UserApi.register(phone, "pass1234", server.lastCode(phone), "user" + phone, callback(answer));
        waitUntil(() -> answer[0] != null);
        answer[0] = null;
        UserApi.login(phone, "pass1234", new YsCallback<BaseResponse<LoginRecord>>() {
            @Override
            public void onNext(BaseResponse<LoginRecord> r) {
                HttpCache.getInstance().setToken(r.data.token);
                answer[0] = r;
            }
        });
        waitUntil(() -> answer[0] != null);
    }

    protected static <T extends BaseResponse> YsCallback<T> callback(final BaseResponse[] into) {
        return new YsCallback<T>() {
            @Override
            public void onNext(T r) {
                into[0] = r;
            }
        };
    }
}
