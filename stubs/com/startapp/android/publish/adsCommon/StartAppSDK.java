/*
 * Stand-in for the StartApp ad SDK, which no registry here serves. It shows no ads; the consent
 * the app hands it is kept in the "StartAppSDK" preferences under the consent type.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        context.getSharedPreferences("StartAppSDK", Context.MODE_PRIVATE).edit()
                .putBoolean(consentType, enabled).apply();
    }
}
