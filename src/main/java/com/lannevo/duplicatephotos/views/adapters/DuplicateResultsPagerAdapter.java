/*
 * Supplies the results pager with a single page, titled with the images string, whose fragment is
 * a new DuplicateItemsFragment told its category through its arguments.
 */
package com.lannevo.duplicatephotos.views.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.views.fragments.DuplicateItemsFragment;

public class DuplicateResultsPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public DuplicateResultsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        String category = null;
        switch (position) {
            case 0:
                category = context.getString(R.string.images);
                break;
        }

        // Only position 0 sets a category, so any other position yields null; getCount returning 1
        // limits the pager to position 0.
        if (category == null)
            return null;

        DuplicateItemsFragment fragment = new DuplicateItemsFragment();
        Bundle args = new Bundle();
        // The key is the category string resource, so the fragment has to read its argument with
        // that same resource.
        args.putString(context.getString(R.string.category), category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);
        switch (position) {
            case 0:
                return context.getString(R.string.images);
            }
            return null;
        }

        @Override
        public int getCount () {
            return 1;
        }
    }
