/*
 * Lazily creates one shared instance on the first getInstance call; it keeps a strong reference to
 * the last Activity passed to setCurrentActivity.
 */
package com.lannevo.duplicatephotos.managers;

import android.app.Activity;

public class ActivityManager {

    private static ActivityManager manager = null;
    private Activity currentActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (manager == null) {
            manager = new ActivityManager();
        }
        return manager;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
