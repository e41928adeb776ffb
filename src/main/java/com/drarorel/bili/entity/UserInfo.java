/*
 * The user reply's two ids; TimeUtils saves the object as JSON under user_info.
 */
package com.drarorel.bili.entity;

public class UserInfo {
    private String user_id;
    private String device_id;

    public String getUser_id() {
        return user_id;
    }

    public String getDevice_id() {
        return device_id;
    }
}
