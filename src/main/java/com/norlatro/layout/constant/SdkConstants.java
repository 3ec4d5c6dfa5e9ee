package com.norlatro.layout.constant;

import com.norlatro.layout.bean.ScreenType;

public class SdkConstants {
    public static int SCREEN_ORIENTATION = ScreenType.SCREEN_PORT;
    /**
     * The welfare server, as http://host:port. Set by the host at start.
     */
    public static String SERVER_URL;
}
