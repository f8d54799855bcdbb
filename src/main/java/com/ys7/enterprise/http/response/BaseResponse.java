/*
 * Common reply envelope: a status code, a message and typed data.
 */
package com.ys7.enterprise.http.response;

public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_OUT_OF_DATE = 401;
    public static final int CODE_ACCOUNT_EXIST = 1001;
    public static final int CODE_VERIFY_CODE_WRONG = 1002;

    public int code;
    public String msg;
    public T data;

    /**
     * True only for code 200; the 401 case is handled earlier by ApiFactory.call.
     */
    public boolean succeed() {
        return code == CODE_SUCCESS;
    }
}
