/*
 * Status 0 page; it keeps the base's empty dot hook, so it drives no dot.
 */
package com.norlatro.layout.fragment.welfare;

/**
 * 发放详情-待发放
 */
public class DFaFangFragment extends FaFangBaseFragment {
    @Override
    protected int getStatus() {
        return 0;
    }
}
