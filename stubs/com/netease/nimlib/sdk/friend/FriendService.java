package com.netease.nimlib.sdk.friend;

import java.util.List;

/** Stand-in for the IM SDK's friend service: the account's black list. */
public interface FriendService {
    List<String> getBlackList();
}
