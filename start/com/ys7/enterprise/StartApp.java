/*
 * Runs the whole app under Robolectric as a JUnit test and prints what each screen reached shows.
 * Robolectric only records activity start requests, so the loop builds each requested activity by
 * hand, lets the main looper run, prints a newly shown dialog, and takes the next request.
 */
package com.ys7.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys7.enterprise.tools.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Starts the stand-in server, points the app's server
 * setting at it, launches the launcher activity with the app's own Application under Robolectric,
 * starts each activity that the app asks Android to start, and prints each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // The server setting is stored before launch so the app's first requests go to the local
        // server.
        SPUtil.putString("KEY_SERVER_CONFIG", server.baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Object shown = null;
        // At most 40 rounds of 150 ms sleep each, so about six seconds of waiting; the loop ends
        // then even if screens keep starting.
        for (int i = 0; i < 40; i++) {
            if (intent != null) {
                Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(c, intent).setup().get();
                System.out.println("== screen " + c.getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
            }
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // shown holds the last printed dialog, so a dialog that stays open is printed once.
            if (d != null && d != shown && d.isShowing()) {
                shown = d;
                System.out.println("== dialog: " + texts(d.getWindow().getDecorView()));
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not visible is skipped with its whole subtree; texts are gathered
        // depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
