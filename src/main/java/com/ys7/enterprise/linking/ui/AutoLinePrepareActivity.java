/*
 * A preparation screen at /linking/AutoLinePrepareActivity that receives the device configuration
 * through ARouter. When the continue button is tapped, it opens the connecting screen in non-Wi-Fi
 * mode with that same configuration.
 */
package com.ys7.enterprise.linking.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ys7.enterprise.linking.R;
import com.ys7.enterprise.linking.R2;
import com.ys7.enterprise.linking.util.DeviceConfigInfo;

@Route(path = "/linking/AutoLinePrepareActivity")
public class AutoLinePrepareActivity extends LinkingBaseActivity{

    @Autowired(name = "DEVICE_CONFIG", required = true) DeviceConfigInfo mDeviceConfigInfo;

    @Override
    protected void initData() {
        // Injection fills mDeviceConfigInfo from the DEVICE_CONFIG extra; it must run before the
        // click handler passes the config on.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @OnClick(R2.id.tx_goon_connect)
    public void onViewClicked(View view) {
        ARouter.getInstance()
                .build("/linking/AutoWifiConnectingActivity")
                .withBoolean("MODE_WIFI", false)
                .withParcelable("DEVICE_CONFIG", mDeviceConfigInfo)
                .navigation();
        // Finishing removes this screen from the back stack, so pressing back on the connecting
        // screen skips it.
        finish();
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.ys_auto_line_prepare_activity;
    }
}
