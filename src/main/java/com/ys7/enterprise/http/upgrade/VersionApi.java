/*
 * Version checks routed through ApiFactory: each builds the service for the current host and
 * delivers the VersionBody on the main thread.
 */
package com.ys7.enterprise.http.upgrade;

import com.ys7.enterprise.http.api.ApiService;
import com.ys7.enterprise.http.factory.ApiFactory;
import com.ys7.enterprise.http.upgrade.response.VersionBody;

import io.reactivex.Observer;

public class VersionApi {
    /** Answer in data.version. */
    public static void queryVersion(String packageName, Observer<VersionBody> observer) {
        // VersionBody is not a BaseResponse, so no token-expiry event can come from these calls.
        ApiFactory.call(ApiFactory.create(ApiService.class).queryVersion(packageName), observer);
    }

    /** Answer in params.latestVersion. */
    public static void checkVersion(String packageName, Observer<VersionBody> observer) {
        ApiFactory.call(ApiFactory.create(ApiService.class).checkVersion(packageName), observer);
    }
}
