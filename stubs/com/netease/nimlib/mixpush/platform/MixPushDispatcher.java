package com.netease.nimlib.mixpush.platform;

import android.content.Context;

import com.netease.nimlib.mixpush.oppo.OppoPush;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import java.util.Map;

/** Stand-in for the IM SDK's push dispatcher in its other package (the OPPO platform, type 10): hands on to the core one. */
public class MixPushDispatcher {
    private static final OppoPush oppo = new OppoPush();

    /** Only the OPPO platform lives in this package. */
    public static MixPushPlatform getPlatform(int type) {
        return type == 10 ? oppo : null;
    }

    public static void onToken(int type, String token) {
        com.netease.nimlib.mixpush.core.MixPushDispatcher.reportToken(type, token);
    }

    public static void onNotificationClick(Context context, Map<String, String> payload, MixPushConfig config) {
        com.netease.nimlib.mixpush.core.MixPushDispatcher.handleNotificationClick(context, payload, config);
    }
}
