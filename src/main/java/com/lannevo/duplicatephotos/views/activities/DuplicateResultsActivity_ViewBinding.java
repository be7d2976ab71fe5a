/*
 * Connects DuplicateResultsActivity's view fields to the views in its layout and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view. Each lookup uses
 * ButterKnife's required-view helper, which fails when the id is missing or the view has another
 * type.
 */
package com.lannevo.duplicatephotos.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannevo.duplicatephotos.R;

public class DuplicateResultsActivity_ViewBinding implements Unbinder {
  private DuplicateResultsActivity target;

  @UiThread
  public DuplicateResultsActivity_ViewBinding(DuplicateResultsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuplicateResultsActivity_ViewBinding(DuplicateResultsActivity target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuplicateResultsActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with the activity; the activity calls unbind
    // from onDestroy.
    target.background = null;
    target.toolbar = null;
    target.toolbarText = null;
    target.viewPager = null;
  }
}
