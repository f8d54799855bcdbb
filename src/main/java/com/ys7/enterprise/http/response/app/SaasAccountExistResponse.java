/*
 * Answer to the account-exists check, holding one registration flag.
 */
package com.ys7.enterprise.http.response.app;

public class SaasAccountExistResponse {
    /** 1 = taken, 0 = free. */
    public int isReg;
}
