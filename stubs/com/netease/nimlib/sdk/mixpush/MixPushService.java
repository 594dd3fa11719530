package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

/** Stand-in for the IM SDK's push service (served by the push plugin's MixPushServiceImpl). */
public interface MixPushService {
    /** whether the activity was started from a tapped FCM notification */
    boolean isFCMIntent(Intent intent);

    /** the tapped FCM notification's data as a JSON object */
    String parseFCMPayload(Intent intent);
}
