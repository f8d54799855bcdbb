/*
 * Event carrying the login record of a forced logout; the no-argument constructor leaves it null.
 */
package com.ys7.enterprise.core.event;

import com.ys7.enterprise.http.response.app.LoginRecord;

public class ForceLogoutEvent {
    public LoginRecord loginRecord;

    public ForceLogoutEvent() {
    }

    public ForceLogoutEvent(LoginRecord loginRecord) {
        this.loginRecord = loginRecord;
    }
}
