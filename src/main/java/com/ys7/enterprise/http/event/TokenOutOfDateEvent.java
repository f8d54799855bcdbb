/*
 * EventBus payload posted by ApiFactory.call on token expiry, carrying the server message.
 */
package com.ys7.enterprise.http.event;

public class TokenOutOfDateEvent {
    public boolean needLogout;
    public String message;

    public TokenOutOfDateEvent(boolean needLogout, String message) {
        this.needLogout = needLogout;
        this.message = message;
    }
}
