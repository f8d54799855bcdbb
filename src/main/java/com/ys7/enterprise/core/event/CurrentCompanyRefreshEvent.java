/*
 * Payload-free event; subscribers react to its arrival alone.
 */
package com.ys7.enterprise.core.event;

public class CurrentCompanyRefreshEvent {
}
