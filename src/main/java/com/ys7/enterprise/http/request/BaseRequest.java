/*
 * Empty base type for request bodies; on its own it serializes to an empty JSON object.
 */
package com.ys7.enterprise.http.request;

public class BaseRequest {
}
