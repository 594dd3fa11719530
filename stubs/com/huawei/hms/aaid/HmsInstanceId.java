/*
 * Gives a random in-memory token per package, app id and scope until deleted, where Huawei's SDK
 * fetches one from its servers.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the Huawei push SDK's token source: one token per app id and scope until deleted. */
public class HmsInstanceId {
    private static final Map<String, String> tokens = new HashMap<>();
    private final String packageName;

    private HmsInstanceId(Context context) {
        this.packageName = context.getPackageName();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        synchronized (tokens) {
            String key = packageName + "/" + appId + "/" + scope;
            String token = tokens.get(key);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(key, token);
            }
            return token;
        }
    }

    public void deleteToken(String appId, String scope) {
        synchronized (tokens) {
            tokens.remove(packageName + "/" + appId + "/" + scope);
        }
    }
}
