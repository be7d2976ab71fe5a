/*
 * Stand-in for the StartApp ad SDK's interstitial settings, which no registry here serves.
 */
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

    private int activitiesBetweenAds;

    public AutoInterstitialPreferences setActivitiesBetweenAds(int activitiesBetweenAds) {
        this.activitiesBetweenAds = activitiesBetweenAds;
        return this;
    }
}
