/*
 * Robolectric tests for the QR-code module's screens: one opens the capture activity by its
 * ARouter path, the other drives the two app-choice dialogs on top of the main tab screen. Screens
 * are started and waited for through helpers inherited from AppTestBase, so each assertion runs
 * only after the awaited condition holds or pending main-thread work has run.
 */
package com.ys7.enterprise;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.qrcode.R;
import com.ys7.enterprise.qrcode.ui.CustomCaptureActivity;
import com.ys7.enterprise.qrcode.view.ChooseDeviceAppDialog;
import com.ys7.enterprise.qrcode.view.ChooseLotAppDialog;
import com.ys7.enterprise.tools.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QrcodeTest extends AppTestBase {

    @Test // The capture screen opens through its route with no camera here and stays open
    public void captureScreenOpens() throws Exception {
        // The camera permission is granted first so the activity goes on to its camera setup; the
        // wait below then holds until that setup logs that no camera is available.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ARouter.getInstance().build("/qrcode/CustomCaptureActivity").navigation();
        // The route call only queues a start request; the test takes the next started intent and
        // follows it to the running activity so it can be cast.
        CustomCaptureActivity capture = (CustomCaptureActivity) follow(nextStarted());
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains("No available camera")));
        assertNotNull(capture.getCameraScan());
        assertFalse(capture.isFinishing());
    }

    @Test // The IoT app list holds the apps the workbench loaded and a tap reports the app; the device app dialog shows the app, its permission state, and opens it
    public void appChoiceDialogs() throws Exception {
        signIn("13900000501");
        Activity host = route("/mclient/MainTabActivity").get();
        // Waits until the main screen's loading has stored a non-empty appDataList preference; the
        // list checks below expect three apps.
        waitUntil(() -> !SPUtil.getString("appDataList", "").isEmpty());
        ChooseLotAppDialog list = new ChooseLotAppDialog(host);
        // A one-element array lets the lambda record the selected app, since a captured local must
        // be effectively final.
        AppDataBean[] picked = new AppDataBean[1];
        list.setOnItemSelectListener(a -> picked[0] = a);
        list.show();
        // Lets the RecyclerView lay out, so view holders exist for
        // findViewHolderForAdapterPosition.
        idle();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Adapter position 2 is the third row; tapping it must report appId 3.
        View third = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("客流统计", ((TextView) third.findViewById(R.id.tv_module_name)).getText().toString());
        third.findViewById(R.id.ll_module).performClick();
        assertEquals(3, picked[0].appId);

        // With isPermission left unset the dialog must show the no-permission row and hide the
        // open button.
        AppDataBean app = new AppDataBean();
        app.appName = "客流统计";
        ChooseDeviceAppDialog denied = new ChooseDeviceAppDialog(host, app);
        denied.show();
        assertEquals(View.VISIBLE, denied.findViewById(R.id.ll_no_permission).getVisibility());
        assertEquals(View.GONE, denied.findViewById(R.id.btnOpenApp).getVisibility());
        app.isPermission = 1;
        boolean[] opened = new boolean[1];
        // With isPermission set to 1, tapping open must call the confirm listener and close the
        // dialog.
        ChooseDeviceAppDialog allowed = new ChooseDeviceAppDialog(host, app);
        allowed.setOnComfirmListener(() -> opened[0] = true);
        allowed.show();
        assertEquals("客流统计", ((TextView) allowed.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(View.GONE, allowed.findViewById(R.id.ll_no_permission).getVisibility());
        allowed.findViewById(R.id.btnOpenApp).performClick();
        idle();
        assertTrue(opened[0]);
        assertFalse(allowed.isShowing());
    }
}
