/*
 * Version reply whose Version record may arrive under data or under params, depending on the call;
 * fields absent from the JSON stay null or 0.
 */
package com.ys7.enterprise.http.upgrade.response;

public class VersionBody {
    public int code;
    public Data data;
    public Params params;

    public static class Data {
        public Version version;
    }

    public static class Params {
        public Version latestVersion;
    }

    public static class Version {
        public int versionCode;
        public int minVersionCode;
        public String versionName;
        public String packageUrl;
        public String updateContent;
    }
}
