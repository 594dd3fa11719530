/*
 * Receives new FCM registration tokens and, once the dispatcher is ready, hands each one to the
 * platform registered under id 8.
 */
package com.netease.nimlib.mixpush.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.netease.nimlib.mixpush.core.MixPushDispatcher;

public class FCMTokenService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (MixPushDispatcher.isReady()) {
            MixPushDispatcher.getPlatform(8).onToken(token);
        }
    }
}
