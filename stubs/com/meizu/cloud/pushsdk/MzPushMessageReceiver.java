/*
 * Routes each broadcast to one callback by its action suffix, then by its "method" extra.
 * Unregister feedback always reports success. Every callback has an empty body here, so subclasses
 * override only the ones they need.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Stand-in for the Meizu push SDK's receiver base. The SDK's broadcasts: REGISTER.FEEDBACK with the
 * extra "push_id" (the token); UNREGISTER.FEEDBACK; MESSAGE with "message" (the content) and "method"
 * ("notification_clicked", "notification_arrived", "notification_deleted", else a pass-through message).
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        String message = intent.getStringExtra("message");
        if (action.endsWith(".UNREGISTER.FEEDBACK")) {
            onUnRegister(context, true);
            onUnRegisterStatus(context, new UnRegisterStatus());
        } else if (action.endsWith(".REGISTER.FEEDBACK")) {
            String pushId = intent.getStringExtra("push_id");
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        } else if ("notification_clicked".equals(intent.getStringExtra("method"))) {
            onNotificationClicked(context, new MzPushMessage(message));
        } else if ("notification_arrived".equals(intent.getStringExtra("method"))) {
            onNotificationArrived(context, new MzPushMessage(message));
        } else if ("notification_deleted".equals(intent.getStringExtra("method"))) {
            onNotificationDeleted(context, new MzPushMessage(message));
        } else {
            onNotifyMessageArrived(context, message);
        }
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
