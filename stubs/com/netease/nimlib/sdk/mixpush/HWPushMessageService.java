package com.netease.nimlib.sdk.mixpush;

import com.huawei.hms.push.HmsMessageService;

/**
 * Stand-in for the IM SDK's hook for the app's own Huawei push service (a service of the app's
 * manifest that extends this): the IM SDK's service relays every event to it.
 */
public class HWPushMessageService extends HmsMessageService {
}
