package com.lannevo.duplicatephotos.views.activities;

import android.support.v7.app.AppCompatActivity;

public class DisclosurActivity extends AppCompatActivity {

    /**
     * The terms of service page that the drawer opens.
     */
    public static String strTermsUri = "https://www.example.com/terms";
}
