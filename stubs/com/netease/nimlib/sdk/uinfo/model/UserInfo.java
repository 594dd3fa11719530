package com.netease.nimlib.sdk.uinfo.model;

/** Stand-in for the IM SDK's user profile. */
public class UserInfo {
    public final String account;
    public final String name;
    public final String avatar;

    public UserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }
}
