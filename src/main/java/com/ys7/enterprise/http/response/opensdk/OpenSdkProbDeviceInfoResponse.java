package com.ys7.enterprise.http.response.opensdk;

public class OpenSdkProbDeviceInfoResponse {
    public Result result;

    public static class Result {
        /** 200 = found; else e.g. 20002 (device not found). */
        public int code;
        public String msg;
        public Data data;
    }

    public static class Data {
        /** Capability JSON string. */
        public String supportExt;
        public String model;
    }
}
