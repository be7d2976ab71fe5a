/*
 * Helpers the Robolectric tests share: files under the emulated external storage, control of the
 * paused main looper, polling for background work, reading started activities, and launching
 * MainActivity with storage access. waitUntil carries the polling, and the launch and for-result
 * helpers build on it.
 */
package com.lannevo.duplicatephotos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannevo.duplicatephotos.customviews.FixedViewPager;
import com.lannevo.duplicatephotos.views.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: files on the emulated storage, and waiting for the app's threads. */
public final class Support {

    private Support() {
    }

    /**
     * The path is relative to the external storage root; missing parent directories are created
     * and an existing file is overwritten.
     */
    static File write(String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    static byte[] bytes(int size, int fill) {
        byte[] content = new byte[size];
        // The cast keeps only the low eight bits, so bytes(2, 300) gives {44, 44}.
        Arrays.fill(content, (byte) fill);
        return content;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs tasks already due without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the looper clock and runs what falls due meanwhile, so a post delayed by 300 ms
        // runs within idleFor(500).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time; idle() never advances the looper clock, so delayed
        // main-thread posts do not run here.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before each check lets results that workers posted to the main thread be
            // handled first.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static ShadowActivity.IntentForResult waitForStartedActivity(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        // The peek only waits; this call removes the entry, so a later call sees the next one.
        return shadow.getNextStartedActivityForResult();
    }

    /** The next activity the given one started, past the system's storage permission request. */
    static Intent nextStarted(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()));
        return started;
    }

    /** Taps Start Scan and waits for the scanning page. */
    static void startScan(MainActivity activity) {
        activity.findViewById(R.id.startScanning).performClick();
        // Half a second of looper time lets the click's posted work finish before page 1, the
        // scanning page, is checked.
        idleFor(500);
        assertEquals(1, ((FixedViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Starts the app with storage access granted and waits until it has collected the files. */
    static MainActivity launchWithStorage() {
        // Granted before the activity is built, so it holds storage access from its first
        // lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog after setup is taken as the loading dialog; the lambda checks that one
        // instance.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return activity;
    }

    /** A device with a second, removable volume (an SD card) beside its primary storage. */
    @Implements(className = "android.app.ContextImpl")
    public static class TwoVolumes extends ShadowContextImpl {

        static File card() {
            return new File(Environment.getExternalStorageDirectory().getParentFile(), "card");
        }

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The second entry mirrors the app's files directory on the card; marking it removable
            // makes Environment report it so, while the primary directory stays first.
            File files = new File(card(), "Android/data/com.lannevo.duplicatephotos/files");
            files.mkdirs();
            ShadowEnvironment.setExternalStorageRemovable(files, true);
            return new File[]{getExternalFilesDir(type), files};
        }
    }
}
