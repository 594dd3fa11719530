package com.meizu.cloud.pushsdk.notification;

/** Stand-in for the Meizu push SDK's notification builder. */
public class PushNotificationBuilder {
    private int statusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
