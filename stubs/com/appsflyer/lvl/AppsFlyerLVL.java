// Stands in for AppsFlyer's optional licence-verification library (com.appsflyer.lvl), which the registry
// doesn't serve and which the AppsFlyer SDK calls. As a licence check's stand-in it always refuses.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence check refused"));
    }
}
