package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

/** Stand-in for the IM SDK's start options (NIMClient.init). */
public class SDKOptions {
    public String appKey;
    /** whether the runtime reports may be sent */
    public boolean useNtServer = true;
    public MixPushConfig mixPushConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
