/*
 * Binds ScanningFragment's image views and stop button from the inflated layout and clears them
 * again on unbind. The stop button's clicks reach onStopScanningClicked through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. The constructor must run before the
 * fields are used, and unbind may be called only once.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannevo.duplicatephotos.R;

public class ScanningFragment_ViewBinding implements Unbinder {
  private ScanningFragment target;

  private View stopScanningView;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has an unexpected type,
   * naming the field in the message.
   */
  @UiThread
  public ScanningFragment_ViewBinding(final ScanningFragment target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.dotLeftBottom = Utils.findRequiredViewAsType(source, R.id.dotLeftBottom, "field 'dotLeftBottom'", ImageView.class);
    target.dotLeftTop = Utils.findRequiredViewAsType(source, R.id.dotLeftTop, "field 'dotLeftTop'", ImageView.class);
    target.dotRightBottom = Utils.findRequiredViewAsType(source, R.id.dotRightBottom, "field 'dotRightBottom'", ImageView.class);
    target.dotRightTop = Utils.findRequiredViewAsType(source, R.id.dotRightTop, "field 'dotRightTop'", ImageView.class);
    target.all_icon = Utils.findRequiredViewAsType(source, R.id.all_icon, "field 'all_icon'", ImageView.class);
    target.all_icon1 = Utils.findRequiredViewAsType(source, R.id.all_icon1, "field 'all_icon1'", ImageView.class);
    target.scanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scanner'", ImageView.class);
    View view;
    target.stopScanning = Utils.castView(view = Utils.findRequiredView(source, R.id.stopScanning, "field 'stopScanning' and method 'onStopScanningClicked'"), R.id.stopScanning, "field 'stopScanning'", AppCompatButton.class);
    // The button view is kept so its click listener can be removed in unbind.
    stopScanningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopScanningClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanningFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.dotLeftBottom = null;
    target.dotLeftTop = null;
    target.dotRightBottom = null;
    target.dotRightTop = null;
    target.all_icon = null;
    target.all_icon1 = null;
    target.scanner = null;
    target.stopScanning = null;

    // Clearing the listener stops the view from keeping a reference to the fragment through the
    // anonymous click handler.
    stopScanningView.setOnClickListener(null);
    stopScanningView = null;
  }
}
