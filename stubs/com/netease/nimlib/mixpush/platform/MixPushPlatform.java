package com.netease.nimlib.mixpush.platform;

import android.content.Context;

/** Stand-in for the IM SDK's vendor push platform in its other package (the OPPO platform implements it). */
public interface MixPushPlatform {
    void register(Context context, String appId, String appKey, String appSecret);

    void onToken(String token);

    boolean clearNotification(Context context);

    void onNotificationClick(Context context, Object data);
}
