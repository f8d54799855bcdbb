/*
 * Singleton wrapper whose services come from ApiFactory, sharing its host, client and token
 * header.
 */
package com.ys7.enterprise.http.factory;

public class OpenSdkFactory {
    private static final OpenSdkFactory INSTANCE = new OpenSdkFactory();

    public static OpenSdkFactory getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return ApiFactory.create(service);
    }
}
