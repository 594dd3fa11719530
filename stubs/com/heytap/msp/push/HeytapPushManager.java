package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the OPPO (heytap) push SDK's entry: pushes only on OPPO-family devices, one register id per app key. */
public class HeytapPushManager {
    private static final Map<String, String> registerIds = new HashMap<>();

    public static boolean isSupportPush() {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        return maker.equals("oppo") || maker.equals("oneplus") || maker.equals("realme");
    }

    /** Answers 0 with the register id, or 14 when the app key or secret is missing. */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(14, null);
            return;
        }
        String id;
        synchronized (registerIds) {
            id = registerIds.get(appKey);
            if (id == null) {
                id = UUID.randomUUID().toString();
                registerIds.put(appKey, id);
            }
        }
        callback.onRegister(0, id);
    }

    public static void requestNotificationPermission() {
    }
}
