/*
 * A ViewPager whose paging can be switched off: while disabled, both touch handling and
 * interception return false, so the pager neither scrolls nor takes gestures from its children.
 */
package com.lannevo.duplicatephotos.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedViewPager  extends ViewPager {

    /**
     * Starts true, so the pager acts like a plain ViewPager until setPagingEnabled(false) is
     * called.
     */
    private boolean enabled = true;

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
}
