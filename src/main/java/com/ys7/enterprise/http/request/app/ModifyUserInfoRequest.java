/*
 * Profile edit body sent as JSON by the Gson converter, keys matching these field names. Values
 * are set only through setters; unset ints go out as 0 and unset strings are left out, since Gson
 * skips nulls by default.
 */
package com.ys7.enterprise.http.request.app;

import com.ys7.enterprise.http.request.BaseRequest;

public class ModifyUserInfoRequest extends BaseRequest {
    private String nickName;
    private String headPortraitUrl;
    private int gender;
    private int birthYear;
    private int birthMonth;
    private int birthDay;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }
}
