package com.netease.nimlib.mixpush.core;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.MixPushConfigProvider;
import com.netease.nimlib.mixpush.MixPushController;
import com.netease.nimlib.mixpush.MixPushTokenHelper;
import com.netease.nimlib.mixpush.hw.HWPushProvider;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's push dispatcher: the vendor platforms by type (5 Xiaomi, 6 Huawei, 7 Meizu,
 * 8 FCM, 10 OPPO), the tokens they report and the notification taps, which open the app's launcher
 * activity with the push payload as extras.
 */
public class MixPushDispatcher {
    private static final Map<Integer, MixPushPlatform> platforms = new HashMap<>();

    /** ready once the push plugin has started (NIMClient.init) */
    public static boolean isReady() {
        return MixPushController.isEnabled();
    }

    public static synchronized MixPushPlatform getPlatform(int type) {
        MixPushPlatform platform = platforms.get(type);
        if (platform == null) {
            platform = type == 6 ? new HWPushProvider() : new Relay(type);
            platforms.put(type, platform);
        }
        return platform;
    }

    public static MixPushPlatform forPlatform(int type) {
        return getPlatform(type);
    }

    public static void reportToken(int type, String token) {
        NimLog.mixPush("token of platform " + type + ": " + token);
        MixPushTokenHelper.save(type, token);
    }

    public static void handleNotificationClick(Context context, Map<String, String> payload, MixPushConfig config) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || payload == null) {
            return;
        }
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A platform whose class is not in the app: reports tokens and taps straight to the dispatcher. */
    private static class Relay implements MixPushPlatform {
        private final int type;

        Relay(int type) {
            this.type = type;
        }

        @Override
        public void register(Context context, String appId, String appKey, String appSecret) {
        }

        @Override
        public void onToken(String token) {
            reportToken(type, token);
        }

        @Override
        public boolean clearNotification(Context context) {
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNotificationClick(Context context, Object data) {
            Map<String, String> payload = data instanceof MiPushMessage ? ((MiPushMessage) data).getExtra() : (Map<String, String>) data;
            handleNotificationClick(context, payload, MixPushConfigProvider.getConfig());
        }
    }
}
