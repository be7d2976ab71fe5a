/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the app starts it with
 * its app id, and no ads are loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
