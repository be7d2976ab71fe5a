/*
 * makeToast has an empty body, so calling it shows nothing.
 */
package com.lannevo.duplicatephotos.helpers;

public class ToastHelper {

    public static void makeToast(String strMessage) {
    }
}
