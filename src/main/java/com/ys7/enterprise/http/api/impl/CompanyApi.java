/*
 * Workbench calls: each method fetches an ApiService from ApiFactory, so a changed server host
 * takes effect on the next call, and hands the Observable to ApiFactory.call, which delivers the
 * answer to the callback on the main thread.
 */
package com.ys7.enterprise.http.api.impl;

import com.ys7.enterprise.http.api.ApiService;
import com.ys7.enterprise.http.callback.YsCallback;
import com.ys7.enterprise.http.factory.ApiFactory;
import com.ys7.enterprise.http.request.app.AppMsgListRequest;
import com.ys7.enterprise.http.response.BaseResponse;
import com.ys7.enterprise.http.response.workbench.AppCategoryDataBean;
import com.ys7.enterprise.http.response.workbench.AppDataBean;
import com.ys7.enterprise.http.response.workbench.IndustryDataBean;

import java.util.List;

public class CompanyApi {
    /**
     * Called per request rather than cached here; ApiFactory rebuilds its Retrofit only when the
     * host differs.
     */
    private static ApiService service() {
        return ApiFactory.create(ApiService.class);
    }

    public static void appList(YsCallback<BaseResponse<List<AppCategoryDataBean>>> cb) {
        ApiFactory.call(service().appList(), cb);
    }

    public static void getAppDetail(AppMsgListRequest request, YsCallback<BaseResponse<AppDataBean>> cb) {
        ApiFactory.call(service().getAppDetail(request), cb);
    }

    public static void industryList(YsCallback<BaseResponse<List<IndustryDataBean>>> cb) {
        ApiFactory.call(service().industryList(), cb);
    }
}
