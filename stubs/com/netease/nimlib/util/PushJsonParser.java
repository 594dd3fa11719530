package com.netease.nimlib.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stand-in for the IM SDK's push payload reader: a JSON object's keys and values as strings (none for null). */
public class PushJsonParser {
    public static Map<String, String> parseExtras(JSONObject json) {
        Map<String, String> extras = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.put(key, json.optString(key));
            }
        }
        return extras;
    }
}
