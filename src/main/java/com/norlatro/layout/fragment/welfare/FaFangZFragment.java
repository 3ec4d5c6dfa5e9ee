/*
 * Status 1 page; the server's total count of its records sets the 发放中 dot through
 * PointVisibilityManager.
 */
package com.norlatro.layout.fragment.welfare;

import com.norlatro.layout.manager.PointVisibilityManager;

/**
 * 发放详情-发放中
 */
public class FaFangZFragment extends FaFangBaseFragment {
    @Override
    protected int getStatus() {
        return 1;
    }

    @Override
    protected void onPointVisibility(int visibility) {
        // Nothing happens if no 发放中 callback is registered when the answer arrives.
        PointVisibilityManager.getInstance().showFfzPoint(visibility);
    }
}
