package com.norlatro.layout.data;

import com.norlatro.layout.bean.UserInfo;

/**
 * Holds the signed-in user. Sign-in sets it.
 */
public class UserManager {
    private static UserInfo userInfo;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
