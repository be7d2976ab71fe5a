/*
 * Connects DuplicateItemsFragment's annotated fields and its delete click handler to views in the
 * inflated layout, and undoes the link on unbind. The constructor looks up each required id in the
 * source view and assigns it to the fragment's package-visible fields. unbind then nulls those
 * fields and detaches the click listener, and it may run only once per binding.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannevo.duplicatephotos.R;

public class DuplicateItemsFragment_ViewBinding implements Unbinder {
    private DuplicateItemsFragment target;

    /**
     * Kept so unbind can remove the click listener that the constructor attached.
     */
    private View deleteNowView;

    @UiThread
    public DuplicateItemsFragment_ViewBinding(final DuplicateItemsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the layout lacks this id. The description string
        // names the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.deleteNow, "field 'deleteNow' and method 'onDeleteNowClicked'");
        target.deleteNow = Utils.castView(view, R.id.deleteNow, "field 'deleteNow'", LinearLayout.class);
        deleteNowView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps opens only one
        // delete confirmation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteNowClicked();
            }
        });
        target.deleteNowLayout = Utils.findRequiredViewAsType(source, R.id.deleteNowLayout, "field 'deleteNowLayout'", LinearLayout.class);
        target.deleteNowText = Utils.findRequiredViewAsType(source, R.id.deleteNowText, "field 'deleteNowText'", TextView.class);
        target.fileCountAndSize = Utils.findRequiredViewAsType(source, R.id.fileCountAndSize, "field 'fileCountAndSize'", TextView.class);
        target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", LinearLayout.class);
        target.noDuplicates = Utils.findRequiredViewAsType(source, R.id.noDuplicates, "field 'noDuplicates'", TextView.class);
        target.noDuplicatesLayout = Utils.findRequiredViewAsType(source, R.id.noDuplicatesLayout, "field 'noDuplicatesLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DuplicateItemsFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deleteNow = null;
        target.deleteNowLayout = null;
        target.deleteNowText = null;
        target.fileCountAndSize = null;
        target.nativeAdContainer = null;
        target.noDuplicates = null;
        target.noDuplicatesLayout = null;
        target.recyclerView = null;

        // Removing the listener stops a tap on a retained view from calling back into a fragment
        // whose views are gone.
        deleteNowView.setOnClickListener(null);
        deleteNowView = null;
    }
}
