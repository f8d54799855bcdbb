/*
 * Minimal presenter contract with a single start hook.
 */
package com.ys7.enterprise.core.ui;

public interface YsBasePresenter {
    void start();
}
