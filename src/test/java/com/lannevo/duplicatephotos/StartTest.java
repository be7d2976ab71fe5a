/*
 * Boots the app as the launcher would and checks its first screen: the application object, the
 * launch intent resolving to MainActivity, then the toolbar title, the Start Scan button and the
 * drawer menu.
 */
package com.lannevo.duplicatephotos;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.lannevo.duplicatephotos.helpers.AppConstants;
import com.lannevo.duplicatephotos.views.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsDashboardAndDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DuplicateFileFixerApplication);
        // assertSame demands the very instance held in AppConstants.context, not merely an equal
        // one.
        assertSame(app, AppConstants.context);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so views are laid out before
        // the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(activity.getString(R.string.app_name), activity.toolbarText.getText().toString());
        // isShown also requires every ancestor to be visible and attached.
        assertTrue(activity.findViewById(R.id.startScanning).isShown());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer must hold exactly eight items; adding or removing one fails here.
        assertEquals(8, menu.size());
        assertTrue(menu.findItem(R.id.nav_setting).isVisible());
    }
}
