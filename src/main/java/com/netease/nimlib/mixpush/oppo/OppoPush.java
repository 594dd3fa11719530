/*
 * Registers the device with the Heytap push service and reports the outcome to MixPushDispatcher
 * under platform id 10. On success it reports the registration id; when push is unsupported or
 * certain states come back, it reports an empty token. Some states retry registration from inside
 * the result callback. The static initCount, reset by each register call, caps the attempts at
 * INIT_MAX_TIMES. Notification clicks forwarded by the receiving services are passed on together
 * with the current mix push config.
 */
package com.netease.nimlib.mixpush.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.MixPushConfigProvider;
import com.netease.nimlib.mixpush.platform.MixPushDispatcher;
import com.netease.nimlib.mixpush.platform.MixPushPlatform;

import java.util.Map;

public class OppoPush implements MixPushPlatform {

    public static final int INIT_MAX_TIMES = 3;

    public static int initCount = 0;

    @Override
    public void register(final Context context, String pkgName, final String appKey, final String appSecret) {
        NimLog.mixPush("oppo push start register");

        // Resetting the counter gives each register call a fresh budget of attempts, including the
        // retries started from the callback.
        initCount = 0;

        if (HeytapPushManager.isSupportPush()) {
            doRegister(context, appKey, appSecret);
        } else {
            // An empty token is reported instead of a registration id, so the dispatcher still
            // gets an answer from this platform.
            onToken("");
        }
    }

    @Override
    public boolean clearNotification(final Context context) {
        // Returns false without clearing anything.
        return false;
    }

    @Override
    public void onToken(String token) {
        NimLog.mixPush("oppo push on token:" + token);
        MixPushDispatcher.onToken(10, token);
    }

    @Override
    public void onNotificationClick(Context ctx, Object extra) {
        NimLog.mixPush("oppo push on onNotificationClick");
        // The cast is unchecked, so extra must be a Map<String, String>, as the receiving services
        // build it.
        MixPushDispatcher.onNotificationClick(ctx, (Map<String, String>) extra, MixPushConfigProvider.getConfig());
    }

    private void doRegister(final Context context, final String appKey, final String appSecret) {
        // The counter is incremented before the check: attempts 1 to 3 go ahead, and the fourth
        // returns silently without reporting any token.
        initCount++;
        if (initCount > INIT_MAX_TIMES) {
            return;
        }
        try {
            HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int state, String registerId) {
                    NimLog.mixPush(String.format("oppo push on register, state=%s, registerId(token)=%s", state, registerId));
                    // States 11 and 14 report an empty token, states -1 and 13 retry, and state 0
                    // reports the id only when it is non-empty. Any other state, or state 0 with
                    // an empty id, reports nothing.
                    switch(state) {
                        case 11:
                        case 14:
                            onToken("");
                            break;

                        // retry, bounded by INIT_MAX_TIMES
                        case -1:
                        case 13:
                            // The retry runs inside the callback and is bounded only by initCount.
                            doRegister(context, appKey, appSecret);
                            break;

                        case 0:
                            if (!TextUtils.isEmpty(registerId)) {
                                onToken(registerId);
                            }
                            break;
                    }
                }

                @Override
                public void onUnRegister(int i) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }

                @Override
                public void onSetPushTime(int i, String s) {

                }
            });

            // Runs after every register attempt, retries included.
            HeytapPushManager.requestNotificationPermission();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
