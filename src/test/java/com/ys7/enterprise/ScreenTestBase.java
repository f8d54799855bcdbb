package com.ys7.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.http.response.BaseResponse;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;
import java.util.function.Consumer;

public abstract class ScreenTestBase extends AppTestBase {

    @Before
    public void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected ActivityController<? extends Activity> route(String path) throws Exception {
        ARouter.getInstance().build(path).navigation();
        Intent i = nextStarted();
        return Robolectric.buildActivity(Class.forName(cls(i)).asSubclass(Activity.class), i).setup();
    }

    @Override
    protected Intent nextStarted() {
        Intent i = super.nextStarted();
        return i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()) ? nextStarted() : i;
    }

    protected Intent waitStarted() throws Exception {
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = nextStarted()) != null);
        return i[0];
    }

    protected Dialog waitDialog(int viewId) throws Exception {
        Dialog[] d = new Dialog[1];
        waitUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(viewId) != null) d[0] = x;
            return d[0] != null;
        });
        return d[0];
    }

    protected BaseResponse ask(Consumer<BaseResponse[]> call) throws Exception {
        BaseResponse[] r = new BaseResponse[1];
        call.accept(r);
        waitUntil(() -> r[0] != null);
        return r[0];
    }

    protected static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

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
