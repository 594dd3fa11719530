/*
 * Huawei push platform: register stores the app id and asks HMS for a token on a worker thread.
 * Each token is reported to the dispatcher under type 6. A token fetched here also goes to the
 * optional app delegate found by HWPushService, and notification clicks are passed to the
 * dispatcher with the current mix-push config.
 */
package com.netease.nimlib.mixpush.hw;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.MixPushConfigProvider;
import com.netease.nimlib.mixpush.core.MixPushDispatcher;
import com.netease.nimlib.mixpush.core.MixPushPlatform;
import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

import java.util.Map;

/**
 * 华为推送方式
 */

public class HWPushProvider implements MixPushPlatform {

    /**
     * Set by register, and read both by fetchToken and, through getAppId, by DeleteTokenTask.
     */
    private String appId;

    public static String getAppId(HWPushProvider provider) {
        return provider.appId;
    }

    @Override
    public void register(final Context context, String appId, String appKey, String appSecret) {
        NimLog.log("hw push start register");
        this.appId = appId;
        fetchToken(context);
    }

    @Override
    public void onToken(String token) {
        NimLog.log("huawei push on token:" + token);
        MixPushDispatcher.reportToken(6, token);
    }

    @Override
    public boolean clearNotification(Context context) {
        // Nothing is cleared for this platform, and false is returned on every call.
        return false;
    }

    @Override
    public void onNotificationClick(final Context context, Object data) {
        NimLog.log("huawei push on notification click");
        try {
            // The cast assumes data is a string map; any other type throws ClassCastException,
            // which the catch below only logs.
            MixPushDispatcher.handleNotificationClick(context, (Map<String, String>) data, MixPushConfigProvider.getConfig());
        } catch (Throwable t) {
            NimLog.log(t.getMessage());
        }
    }

    private void fetchToken(final Context context) {
        // The HMS token query runs on the shared worker handler rather than on the caller's
        // thread.
        com.netease.nimlib.thread.handler.WorkerHandlers.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    // A null or empty token is dropped without being reported.
                    if (!TextUtils.isEmpty(token)) {
                        NimLog.log("received token: " + token);
                        onToken(token);
                        // notify optional delegate
                        HWPushMessageService service = HWPushService.searchService(context);
                        if (service != null) {
                            service.onNewToken(token);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NimLog.log("query token with exception " + e.getMessage());
                }
            }
        });
    }
}
