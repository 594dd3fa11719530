package com.netease.nimlib.sdk.mixpush;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Stand-in for the IM SDK's hook for the app's own Xiaomi push receiver (a receiver of the app's
 * manifest that extends this): the IM SDK's receiver relays to it the events it does not handle.
 */
public abstract class MiPushMessageReceiver extends PushMessageReceiver {
}
