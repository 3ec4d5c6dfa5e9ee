/*
 * ServiceNameRequest passes 1 with a ServiceNameListInfo, otherwise 0 with a message.
 */
package com.norlatro.layout.callback.function;

public interface ActionCallBack {
    void onActionResult(int code, Object ret);
}
