package com.netease.nimlib.sdk.mixpush;

/** Stand-in for the IM SDK's vendor push settings (SDKOptions.mixPushConfig). */
public class MixPushConfig {
}
