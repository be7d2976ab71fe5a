/*
 * Serves a two-page pager, with the dashboard at position 0 and scanning at position 1, returning
 * the same two fragment instances on every getItem call.
 */
package com.lannevo.duplicatephotos.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lannevo.duplicatephotos.views.fragments.DashboardFragment;
import com.lannevo.duplicatephotos.views.fragments.ScanningFragment;

public class FixedViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both are created together with the adapter; setDashboardFragment replaces what position 0
     * returns from then on, and getDashboardFragment hands callers that same instance.
     */
    private DashboardFragment dashboardFragment = new DashboardFragment();
    private ScanningFragment scanningFragment = new ScanningFragment();

    public FixedViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public DashboardFragment getDashboardFragment() {
        return dashboardFragment;
    }

    public void setDashboardFragment(DashboardFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return dashboardFragment;
            case 1:
                return scanningFragment;

        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
