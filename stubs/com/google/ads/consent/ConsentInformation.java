/*
 * Stand-in for the Google consent SDK, which no registry here serves. With no consent server to
 * ask, the user's location stays unknown, so the app keeps offering its ad-consent setting.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
