package com.netease.nimlib.mixpush;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the IM SDK's push token store: the token each vendor platform reported, and the latest. */
public class MixPushTokenHelper {
    static final Map<Integer, String> tokens = new HashMap<>();
    private static String latest;

    public static synchronized void save(int type, String token) {
        tokens.put(type, token);
        latest = token;
    }

    public static synchronized String getToken(com.netease.nimlib.sdk.mixpush.MixPushConfig config) {
        return latest;
    }

    static synchronized void clear() {
        tokens.clear();
        latest = null;
    }
}
