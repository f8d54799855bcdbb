/*
 * Member profile returned by queryMemberInfo; the birth date is split into separate year, month
 * and day ints.
 */
package com.ys7.enterprise.http.response.app;

public class UserBean {
    public long id;
    public String nickName;
    public String mobile;
    public String headPortraitUrl;
    public String personUrl;
    /** 0 unknown, 1 male, 2 female. */
    public int gender;
    public int userCertStatus;
    public int birthYear;
    public int birthMonth;
    public int birthDay;

    public String getNickName() {
        return nickName;
    }
}
