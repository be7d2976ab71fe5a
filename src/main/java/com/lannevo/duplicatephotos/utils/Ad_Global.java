package com.lannevo.duplicatephotos.utils;

public class Ad_Global {

    /**
     * The ad-consent choice made in SettingActivity; MainActivity hands it to
     * StartAppSDK.setUserConsent when it is created.
     */
    public static boolean npaflag = false;

    /**
     * The id handed to StartAppSDK.init: a placeholder, not a real key.
     */
    public static String StartAppFull = "000000000";
}
