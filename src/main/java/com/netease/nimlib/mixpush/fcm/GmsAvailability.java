/*
 * Probes Google Play services and caches a status code that tells callers whether FCM can be used.
 * The first call that has a context maps the availability result onto 0, 1 or 2 and stores it.
 * Later calls return the stored value without querying again.
 */
package com.netease.nimlib.mixpush.fcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.NimLog;

/**
 * GMS(Google Mobile Services)能力探测，判断可否使用FCM提供的服务。
 */
public class GmsAvailability {

    // -1: 未检测；0: 不可用；1: 服务被禁用或无效；2: 可用
    private static int playServicesStatus = -1;

    public static int checkPlayServices() {
        if (playServicesStatus >= 0) {
            // 缓存一下结果
            return playServicesStatus;
        }
        Context context = NimCore.getContext();
        // Without a context nothing is stored, so -1 is returned and the next call tries again.
        if (context == null) {
            return playServicesStatus;
        }
        try {
            GoogleApiAvailability gms = GoogleApiAvailability.getInstance();
            int resultCode = gms.isGooglePlayServicesAvailable(context);
            switch (resultCode) {
                case ConnectionResult.SUCCESS:
                    // 可使用
                    playServicesStatus = 2;
                    break;
                case ConnectionResult.SERVICE_INVALID:
                case ConnectionResult.SERVICE_DISABLED:
                    playServicesStatus = 1;
                    break;
                // An updating or outdated service still counts as usable and gets status 2, the
                // same as success.
                case ConnectionResult.SERVICE_UPDATING:
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    playServicesStatus = 2;
                    break;
                default:
                    playServicesStatus = 0;
                    break;
            }
        } catch (Throwable throwable) {
            // Any throwable is cached as 0, so the probe is not retried afterwards.
            playServicesStatus = 0;
            NimLog.log("check Google Play Service exception = " + throwable);
        }
        NimLog.log("check Google Play Service status = " + playServicesStatus);
        return playServicesStatus;
    }
}
