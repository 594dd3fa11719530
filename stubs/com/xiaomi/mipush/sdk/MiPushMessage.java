package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/** Stand-in for the Xiaomi push SDK's message: its extra key/values; notified = shown as a notification. */
public class MiPushMessage implements Serializable {
    private final Map<String, String> extra;
    private final boolean notified;

    public MiPushMessage(Map<String, String> extra, boolean notified) {
        this.extra = extra;
        this.notified = notified;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public boolean isNotified() {
        return notified;
    }
}
