/*
 * Builds a device probe request from the SDK's public HTTP parameters plus the device serial. It
 * sends the request through the OpenSdkService created by OpenSdkFactory on an IO thread and
 * delivers the response to the caller's observer on the main thread.
 */
package com.ys7.enterprise.linking.http;

import android.text.TextUtils;

import com.videogo.openapi.EzvizAPI;
import com.ys7.enterprise.http.api.OpenSdkService;
import com.ys7.enterprise.http.factory.OpenSdkFactory;
import com.ys7.enterprise.http.response.opensdk.OpenSdkProbDeviceInfoResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * @ClassName OpenSdkLinkingApi<BR>
 */
public class OpenSdkLinkingApi {

    public static void probDeviceInfo2(String deviceSerial, String optimizeVersion, Observer<OpenSdkProbDeviceInfoResponse> observer) {
        Map<String, String> params = EzvizAPI.getInstance().getHTTPPublicParam();
        params.put("deviceSerial", deviceSerial);
        // model is sent only for a non-empty optimizeVersion; null or "" leaves it out of the
        // request.
        if (!TextUtils.isEmpty(optimizeVersion)){
            params.put("model", optimizeVersion);
        }
        OpenSdkFactory.getInstance()
                .create(OpenSdkService.class)
                .probDeviceInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
