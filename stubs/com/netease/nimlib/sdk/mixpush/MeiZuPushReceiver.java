package com.netease.nimlib.sdk.mixpush;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

/**
 * Stand-in for the IM SDK's hook for the app's own Meizu push receiver (a receiver of the app's
 * manifest that extends this): the IM SDK's receiver relays to it the events it does not handle.
 */
public abstract class MeiZuPushReceiver extends MzPushMessageReceiver {
}
