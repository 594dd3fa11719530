/*
 * Runnable that deletes the HMS push token under the "HCM" scope, using the app id held by a
 * provider.
 */
package com.netease.nimlib.mixpush.hw;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.netease.nimlib.log.NimLog;

public class DeleteTokenTask implements Runnable {

    private final HWPushProvider provider;
    private final Context context;

    public DeleteTokenTask(HWPushProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            NimLog.log("delete token");
            // The app id is read when the task runs, so it is whatever the provider's last
            // register call stored, or null before any register call.
            String appId = HWPushProvider.getAppId(provider);
            HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
        } catch (Exception e) {
            e.printStackTrace();
            NimLog.log("delete token with exception, msg=" + e.getMessage());
        }
    }
}
