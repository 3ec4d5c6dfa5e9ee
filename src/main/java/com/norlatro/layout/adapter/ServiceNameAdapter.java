/*
 * Turns each ServiceNameItemInfo of the given list into a row laid out by resource name through
 * ReflectResource, filling name, time and a status label picked by the record's status number.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;

import java.util.ArrayList;

/**
 * Rows of service-name records (name, time and status text) over the list it is given.
 */
public class ServiceNameAdapter extends ArrayAdapter<ServiceNameItemInfo> {
    /**
     * Indexed directly by ServiceNameItemInfo.getStatus(), so the status must lie in 0 to 3; any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] STATUS_TEXTS = {"待发放", "发放中", "发放成功", "发放失败"};

    public ServiceNameAdapter(Context context, ArrayList<ServiceNameItemInfo> list) {
        // Resource 0 is never inflated, because getView builds every row itself.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReflectResource resource = ReflectResource.getInstance(getContext());
        // A recycled row is reused when given, but its widgets are looked up again on every call.
        View view = convertView != null ? convertView : resource.getLayoutView("mixsdk_item_service_name");
        ServiceNameItemInfo info = getItem(position);
        ((TextView) resource.getWidgetView(view, "mixsdk_item_name")).setText(info.getName());
        ((TextView) resource.getWidgetView(view, "mixsdk_item_time")).setText(info.getTime());
        ((TextView) resource.getWidgetView(view, "mixsdk_item_status")).setText(STATUS_TEXTS[info.getStatus()]);
        return view;
    }
}
