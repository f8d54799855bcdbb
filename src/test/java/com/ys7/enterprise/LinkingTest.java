/*
 * Tests the device-linking flow: the prepare screen forwarding a DeviceConfigInfo to the Wi-Fi
 * connecting route, and DeviceConfigInfo filling its model and capability fields from an OpenSDK
 * probe answer. It also checks how DeviceConfigInfo chooses between remote step texts and the
 * caller's defaults when binding views. probe turns the asynchronous probe call into a blocking
 * one, and step builds the StepBean rows passed to setSteps.
 */
package com.ys7.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.response.opensdk.OpenSdkProbDeviceInfoResponse;
import com.ys7.enterprise.http.response.opensdk.StepBean;
import com.ys7.enterprise.linking.R;
import com.ys7.enterprise.linking.device.ProbDeviceErrorCode;
import com.ys7.enterprise.linking.http.OpenSdkLinkingApi;
import com.ys7.enterprise.linking.util.DeviceConfigInfo;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class LinkingTest extends AppTestBase {

    /**
     * Only onNext fills the result, so if it is never called, waitUntil fails with "timed out"
     * after 500 rounds of 20 ms.
     */
    private OpenSdkProbDeviceInfoResponse probe(String serial) throws Exception {
        OpenSdkProbDeviceInfoResponse[] r = new OpenSdkProbDeviceInfoResponse[1];
        OpenSdkLinkingApi.probDeviceInfo2(serial, null, new YsCallback<OpenSdkProbDeviceInfoResponse>() {
            @Override
            public void onNext(OpenSdkProbDeviceInfoResponse t) {
                r[0] = t;
            }
        });
        waitUntil(() -> r[0] != null);
        return r[0];
    }

    /**
     * hidden 1 marks a step whose views bindText and loadIcon make invisible; 0 leaves them shown.
     */
    private static StepBean step(String sn, String desc, String fileUrl, int hidden) {
        StepBean s = new StepBean();
        s.sn = sn;
        s.desc = desc;
        s.fileUrl = fileUrl;
        s.hidden = hidden;
        return s;
    }

    @Test // Continue goes on to the Wi-Fi connecting route (registered here for the other part) with the config, then closes
    public void prepareContinuesWithDeviceConfig() throws Exception {
        DeviceConfigInfo cfg = new DeviceConfigInfo();
        cfg.setDeviceInfo("D10000001", "ABCDEF", "CS-C6N", "IPC");
        ARouter.getInstance().build("/linking/AutoLinePrepareActivity").withParcelable("DEVICE_CONFIG", cfg).navigation();
        Activity prepare = follow(nextStarted());
        String next = "/linking/AutoWifiConnectingActivity";
        // The route maps the path to plain Activity so ARouter can build an intent for it; it must
        // be in the warehouse before the click navigates.
        warehouse("routes").put(next, RouteMeta.build(RouteType.ACTIVITY, Activity.class, next, "linking", -1, 0));
        prepare.findViewById(R.id.tx_goon_connect).performClick();
        idle();
        Intent started = nextStarted();
        // With true as the default, the check passes only if MODE_WIFI is present and false.
        assertFalse(started.getBooleanExtra("MODE_WIFI", true));
        DeviceConfigInfo sent = started.getParcelableExtra("DEVICE_CONFIG");
        assertEquals("D10000001", sent.getDeviceSerial());
        assertEquals("ABCDEF", sent.getDeviceVerifyCode());
        assertTrue(prepare.isFinishing());
    }

    @Test // Probe a seed device, read its capabilities and model, bind remote step texts and icons
    public void probeBuildsDeviceConfig() throws Exception {
        DeviceConfigInfo cfg = new DeviceConfigInfo();
        // The model is left null, so the probe has to supply it.
        cfg.setDeviceInfo("D10000001", "ABCDEF", null, "IPC");
        cfg.loadProbeInfo(probe("D10000001"));
        assertEquals("CS-C6N", cfg.getDeviceModel());
        assertTrue(cfg.hasExtInfo());
        assertEquals(2, cfg.getSupportApMode());
        assertEquals(1, cfg.getSupportApAllSeries());
        assertEquals(3, cfg.getSupportWifi());
        assertEquals(1, cfg.getSupportNewSoundWave());
        assertEquals(0, cfg.getSupportSmartChildDev());
        cfg.setSteps(Arrays.asList(step("T1", "按住复位键", null, 0), step("T2", "隐藏", null, 1)));
        TextView text = new TextView(app);
        // A shown step's remote text replaces the default; a hidden step makes the view invisible
        // instead.
        cfg.bindText(text, "T1", "默认");
        assertEquals("按住复位键", text.getText().toString());
        cfg.bindText(text, "T2", "默认");
        assertEquals(View.INVISIBLE, text.getVisibility());
        ImageView icon = new ImageView(app);
        cfg.loadIcon(icon, "T2", R.drawable.ys_workbench_app_default_logo, app);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        // P1 matches no step, so the icon stays visible.
        cfg.loadIcon(icon, "P1", R.drawable.ys_workbench_app_default_logo, app);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test // probe of an unknown device: error code, no capabilities, the caller's model and texts kept
    public void probeUnknownDevice() throws Exception {
        // The StubServer answers an unknown serial with ERR_CODE_120002.
        OpenSdkProbDeviceInfoResponse r = probe("D99999999");
        assertEquals(ProbDeviceErrorCode.ERR_CODE_120002, r.result.code);
        DeviceConfigInfo cfg = new DeviceConfigInfo();
        cfg.setDeviceModel("CS-X");
        // A failed probe keeps the caller's model and sets no extended info, so supportWifi reads
        // 0.
        cfg.loadProbeInfo(r);
        assertFalse(cfg.hasExtInfo());
        assertEquals(0, cfg.getSupportWifi());
        assertEquals("CS-X", cfg.getDeviceModel());
        cfg.setSteps(Arrays.asList(step("T1", "远程", null, 0)));
        // With no extended info the caller's default wins, even though step T1 has its own text.
        assertEquals("默认", cfg.pickDisplayValue("T1", "默认"));
    }
}
