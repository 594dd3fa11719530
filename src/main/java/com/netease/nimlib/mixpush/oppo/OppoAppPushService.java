/*
 * Receives push data messages, turns their JSON content into a flat string map and routes them. A
 * message whose "nim" field is "1" goes to the platform registered under id 10 as a notification
 * click. Every other message goes to an app-provided OppoAppPushMessageService, which is found by
 * scanning the app's own services for the RECEIVE_MCS_MESSAGE action. The lookup result sits in
 * static fields, so later messages reuse it instead of scanning again.
 */
package com.netease.nimlib.mixpush.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.netease.nimlib.mixpush.platform.MixPushDispatcher;
import com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoAppPushService extends DataMessageCallbackService {

    /**
     * Cached app handler; once it is non-null, searchService returns it without scanning. Because
     * it is public and static, code elsewhere can assign it, which skips the scan.
     */
    public static OppoAppPushMessageService delegate;
    public static boolean alreadySearch = false;

    private OppoAppPushMessageService searchService(Context context) {
        if (delegate != null) {
            return delegate;
        }

        if (context == null) {
            return null;
        }

        // The flag is set before the scan starts, so an empty or failed scan is not repeated;
        // later calls return null until delegate is assigned.
        if (alreadySearch) {
            return null;
        } else {
            alreadySearch = true;
        }

        OppoAppPushMessageService impl = null;
        Intent intent = new Intent("com.heytap.mcs.action.RECEIVE_MCS_MESSAGE");
        // Limiting the intent to this app's package means only the app's own services can match.
        intent.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        try {
            List<ResolveInfo> resolves = pm.queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);
            if (resolves == null) {
                return impl;
            }
            for (ResolveInfo resolve : resolves) {
                if (resolve.serviceInfo != null) {
                    if (resolve.serviceInfo.packageName.equals(context.getPackageName())) {
                        // Each matching class is loaded by name, and only one assignable to
                        // OppoAppPushMessageService is created, through its no-argument
                        // constructor; the first match wins. If loading or creating it throws, the
                        // catch below ends the scan with impl still null.
                        if (OppoAppPushMessageService.class.isAssignableFrom(Class.forName(resolve.serviceInfo.name))) {
                            Class<?> impl_class = Class.forName(resolve.serviceInfo.name);
                            impl = (OppoAppPushMessageService) impl_class.newInstance();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null is stored too when nothing matched; together with alreadySearch, this means the
        // scan is not retried.
        delegate = impl;

        return impl;
    }

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        String jsonStr = dataMessage.getContent();
        // If the content is empty or fails to parse, type stays "0" and the message goes to the
        // app handler.
        String type = "0";
        Map<String, String> payload = new HashMap<>();
        try {
            JSONObject json = TextUtils.isEmpty(jsonStr) ? null : new JSONObject(jsonStr);
            if (json != null) {
                // getString throws when "nim" is missing, so the catch leaves type "0" and the
                // payload empty, and the message is routed to the app.
                type = json.getString("nim");
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is stored as a string, so the map matches the Map<String,
                    // String> cast in OppoPush.onNotificationClick.
                    payload.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // messages marked with "nim" == "1" are handled by the SDK, all others go to the app's service
        if (TextUtils.equals(type, "1")) {
            // Id 10 is the id OppoPush reports its tokens under, so clicks reach that platform.
            MixPushDispatcher.getPlatform(10).onNotificationClick(context, payload);
        } else {
            OppoAppPushMessageService impl = searchService(context);
            if (impl != null) {
                impl.processMessage(context, dataMessage);
            }
        }
    }
}
