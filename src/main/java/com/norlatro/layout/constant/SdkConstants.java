/*
 * Mutable statics: the orientation written by the host activity, and the base URL for requests.
 */
package com.norlatro.layout.constant;

import com.norlatro.layout.bean.ScreenType;

public class SdkConstants {
    public static int SCREEN_ORIENTATION = ScreenType.SCREEN_PORT;
    public static String SERVER_URL;
}
