/*
 * Body for updating terms consent; isAgree is sent as a plain int.
 */
package com.ys7.enterprise.http.request.app;

import com.ys7.enterprise.http.request.BaseRequest;

public class TermsRequest extends BaseRequest {
    private int isAgree;

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }
}
