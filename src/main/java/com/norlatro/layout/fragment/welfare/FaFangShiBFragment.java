/*
 * Status 3 page; the server's total count of its records sets the 发放失败 dot through
 * PointVisibilityManager.
 */
package com.norlatro.layout.fragment.welfare;

import com.norlatro.layout.manager.PointVisibilityManager;

/**
 * 发放详情-发放失败
 */
public class FaFangShiBFragment extends FaFangBaseFragment {
    @Override
    protected int getStatus() {
        return 3;
    }

    @Override
    protected void onPointVisibility(int visibility) {
        // Nothing happens if no 发放失败 callback is registered when the answer arrives.
        PointVisibilityManager.getInstance().showFfsbPoint(visibility);
    }
}
