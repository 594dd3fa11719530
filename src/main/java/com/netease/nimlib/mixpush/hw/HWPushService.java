/*
 * Receives HMS message-service callbacks and forwards each one to an app-supplied
 * HWPushMessageService delegate, so the app can customise handling while this class stays the
 * service entry point. The delegate is found once by scanning the app's own manifest services for
 * an intent action. It is then created by reflection and cached in static fields. Token callbacks
 * are also reported to the dispatcher before they are forwarded.
 */
package com.netease.nimlib.mixpush.hw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.core.MixPushDispatcher;
import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

import java.util.List;

/**
 * 因为注册Token，处理消息都经过HMsgService，因此从这个类转发，以便于用户自定义
 */
public class HWPushService extends HmsMessageService {
    private static final String TAG = "HWPushService";

    /**
     * Cached delegate, shared with HWPushProvider's token fetch; null means none was found or no
     * search has run yet.
     */
    public static HWPushMessageService delegate;
    /**
     * Set by the first search that has a context, so a search that finds nothing is never repeated
     * while these static fields live.
     */
    public static boolean alreadySearch = false;

    private static HWPushMessageService queryIntentService(String action, Context context) {

        // intent filter
        final Intent intent = new Intent(action);
        // Limits the query to services declared by this app's own package.
        intent.setPackage(context.getPackageName());
        final PackageManager pm = context.getPackageManager();
        try {
            List<ResolveInfo> infos = pm.queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);
            if (infos != null) {
                for (ResolveInfo info : infos) {
                    ServiceInfo serviceInfo = info.serviceInfo;
                    if (serviceInfo != null
                            && serviceInfo.packageName.equals(context.getPackageName())
                            && HWPushMessageService.class.isAssignableFrom(Class.forName(info.serviceInfo.name))) {
                        // The first matching class is created through its no-argument constructor,
                        // and that new instance, not the running service, becomes the delegate.
                        return (HWPushMessageService) Class.forName(info.serviceInfo.name).newInstance();
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup or reflection failure ends the scan, and the method returns null as if
            // nothing matched.
            e.printStackTrace();
        }

        return null;
    }

    public static synchronized HWPushMessageService searchService(Context context) {

        if (delegate != null) {
            return delegate;
        }

        // A null context returns before alreadySearch is set, so a later call that has a context
        // can still search.
        if (context == null) {
            return null;
        }

        if (alreadySearch) {
            return null;
        }
        alreadySearch = true;

        // The SDK-specific action is tried first, and the standard HMS action is tried only when
        // that finds nothing.
        HWPushMessageService mService = queryIntentService("com.netease.nimlib.mixpush.hw.action.MESSAGING_EVENT", context);
        if (mService == null) {
            mService = queryIntentService("com.huawei.push.action.MESSAGING_EVENT", context);
        }
        delegate = mService;
        return delegate;
    }

    @Override
    public void onDeletedMessages() {
        NimLog.log(TAG + " onDeletedMessages");
        HWPushMessageService service = searchService(NimCore.getContext());
        if (service != null) {
            service.onDeletedMessages();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NimLog.log(TAG + " onMessageReceived");
        HWPushMessageService service = searchService(NimCore.getContext());
        if (service != null) {
            service.onMessageReceived(remoteMessage);
        }
    }

    @Override
    public void onMessageSent(String messageId) {
        NimLog.log(TAG + " onMessageSent");
        HWPushMessageService service = searchService(NimCore.getContext());
        if (service != null) {
            service.onMessageSent(messageId);
        }
    }

    @Override
    public void onNewToken(String token) {
        NimLog.log(TAG + " onNewToken");
        // The token reaches the dispatcher's platform 6 first, and then the delegate if there is
        // one.
        MixPushDispatcher.getPlatform(6).onToken(token);
        HWPushMessageService service = searchService(NimCore.getContext());
        if (service != null) {
            service.onNewToken(token);
        }
    }

    @Override
    public void onSendError(String messageId, Exception exception) {
        NimLog.log(TAG + " onSendError");
        HWPushMessageService service = searchService(NimCore.getContext());
        if (service != null) {
            service.onSendError(messageId, exception);
        }
    }
}
