/*
 * Device probe call: every map entry goes out as a form field, and the answer is an
 * OpenSdkProbDeviceInfoResponse rather than a BaseResponse.
 */
package com.ys7.enterprise.http.api;

import com.ys7.enterprise.http.response.opensdk.OpenSdkProbDeviceInfoResponse;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface OpenSdkService {
    @FormUrlEncoded
    @POST("api/opensdk/device/probe")
    Observable<OpenSdkProbDeviceInfoResponse> probDeviceInfo(@FieldMap Map<String, String> params);
}
