/*
 * Body for the app-detail call, holding only the appId to look up.
 */
package com.ys7.enterprise.http.request.app;

import com.ys7.enterprise.http.request.BaseRequest;

public class AppMsgListRequest extends BaseRequest {
    private long appId;

    public void setAppId(long appId) {
        this.appId = appId;
    }
}
