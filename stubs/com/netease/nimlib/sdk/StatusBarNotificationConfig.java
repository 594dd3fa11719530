package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Stand-in for the IM SDK's status-bar notification settings: a message arriving while its session is
 * not on screen is shown as a notification whose tap starts the entrance activity.
 */
public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
    public Class<? extends Activity> notificationEntrance;
}
