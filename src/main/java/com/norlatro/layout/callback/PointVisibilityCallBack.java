/*
 * Receives a View visibility constant for one dot from PointVisibilityManager.
 */
package com.norlatro.layout.callback;

public interface PointVisibilityCallBack {
    void onShow(int pointV);
}
