/*
 * Holds the keys "nim" and "notify_foreground" in one static set, which getKeys returns itself
 * rather than as a copy.
 */
package com.netease.nimlib.mixpush.mi;

import java.util.HashSet;

public class ReservedPushKeys {

    private static final HashSet<String> keys = new HashSet<>();

    static {
        keys.add("nim");
        keys.add("notify_foreground");
    }

    public static HashSet<String> getKeys() {
        return keys;
    }
}
