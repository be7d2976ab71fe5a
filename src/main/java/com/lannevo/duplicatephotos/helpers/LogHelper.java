/*
 * Debug, error and info logging entry points; every body is empty, so calls log nothing.
 */
package com.lannevo.duplicatephotos.helpers;

public class LogHelper {

    public static void logD(String TAG, String textToLog) {
    }

    public static void logE(String TAG, String textToLog) {
    }

    public static void logI(String TAG, String textToLog) {
    }
}
