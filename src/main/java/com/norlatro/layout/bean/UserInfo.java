/*
 * Holds a user name; FaFangBaseFragment sends it with each record request.
 */
package com.norlatro.layout.bean;

public class UserInfo {
    private String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
