/*
 * Robolectric tests of how MainActivity gets storage access, collects files into groups of
 * identical copies by file type, and runs a scan that either opens the results screen or is
 * stopped. Files are written first; then launchWithStorage, or a permission answer given by hand,
 * lets collection run behind a loading dialog, after which getDuplicates gives each type's groups.
 * answerStorage plays the system's side of a permission request. scanRunning detects the scan
 * thread from live stack traces, and stopWhileScanning uses it to stop a scan that is surely still
 * running.
 */
package com.lannevo.duplicatephotos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.lannevo.duplicatephotos.customviews.FixedViewPager;
import com.lannevo.duplicatephotos.managers.DuplicateResultsManager;
import com.lannevo.duplicatephotos.models.DuplicateResults;
import com.lannevo.duplicatephotos.views.activities.DuplicateResultsActivity;
import com.lannevo.duplicatephotos.views.activities.MainActivity;
import com.lannevo.duplicatephotos.views.fragments.ScanningFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import static com.lannevo.duplicatephotos.Support.bytes;
import static com.lannevo.duplicatephotos.Support.idle;
import static com.lannevo.duplicatephotos.Support.idleFor;
import static com.lannevo.duplicatephotos.Support.launchWithStorage;
import static com.lannevo.duplicatephotos.Support.nextStarted;
import static com.lannevo.duplicatephotos.Support.startScan;
import static com.lannevo.duplicatephotos.Support.waitForStartedActivity;
import static com.lannevo.duplicatephotos.Support.waitUntil;
import static com.lannevo.duplicatephotos.Support.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Both storage permissions, which are asked for and answered together.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    @Config(shadows = Support.TwoVolumes.class)
    public void grantedStorageAndCardAreCollectedByType() throws Exception {
        File jpg1 = write("DCIM/a.jpg", bytes(100, 1));
        File jpg2 = write("Pictures/b.jpg", bytes(100, 1));
        // The card copy is written straight under the second volume's root from TwoVolumes, not
        // through write.
        File onCard = new File(Support.TwoVolumes.card(), "DCIM/c.jpg");
        onCard.getParentFile().mkdirs();
        Files.write(onCard.toPath(), bytes(100, 1));
        File jpeg1 = write("DCIM/a.jpeg", bytes(200, 2));
        File jpeg2 = write("DCIM/sub/b.jpeg", bytes(200, 2));
        // Another pair of the same size as the jpg copies, with other content: a group of its own.
        File other1 = write("DCIM/x.jpg", bytes(100, 9));
        File other2 = write("Pictures/y.jpg", bytes(100, 9));
        write("Documents/a.txt", bytes(300, 3));
        write("Documents/b.txt", bytes(300, 3));

        MainActivity activity = launchWithStorage();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // The loading dialog has already been dismissed by the time launchWithStorage returns.
        assertFalse(loading.isShowing());
        // The card copy joins the two jpg copies in one group, and the same-sized pair with other
        // content forms its own group, so content is compared as well as size.
        assertEquals(new HashSet<>(Arrays.asList(set(jpg1, jpg2, onCard), set(other1, other2))), groups(activity.getDuplicates("jpg")));
        assertEquals(Collections.singleton(set(jpeg1, jpeg2)), groups(activity.getDuplicates("jpeg")));
        assertTrue(activity.getDuplicates("png").isEmpty());
        // A collected type with no copies gives an empty map, while an uncollected type such as
        // txt gives null even though the text files are copies.
        assertNull(activity.getDuplicates("txt"));
    }

    @Test
    public void deniedStorageIsAskedAgainOrSentToSettings() throws Exception {
        File copy1 = write("DCIM/a.jpg", bytes(100, 1));
        File copy2 = write("Pictures/b.jpg", bytes(100, 1));

        // Denied where the system would explain: asked again, and allowing it reads storage.
        MainActivity activity = denyStorage(true);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // The fragment's own request 1: the Support Library puts its request index in the upper 16 bits.
        assertEquals((2 << 16) + 1, again.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(again.requestedPermissions));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Granting answers the repeated request, and storage is then read.
        answerStorage(activity, PackageManager.PERMISSION_GRANTED);
        assertStorageRead(activity, copy1, copy2);

        // Denied for good: the alert whose OK opens the app's details in Settings.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        activity = denyStorage(false);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // OK on the alert starts the app details screen in Settings and dismisses the alert.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());
        assertFalse(alert.isShowing());

        // Back from Settings with access allowed there: storage is read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Coming back from Settings, even with RESULT_CANCELED, checks the permissions again and
        // reads storage now that they are held.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertStorageRead(activity, copy1, copy2);
    }

    private static MainActivity denyStorage(boolean rationale) {
        // setup makes the new activity ask for storage at once; the request is checked before it
        // is answered.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(asked.requestedPermissions));
        // The rationale flags must be set before the denial arrives, since the denial decides
        // between asking again and showing the alert.
        for (String permission : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        answerStorage(activity, PackageManager.PERMISSION_DENIED);
        return activity;
    }

    /** Answers the app's latest storage request as the system does, the same for both permissions. */
    private static void answerStorage(MainActivity activity, int result) {
        Intent request = null;
        // Drains every started activity and keeps the last one, which is treated as the app's
        // permission request.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            request = started;
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The app's own permission check reads the shadow application, so the grant must be
            // made there too, not only in the result extras.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // The extras carry the names and the per-permission results in the form the platform's
        // request result uses, with one result for each entry of STORAGE.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    private static void assertStorageRead(MainActivity activity, File... copies) {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitUntil(() -> !loading.isShowing());
        assertEquals(Collections.singleton(set(copies)), groups(activity.getDuplicates("jpg")));
    }

    private static Set<File> set(File... files) {
        return new HashSet<>(Arrays.asList(files));
    }

    /** The groups of identical files in a result map, each as a set, whatever their keys. */
    private static Set<Set<File>> groups(HashMap<Long, ArrayList<File>> found) {
        Set<Set<File>> groups = new HashSet<>();
        // Keys are ignored, so tests need not know how each group is keyed.
        for (ArrayList<File> group : found.values()) {
            groups.add(new HashSet<>(group));
        }
        return groups;
    }

    @Test
    public void startScanOpensResultsWithExactDuplicatesOnly() throws Exception {
        File copy1 = write("DCIM/a.jpg", bytes(1000, 1));
        File copy2 = write("Pictures/b.jpg", bytes(1000, 1));
        // Same size as the copies but other content, so it matches nothing.
        write("DCIM/c.jpg", bytes(1000, 2));
        // Same content as the jpg copies but a png, so it is not grouped with them and png stays
        // empty.
        write("DCIM/d.png", bytes(1000, 1));
        MainActivity activity = launchWithStorage();

        startScan(activity);
        assertNotNull(activity.findViewById(R.id.scanner).getAnimation());

        // Blocks until the scan, on its own thread, starts the results screen.
        Intent results = waitForStartedActivity(activity).intent;
        assertEquals(DuplicateResultsActivity.class.getName(), results.getComponent().getClassName());
        DuplicateResults found = DuplicateResultsManager.getInstance().getDuplicateResults();
        assertEquals(1, found.getJpg().size());
        assertEquals(Collections.singleton(set(copy1, copy2)), groups(found.getJpg()));
        assertTrue(found.getPng().isEmpty());

        DuplicateResultsActivity screen = Robolectric.buildActivity(DuplicateResultsActivity.class, results).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void backDuringScanReturnsToDashboardWithoutResults() throws Exception {
        MainActivity activity = launchWithCopies();
        // Back during a scan ends it and returns the pager to the dashboard.
        stopWhileScanning(activity, activity::onBackPressed);
    }

    @Test
    public void stopButtonAndToolbarArrowEndTheScan() throws Exception {
        MainActivity activity = launchWithCopies();
        stopWhileScanning(activity, () -> activity.findViewById(R.id.stopScanning).performClick());

        // The same activity scans a second time, so a stopped scan can be started again.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        stopWhileScanning(activity, () -> {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // The toolbar's navigation arrow is an ImageButton child; clicking each such child
                // presses it.
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
        });
    }

    @Test
    public void resultOkFromResultsScreenCollectsStorageAgain() throws Exception {
        MainActivity activity = launchWithStorage();
        startScan(activity);
        Intent results = waitForStartedActivity(activity).intent;
        // The gifs are written only after the first scan, so finding them proves storage was read
        // again.
        File gif1 = write("a.gif", bytes(50, 5));
        File gif2 = write("b.gif", bytes(50, 5));

        // RESULT_OK from the results screen is what starts the new collection.
        shadowOf(activity).receiveResult(results, Activity.RESULT_OK, null);
        Dialog refreshing = ShadowDialog.getLatestDialog();
        assertTrue(refreshing.isShowing());
        waitUntil(() -> !refreshing.isShowing());
        assertEquals(Collections.singleton(set(gif1, gif2)), groups(activity.getDuplicates("gif")));
    }

    /** Two identical photos: a scan that runs to its end opens the results screen. */
    private static MainActivity launchWithCopies() throws Exception {
        // An identical pair, so without a stop the scan would reach its end and start the results
        // screen.
        write("DCIM/a.jpg", bytes(1000, 7));
        write("DCIM/b.jpg", bytes(1000, 7));
        return launchWithStorage();
    }

    /**
     * Starts a scan and stops it while this thread holds the resources' lock, so the scan thread
     * waits at its first string and is surely still running when it is stopped.
     */
    private static void stopWhileScanning(MainActivity activity, Runnable stop) {
        synchronized (activity.getResources().getAssets()) {
            startScan(activity);
            // Waits until the scan thread is actually running ScanningFragment code.
            waitUntil(ScanTest::scanRunning);
            // The stop runs while the lock is still held, so the scan is stopped partway through.
            stop.run();
        }
        // Once the lock is released, the test waits for the scan thread to leave ScanningFragment
        // code.
        waitUntil(() -> !scanRunning());
        // Lets a further second of posted work run, so a late start of the results screen would
        // still be caught.
        idleFor(1000);
        assertEquals(0, ((FixedViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // No activity was started, so the stopped scan opened no results.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static boolean scanRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // startsWith also matches ScanningFragment's inner and anonymous classes, whose
                // names add a dollar-sign suffix.
                if (frame.getClassName().startsWith(ScanningFragment.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
