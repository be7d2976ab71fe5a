/*
 * Builds the four tutorial pages, each a new TutorialFragment whose argument under the position
 * string resource is its page number counted from 1.
 */
package com.lannevo.duplicatephotos.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.views.fragments.TutorialFragment;

public class TutorialAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public TutorialAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Every call builds a fresh fragment and bundle, so no instance is shared between pages.
        // Example: position 2 stores 3. Positions outside 0 to 3 return null, and getCount of 4
        // bounds the range.
        Bundle args = new Bundle();
        TutorialFragment fragment = new TutorialFragment();
        switch (position) {
            case 0:
                args.putInt(context.getString(R.string.position), 1);
                fragment.setArguments(args);
                return fragment;
            case 1:
                args.putInt(context.getString(R.string.position), 2);
                fragment.setArguments(args);
                return fragment;
            case 2:
                args.putInt(context.getString(R.string.position), 3);
                fragment.setArguments(args);
                return fragment;
            case 3:
                args.putInt(context.getString(R.string.position), 4);
                fragment.setArguments(args);
                return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
