/*
 * Stand-in for the StartApp ad SDK's interstitial settings, which no registry here serves: with no
 * ads shown, the settings have nothing to act on.
 */
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    public AutoInterstitialPreferences setActivitiesBetweenAds(int activitiesBetweenAds) {
        return this;
    }
}
