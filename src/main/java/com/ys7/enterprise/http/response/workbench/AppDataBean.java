/*
 * One workbench app entry: id, name, brief, logo, target url and permission flag.
 */
package com.ys7.enterprise.http.response.workbench;

public class AppDataBean {
    public long appId;
    public String appName;
    public String appBrief;
    public String appLogo;
    public String appUrl;
    /** 1 = allowed. */
    public int isPermission;
}
