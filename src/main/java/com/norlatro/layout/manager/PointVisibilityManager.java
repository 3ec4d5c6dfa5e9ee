/*
 * One shared instance keeps one callback slot per dot: pages report visibility into it, and
 * whatever registered a callback applies it. Both slots start null.
 */
package com.norlatro.layout.manager;

import com.norlatro.layout.callback.PointVisibilityCallBack;

/**
 * Hands the visibility of the 发放中 and 发放失败 dots to whoever shows them.
 */
public class PointVisibilityManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PointVisibilityManager instance = new PointVisibilityManager();
    private PointVisibilityCallBack ffzPointCallBack;
    private PointVisibilityCallBack ffsbPointCallBack;

    public static PointVisibilityManager getInstance() {
        return instance;
    }

    /**
     * Each setter replaces any earlier callback for its dot, and null detaches it.
     */
    public void setFfzPointCallBack(PointVisibilityCallBack callBack) {
        ffzPointCallBack = callBack;
    }

    public void setFfsbPointCallBack(PointVisibilityCallBack callBack) {
        ffsbPointCallBack = callBack;
    }

    /**
     * With no callback the call is dropped rather than kept, so a report made before registration
     * is lost.
     */
    public void showFfzPoint(int visibility) {
        if (ffzPointCallBack != null) {
            ffzPointCallBack.onShow(visibility);
        }
    }

    public void showFfsbPoint(int visibility) {
        if (ffsbPointCallBack != null) {
            ffsbPointCallBack.onShow(visibility);
        }
    }
}
