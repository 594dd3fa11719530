package com.netease.nimlib.sdk.mixpush;

import com.heytap.msp.push.service.DataMessageCallbackService;

/**
 * Stand-in for the IM SDK's hook for the app's own OPPO push service (heytap action); the IM SDK's
 * service relays the messages that are not its own (processMessage).
 */
public class OppoAppPushMessageService extends DataMessageCallbackService {
}
