/*
 * Receives Meizu push callbacks and relays each one to the app's Meizu receiver found through
 * ReceiverLocator, doing nothing for the app when none is found. Three callbacks do more first. A
 * click parses the message's custom content as JSON and, when PushMessageUtils marks the payload
 * as the SDK's own, hands the parsed map to the dispatcher for platform 7 instead of the app. A
 * register status passes its push id on as the token. The notification builder hook applies the
 * configured small icon. Calls share no state in this class.
 */
package com.netease.nimlib.mixpush.mz;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.PushMessageUtils;
import com.netease.nimlib.mixpush.core.MixPushDispatcher;
import com.netease.nimlib.mixpush.receiver.ReceiverLocator;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.util.PushJsonParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魅族推送接收器
 */
public class MZPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onNotificationArrived(context, mzPushMessage);
        }
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The raw custom content is logged before parsing, so a payload that fails to parse still
        // shows up in the log.
        NimLog.info("MZ onNotificationClicked extra = " + mzPushMessage.getSelfDefineContentString());

        JSONObject obj = null;

        // A JSONException is printed and swallowed, which leaves obj null; that null is still
        // passed to PushJsonParser.parseExtras below.
        try {
            obj = new JSONObject(mzPushMessage.getSelfDefineContentString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ownership check and the dispatcher both get this parsed map, while the app receiver
        // instead gets the untouched MzPushMessage.
        final Map<String, String> pushPayload = PushJsonParser.parseExtras(obj);
        boolean isNimMessage = PushMessageUtils.isNimMessage(pushPayload);

        if (isNimMessage) {
            // 7: Meizu push platform
            MixPushDispatcher.forPlatform(7).onNotificationClick(context, pushPayload);
        } else {
            MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

            if (meizuPushReceiver != null) {
                meizuPushReceiver.onNotificationClicked(context, mzPushMessage);
            }
        }
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onNotificationDeleted(context, mzPushMessage);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onNotifyMessageArrived(context, s);
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onPushStatus(context, pushSwitchStatus);
        }
    }

    /**
     * Only the app receiver sees this registration string; the dispatcher's token comes from
     * onRegisterStatus instead.
     */
    @Override
    public void onRegister(Context context, String s) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onRegister(context, s);
        }
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // A missing status or push id skips the dispatcher rather than sending it a null token,
        // unlike the Xiaomi register path; the app receiver below is still called, possibly with a
        // null status.
        if (registerStatus != null && registerStatus.getPushId() != null) {
            MixPushDispatcher.forPlatform(7).onToken(registerStatus.getPushId());
        }

        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onRegisterStatus(context, registerStatus);
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onSubAliasStatus(context, subAliasStatus);
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onSubTagsStatus(context, subTagsStatus);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onUnRegister(context, b);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(context);

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onUnRegisterStatus(context, unRegisterStatus);
        }
    }

    /**
     * 修改自定义推送通知栏
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // The config comes from the NimCore singleton; when the config is absent or its icon id is
        // 0, the builder's status bar icon is left untouched.
        StatusBarNotificationConfig config = NimCore.getInstance().statusBarNotificationConfig;

        if (config != null && config.notificationSmallIconId != 0) {
            pushNotificationBuilder.setStatusBarIcon(config.notificationSmallIconId);
        }

        // This hook has no Context parameter, so the lookup uses NimCore's application context,
        // and the app receiver gets the builder after the configured icon has been applied.
        MeiZuPushReceiver meizuPushReceiver = ReceiverLocator.findMeiZuReceiver(NimCore.getAppContext());

        if (meizuPushReceiver != null) {
            meizuPushReceiver.onUpdateNotificationBuilder(pushNotificationBuilder);
        }
    }
}
