/*
 * Shows the tutorial as swipeable pages: the ViewPager's TutorialAdapter uses the support fragment
 * manager, and DrawerTest expects four pages, each with a header, detail text and a picture.
 */
package com.lannevo.duplicatephotos.views.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.views.adapters.TutorialAdapter;

public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TutorialAdapter(this, getSupportFragmentManager()));
    }
}
