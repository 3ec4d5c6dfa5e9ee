/*
 * Stand-in for the SDK's resource loader (com.pudding.resloader). It finds layouts, views, colours
 * and drawables by name through Resources.getIdentifier in the app's own package.
 */
package com.pudding.resloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ReflectResource {
    private Context mContext;

    private ReflectResource(Context context) {
        mContext = context;
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(mContext).inflate(getId(name, "layout"), null);
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getId(name, "id"));
    }

    public int getColor(String name) {
        return mContext.getResources().getColor(getId(name, "color"));
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private int getId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
