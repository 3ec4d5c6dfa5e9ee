/*
 * Orientation codes stored in SdkConstants.SCREEN_ORIENTATION by the host activity.
 */
package com.norlatro.layout.bean;

public class ScreenType {
    public static final int SCREEN_PORT = 0;
    public static final int SCREEN_LAND = 1;
}
