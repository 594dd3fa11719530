package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Stand-in for the IM SDK's user profiles (the nick and avatar an account last entered a chat room with). */
public interface UserService {
    UserInfo getUserInfo(String account);
}
