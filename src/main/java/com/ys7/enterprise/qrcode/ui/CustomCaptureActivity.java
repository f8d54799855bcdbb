/*
 * A QR code scanning screen reachable through its router path. It keeps the library's capture
 * behaviour as is and only turns on the library's logcat output once the screen is created.
 */
package com.ys7.enterprise.qrcode.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.king.zxing.CaptureActivity;
import com.king.zxing.util.LogUtils;

@Route(path = "/qrcode/CustomCaptureActivity")
public class CustomCaptureActivity extends CaptureActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启logcat
         LogUtils.setShowLog(true);
    }
}
