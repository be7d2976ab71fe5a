/*
 * Persists three app settings in the private "userPref" preferences file: whether the terms were
 * accepted, a stored date string and a counter. Each getter and setter opens that file through the
 * application context, so any Context gives the same values app-wide. Setters write with commit,
 * which blocks until the value is stored.
 */
package com.lannevo.duplicatephotos.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPref {

    static final String MyPref = "userPref";
    static final String IS_TERMS_ACCEPT = "IS_TERMS_ACCEPT";
    static final String storeDate = "Store_Date";
    static final String Count = "Count";

    /**
     * Returns false until setIsTermsAccept has stored true.
     */
    public static boolean IsTermsAccept(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getBoolean(IS_TERMS_ACCEPT, false);

    }

    public static void setIsTermsAccept(Context context, boolean isAccept) {
        SharedPreferences userPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPref.edit();
        editor.putBoolean(IS_TERMS_ACCEPT, isAccept);
        editor.commit();
    }

    /**
     * Returns an empty string when no date has been stored; the value is returned exactly as
     * passed to setStoreDate, with no parsing.
     */
    public static String getdate(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getString(storeDate, "");
    }

    public static void setStoreDate(Context context, String date) {
        SharedPreferences userPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPref.edit();
        editor.putString(storeDate, date);
        editor.commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getCount(Context context) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return pref.getInt(Count, 0);
    }

    public static void setCount(Context context, int count) {
        SharedPreferences userPref = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPref.edit();
        editor.putInt(Count, count);
        editor.commit();
    }

}
