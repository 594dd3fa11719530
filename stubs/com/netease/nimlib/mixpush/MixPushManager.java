package com.netease.nimlib.mixpush;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/** Stand-in for the IM SDK's holder of the push settings (from SDKOptions.mixPushConfig). */
public class MixPushManager {
    private static MixPushConfig config;

    public static void setConfig(MixPushConfig value) {
        config = value;
    }

    public static MixPushConfig getConfig() {
        return config;
    }
}
