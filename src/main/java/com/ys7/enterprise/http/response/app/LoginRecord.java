/*
 * Sign-in result with the session token and account; Serializable, so it can be put in a Bundle.
 */
package com.ys7.enterprise.http.response.app;

import java.io.Serializable;

public class LoginRecord implements Serializable {
    public String token;
    public String account;

    public String getToken() {
        return token;
    }
}
