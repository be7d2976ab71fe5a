package com.lannevo.duplicatephotos;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.lannevo.duplicatephotos.helpers.AppConstants;

public class DuplicateFileFixerApplication extends Application {

    /**
     * Called when the application is starting, before any other application objects have been created.
     * Overriding this method is totally optional!
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppConstants.context = getApplicationContext();
        MobileAds.initialize(this, getString(R.string.strAppId));
    }
}
