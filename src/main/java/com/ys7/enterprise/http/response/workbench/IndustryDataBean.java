/*
 * One industry option from industryList: numeric id and display name.
 */
package com.ys7.enterprise.http.response.workbench;

public class IndustryDataBean {
    public int id;
    public String name;
}
