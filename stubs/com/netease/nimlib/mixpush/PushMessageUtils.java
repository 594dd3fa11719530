package com.netease.nimlib.mixpush;

import java.util.Map;

/** Stand-in for the IM SDK's check for its own pushes: their payload carries the reserved key "nim". */
public class PushMessageUtils {
    public static boolean isNimMessage(Map<String, String> payload) {
        return payload != null && payload.containsKey("nim");
    }
}
