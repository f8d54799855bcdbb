/*
 * Retrofit endpoint declarations for the backend; each returns an RxJava Observable that
 * ApiFactory.call subscribes, with relative paths resolved against the base URL ApiFactory builds
 * from the saved host plus a trailing slash.
 */
package com.ys7.enterprise.http.api;

import com.ys7.enterprise.http.request.BaseRequest;
import com.ys7.enterprise.http.request.app.AppMsgListRequest;
import com.ys7.enterprise.http.request.app.ModifyUserInfoRequest;
import com.ys7.enterprise.http.request.app.TermsRequest;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.TermBean;
import com.ys7.enterprise.http.response.app.LoginRecord;
import com.ys7.enterprise.http.response.app.SaasAccountExistResponse;
import com.ys7.enterprise.http.response.app.UserBean;
import com.ys7.enterprise.http.response.workbench.AppCategoryDataBean;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.http.response.workbench.IndustryDataBean;
import com.ys7.enterprise.http.upgrade.response.VersionBody;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/** Backend endpoints (relative to HttpCache host). */
public interface ApiService {
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseResponse<LoginRecord>> login(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/verifyCode")
    Observable<BaseResponse> getVerifyCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/user/register")
    Observable<BaseResponse> register(@Field("phone") String phone, @Field("password") String password,
                                      @Field("code") String code, @Field("userName") String userName);

    @FormUrlEncoded
    @POST("api/user/checkAccountExist")
    Observable<BaseResponse<SaasAccountExistResponse>> checkAccountExist(@Field("userName") String userName);

    /**
     * GET calls here take no arguments; the request carries only the token header that
     * ApiFactory's interceptor adds.
     */
    @GET("api/user/memberInfo")
    Observable<BaseResponse<UserBean>> queryMemberInfo();

    @POST("api/user/terms/update")
    Observable<BaseResponse> updateTerms(@Body TermsRequest request);

    /**
     * A bare BaseRequest has no fields, so this body is an empty JSON object.
     */
    @POST("api/user/terms/query")
    Observable<BaseResponse<TermBean>> queryTermsUrl(@Body BaseRequest request);

    @POST("api/user/modify")
    Observable<BaseResponse> modifyUserInfo(@Body ModifyUserInfoRequest request);

    @GET("api/company/appList")
    Observable<BaseResponse<List<AppCategoryDataBean>>> appList();

    @POST("api/company/appDetail")
    Observable<BaseResponse<AppDataBean>> getAppDetail(@Body AppMsgListRequest request);

    @GET("api/company/industryList")
    Observable<BaseResponse<List<IndustryDataBean>>> industryList();

    /**
     * Both version calls pass packageName as a URL query parameter and return the VersionBody
     * shape, not the BaseResponse envelope.
     */
    @GET("api/version/query")
    Observable<VersionBody> queryVersion(@Query("packageName") String packageName);

    @GET("api/version/check")
    Observable<VersionBody> checkVersion(@Query("packageName") String packageName);
}
