/*
 * One workbench category: its name and the apps listed under it.
 */
package com.ys7.enterprise.http.response.workbench;

import java.util.List;

public class AppCategoryDataBean {
    public String categoryName;
    public List<AppDataBean> appDataList;
}
