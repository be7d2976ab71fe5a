/*
 * Shows the privacy policy by inflating activity_privacy_policy, whose first nested view
 * DrawerTest reads as the policy text.
 */
package com.lannevo.duplicatephotos.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lannevo.duplicatephotos.R;

public class Privacy_policy_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
