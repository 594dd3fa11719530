package com.netease.nimlib.sdk;

/** Stand-in for the IM SDK's status-bar notification settings. */
public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
}
