/*
 * Binds one switch to the static Ad_Global.npaflag, starting from its current value and writing
 * each toggle back.
 */
package com.lannevo.duplicatephotos.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.utils.Ad_Global;

/**
 * The ad-consent choice: it sets Ad_Global.npaflag, which MainActivity hands to the ad SDK when it
 * is next created.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        SwitchCompat personalisedAds = findViewById(R.id.personalisedAds);
        // The value is set before the listener is attached, so seeding the switch does not trigger
        // a write back to the flag.
        personalisedAds.setChecked(Ad_Global.npaflag);
        personalisedAds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the in-memory field changes; no preference is written here.
                Ad_Global.npaflag = isChecked;
            }
        });
    }
}
