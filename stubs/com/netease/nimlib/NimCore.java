/*
 * Holds init's context and options in static fields. Before init, getAppContext and getAppKey give
 * null, while getAccount and getSessionId read NIMClient.app.
 */
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/** Stand-in for the IM SDK's core: the context and options given to NIMClient.init, the app client's login. */
public class NimCore {
    private static final NimCore instance = new NimCore();
    private static Context context;
    private static SDKOptions options;

    public StatusBarNotificationConfig statusBarNotificationConfig;

    public static void init(Context appContext, SDKOptions sdkOptions) {
        context = appContext;
        options = sdkOptions;
        instance.statusBarNotificationConfig = sdkOptions.statusBarNotificationConfig;
    }

    public static NimCore getInstance() {
        return instance;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context == null ? null : context.getApplicationContext();
    }

    public static String getAppKey() {
        return options == null ? null : options.appKey;
    }

    public static String getAccount() {
        return NIMClient.app.getAccount();
    }

    public static String getSessionId() {
        return NIMClient.app.getSessionId();
    }
}
