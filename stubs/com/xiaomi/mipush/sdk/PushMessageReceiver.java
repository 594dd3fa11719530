package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's receiver base: the SDK's broadcast carries the message in the
 * extra "key_message". RECEIVE_MESSAGE: a command result ("register" → onReceiveRegisterResult, others
 * → onCommandResult) or a message (notified → clicked, else pass-through); MESSAGE_ARRIVED: a shown
 * notification; ERROR: a failed command.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable extra = intent.getSerializableExtra("key_message");
        if (extra instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) extra;
            if ("register".equals(command.getCommand()) && "com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
        } else if (extra instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) extra;
            if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
                onNotificationMessageArrived(context, message);
            } else if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
