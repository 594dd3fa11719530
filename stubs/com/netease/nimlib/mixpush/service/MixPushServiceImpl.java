package com.netease.nimlib.mixpush.service;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.service.PluginService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the IM SDK's push service: a tapped FCM notification starts the launcher activity with
 * the message's data as extras, next to Firebase's own "google." and "gcm." keys (e.g. google.message_id).
 */
public class MixPushServiceImpl implements MixPushService, PluginService {
    @Override
    public boolean isFCMIntent(Intent intent) {
        return intent != null && intent.getExtras() != null && intent.getExtras().containsKey("google.message_id");
    }

    @Override
    public String parseFCMPayload(Intent intent) {
        if (!isFCMIntent(intent)) {
            return null;
        }
        Bundle extras = intent.getExtras();
        JSONObject data = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!key.startsWith("google.") && !key.startsWith("gcm.") && value instanceof String) {
                    data.put(key, value);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return data.toString();
    }
}
