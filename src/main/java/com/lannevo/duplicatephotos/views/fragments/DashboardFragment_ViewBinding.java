/*
 * Connects DashboardFragment's annotated fields to views in its layout and routes clicks on the
 * start button to startScanningClicked. The constructor looks up ad_View and startScanning, fails
 * if either is missing or of the wrong type, and keeps the button in view7f0800f1 so unbind can
 * detach its listener. unbind clears the fragment's fields and that listener, and a second call
 * throws IllegalStateException.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannevo.duplicatephotos.R;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;

    private View view7f0800f1;

    @UiThread
    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        View view;
        target.adview = Utils.findRequiredViewAsType(source, R.id.ad_View, "field 'adview'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.startScanning, "field 'startScanning' and method 'startScanningClicked'");
        target.startScanning = Utils.castView(view, R.id.startScanning, "field 'startScanning'", AppCompatButton.class);
        view7f0800f1 = view;
        // The debouncing listener ignores repeat clicks in quick succession, so a double tap
        // reaches startScanningClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startScanningClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adview = null;
        target.startScanning = null;

        view7f0800f1.setOnClickListener(null);
        view7f0800f1 = null;
    }
}
