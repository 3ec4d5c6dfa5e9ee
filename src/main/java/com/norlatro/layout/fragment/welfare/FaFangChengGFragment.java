/*
 * Status 2 page; it keeps the base's empty dot hook, so no dot follows it.
 */
package com.norlatro.layout.fragment.welfare;

/**
 * 发放详情-发放成功
 */
public class FaFangChengGFragment extends FaFangBaseFragment {
    @Override
    protected int getStatus() {
        return 2;
    }
}
