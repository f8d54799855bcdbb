/*
 * Account and profile calls, each a thin pass-through: build the service from ApiFactory for the
 * current host, then subscribe the callback through ApiFactory.call, which works on the io thread
 * and answers on the main one. Failures reach the callback's onError, which in YsCallback shows a
 * toast by default.
 */
package com.ys7.enterprise.http.api.impl;

import com.ys7.enterprise.http.api.ApiService;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.factory.ApiFactory;
import com.ys7.enterprise.http.request.BaseRequest;
import com.ys7.enterprise.http.request.app.ModifyUserInfoRequest;
import com.ys7.enterprise.http.request.app.TermsRequest;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.TermBean;
import com.ys7.enterprise.http.response.app.LoginRecord;
import com.ys7.enterprise.http.response.app.SaasAccountExistResponse;
import com.ys7.enterprise.http.response.app.UserBean;

public class UserApi {
    private static ApiService service() {
        return ApiFactory.create(ApiService.class);
    }

    /**
     * The LoginRecord goes to the callback only; nothing here stores its token in HttpCache, which
     * is where ApiFactory's interceptor reads the header value.
     */
    public static void login(String account, String password, YsCallback<BaseResponse<LoginRecord>> cb) {
        ApiFactory.call(service().login(account, password), cb);
    }

    /**
     * The raw BaseResponse here carries no typed data; the result is judged by code, with
     * succeed() true only for 200.
     */
    public static void getVerifyCode(String phone, YsCallback<BaseResponse> cb) {
        ApiFactory.call(service().getVerifyCode(phone), cb);
    }

    public static void register(String phone, String password, String code, String userName, YsCallback<BaseResponse> cb) {
        ApiFactory.call(service().register(phone, password, code, userName), cb);
    }

    public static void checkAccountExist(String userName, YsCallback<BaseResponse<SaasAccountExistResponse>> cb) {
        ApiFactory.call(service().checkAccountExist(userName), cb);
    }

    public static void queryMemberInfo(YsCallback<BaseResponse<UserBean>> cb) {
        ApiFactory.call(service().queryMemberInfo(), cb);
    }

    public static void updateTerms(TermsRequest request, YsCallback<BaseResponse> cb) {
        ApiFactory.call(service().updateTerms(request), cb);
    }

    public static void queryTermsUrl(BaseRequest request, YsCallback<BaseResponse<TermBean>> cb) {
        ApiFactory.call(service().queryTermsUrl(request), cb);
    }

    public static void modifyUserInfo(ModifyUserInfoRequest request, YsCallback<BaseResponse> cb) {
        ApiFactory.call(service().modifyUserInfo(request), cb);
    }
}
