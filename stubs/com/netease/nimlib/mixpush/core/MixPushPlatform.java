package com.netease.nimlib.mixpush.core;

import android.content.Context;

/** Stand-in for the IM SDK's vendor push platform (the Huawei provider implements it). */
public interface MixPushPlatform {
    void register(Context context, String appId, String appKey, String appSecret);

    void onToken(String token);

    boolean clearNotification(Context context);

    void onNotificationClick(Context context, Object data);
}
