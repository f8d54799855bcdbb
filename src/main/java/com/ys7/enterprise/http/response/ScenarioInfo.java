/*
 * Plain holder for a scenario's title and short description text.
 */
package com.ys7.enterprise.http.response;

public class ScenarioInfo {
    public String title;
    public String brief;
}
