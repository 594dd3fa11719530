/*
 * Creates an instance of the first manifest receiver that extends the hook. Any exception, even
 * from another receiver, stops the search and gives null.
 */
package com.netease.nimlib.mixpush.receiver;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

/** Stand-in for the IM SDK's lookup of the app's own push receivers: the first manifest receiver extending the hook. */
public class ReceiverLocator {
    public static MiPushMessageReceiver findMiPushReceiver(Context context) {
        return find(context, MiPushMessageReceiver.class);
    }

    public static MeiZuPushReceiver findMeiZuReceiver(Context context) {
        return find(context, MeiZuPushReceiver.class);
    }

    private static <T> T find(Context context, Class<T> hook) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    Class<?> type = Class.forName(receiver.name);
                    if (hook.isAssignableFrom(type)) {
                        return hook.cast(type.newInstance());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
