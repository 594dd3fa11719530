/*
 * Receives Xiaomi push callbacks and relays each one to the app's Xiaomi receiver, which
 * ReceiverLocator looks up on every call and which is skipped when none is found. Two callbacks
 * also feed the SDK's dispatcher for platform 5. A click whose extras PushMessageUtils marks as
 * the SDK's own goes only to the dispatcher. A register result hands its token to the dispatcher
 * before the app receiver sees it. No state is kept between calls.
 */
package com.netease.nimlib.mixpush.mi;

import android.content.Context;

import com.netease.nimlib.mixpush.PushMessageUtils;
import com.netease.nimlib.mixpush.core.MixPushDispatcher;
import com.netease.nimlib.mixpush.receiver.ReceiverLocator;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送接收器
 */
public final class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // A null lookup means the app has no Xiaomi receiver, so the result is dropped.
        MiPushMessageReceiver miPushMessageReceiver = ReceiverLocator.findMiPushReceiver(context);

        if (miPushMessageReceiver != null) {
            miPushMessageReceiver.onCommandResult(context, message);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        MiPushMessageReceiver miPushMessageReceiver = ReceiverLocator.findMiPushReceiver(context);

        if (miPushMessageReceiver != null) {
            miPushMessageReceiver.onNotificationMessageArrived(context, miPushMessage);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // The check uses the extras map, so a message it accepts never reaches the app receiver
        // and any other message never reaches the dispatcher.
        boolean nimMessage = PushMessageUtils.isNimMessage(miPushMessage.getExtra());

        if (nimMessage) {
            // 5: Xiaomi push platform
            MixPushDispatcher.forPlatform(5).onNotificationClick(context, miPushMessage);
        } else {
            MiPushMessageReceiver miPushMessageReceiver = ReceiverLocator.findMiPushReceiver(context);

            if (miPushMessageReceiver != null) {
                miPushMessageReceiver.onNotificationMessageClicked(context, miPushMessage);
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        MiPushMessageReceiver miPushMessageReceiver = ReceiverLocator.findMiPushReceiver(context);

        if (miPushMessageReceiver != null) {
            miPushMessageReceiver.onReceivePassThroughMessage(context, miPushMessage);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        final String command = message.getCommand();
        final List<String> arguments = message.getCommandArguments();
        // The token is the first command argument; a null or empty list gives a null token instead
        // of an index error.
        final String token = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        final long code = message.getResultCode();

        // Results for any other command are ignored entirely, including by the app receiver.
        if ("register".equals(command)) {
            String didToken = null;

            // Only result code 0 lets the token through; for example, code 0 with arguments
            // ["abc"] passes "abc", while any other code passes null.
            if (code == 0) {
                didToken = token;
            }

            MixPushDispatcher.forPlatform(5).onToken(didToken);

            // The app receiver gets the raw message after the dispatcher has the token, whether or
            // not the code was 0.
            MiPushMessageReceiver miPushMessageReceiver = ReceiverLocator.findMiPushReceiver(context);

            if (miPushMessageReceiver != null) {
                miPushMessageReceiver.onReceiveRegisterResult(context, message);
            }
        }
    }
}
