package com.netease.nimlib.sdk.msg.model;

/** Stand-in for the IM SDK's per-message options. */
public class CustomMessageConfig {
    /** whether the message adds to the receiver's unread count */
    public boolean enableUnreadCount = true;
}
