/*
 * Static helpers: one turns a byte count into a readable size, the other reports whether the
 * device has a connected network.
 */
package com.lannevo.duplicatephotos.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Utility {

    /**
     * Divides by the largest power of 1024 not above the value and keeps at most two decimals. For
     * example, 1536 gives "1.5 KB" and 5000000 gives "4.77 MB"; values under 1024 stay in bytes.
     * The default DecimalFormat also groups digits, so very large TB values gain separators.
     */
    public static String bytes2String(long bytes) {
        NumberFormat numberFormat = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(2);
        double sizeb = bytes;
        String hrSize = "";

        if (sizeb < 1024) {
            try {
                hrSize = numberFormat.format(sizeb) + " Byte(s)";
            } catch (Exception ex) {
                hrSize = bytes + " Byte(s)";
            }

        } else if (sizeb < 1048576) {
            hrSize = numberFormat.format(sizeb / 1024) + " KB";
        } else if (sizeb < 1073741824) {
            hrSize = numberFormat.format(sizeb / 1048576) + " MB";
        } else if (sizeb < 1099511627776.0) {
            hrSize = numberFormat.format(sizeb / 1073741824) + " GB";
        } else {
            hrSize = numberFormat.format(sizeb / 1099511627776.0) + " TB";
        }

        return hrSize;
    }

    /**
     * Returns false when the connectivity service is unavailable, when there is no active network,
     * or when that network is not connected.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager == null)
            return false;
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
