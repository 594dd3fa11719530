package com.netease.nimlib.mixpush;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/** Stand-in for the IM SDK's access to the push settings. */
public class MixPushConfigProvider {
    public static MixPushConfig getConfig() {
        return MixPushManager.getConfig();
    }
}
