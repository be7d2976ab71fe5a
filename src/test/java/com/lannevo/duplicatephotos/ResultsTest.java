/*
 * Robolectric tests of the duplicate results screen: the grouped list with its check boxes and
 * running total, the empty state, opening a file through the app's FileProvider, and deletion with
 * its confirm, progress and summary dialogs. openResults puts a DuplicateResults into the shared
 * DuplicateResultsManager and starts the screen with a selectedItems extra; its one group holds
 * two identical 100-byte files. On a second storage volume, deletion first needs the card's root
 * from the folder picker on API 21 and above, and deletes directly below that level.
 */
package com.lannevo.duplicatephotos;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lannevo.duplicatephotos.managers.DuplicateResultsManager;
import com.lannevo.duplicatephotos.models.DuplicateResults;
import com.lannevo.duplicatephotos.views.activities.DuplicateResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static com.lannevo.duplicatephotos.Support.bytes;
import static com.lannevo.duplicatephotos.Support.idle;
import static com.lannevo.duplicatephotos.Support.text;
import static com.lannevo.duplicatephotos.Support.waitUntil;
import static com.lannevo.duplicatephotos.Support.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * The authority of Android's external storage documents provider, used to build the tree URIs
     * the picker returns.
     */
    private static final String TREE_AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Both are set only by openResults(true); kept is listed first and stays unchecked, and copy
     * is the one deleted.
     */
    private File kept;
    private File copy;

    /** Opens the results screen as ScanningFragment does, with one group of two copies. */
    private DuplicateResultsActivity openResults(boolean withGroup) throws Exception {
        DuplicateResults results = new DuplicateResults();
        if (withGroup) {
            // Both files come from the same bytes call, so they have equal size and content.
            kept = write("DCIM/a.jpg", bytes(100, 1));
            copy = write("Pictures/b.jpg", bytes(100, 1));
            HashMap<Long, ArrayList<File>> jpg = new HashMap<>();
            jpg.put(100L, new ArrayList<>(Arrays.asList(kept, copy)));
            results.setJpg(jpg);
        }
        // The screen reads its groups from this singleton, not from the intent; the intent carries
        // only the selectedItems list.
        DuplicateResultsManager.getInstance().setDuplicateResults(results);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuplicateResultsActivity.class)
                .putIntegerArrayListExtra("selectedItems", new ArrayList<>(Arrays.asList(0)));
        DuplicateResultsActivity activity = Robolectric.buildActivity(DuplicateResultsActivity.class, intent).setup().get();
        // Lets the list bind its rows before tests look them up.
        idle();
        return activity;
    }

    private static View row(DuplicateResultsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so asking
        // for such a position would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickDeleteAndConfirm(DuplicateResultsActivity activity) {
        activity.findViewById(R.id.deleteNow).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okButton).performClick();
        idle();
    }

    @Test
    public void listShowsGroupsAndTheCheckedFiles() throws Exception {
        DuplicateResultsActivity activity = openResults(true);
        // Row 0 is the group header; rows 1 and 2 are the group's files in list order.
        View first = row(activity, 1);
        View second = row(activity, 2);

        assertEquals("Group 1", text(row(activity, 0), R.id.groupNumber));
        assertEquals("a.jpg", text(first, R.id.name));
        assertEquals("100 Byte(s)", text(first, R.id.size));
        assertEquals(kept.getPath(), text(first, R.id.path));
        assertNotNull(((ImageView) first.findViewById(R.id.image)).getDrawable());
        // The first file of the group starts unchecked and the second checked, so the first copy
        // is kept.
        assertFalse(((AppCompatCheckBox) first.findViewById(R.id.checked)).isChecked());
        assertTrue(((AppCompatCheckBox) second.findViewById(R.id.checked)).isChecked());
        TextView bar = activity.findViewById(R.id.fileCountAndSize);
        // The bar totals only checked files: one file of 100 bytes.
        assertEquals("(1 File(s), 100 Byte(s) size)", bar.getText().toString());

        // Unchecking updates the bar; with nothing checked, Delete only says so.
        second.findViewById(R.id.checked).performClick();
        // Unchecking the second file leaves nothing checked, so both counts drop to zero.
        assertEquals("(0 File(s), 0 Byte(s) size)", bar.getText().toString());
        activity.findViewById(R.id.deleteNow).performClick();
        idle();
        assertEquals("Cannot delete, all items are unchecked", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(copy.exists());
    }

    @Test
    public void noDuplicatesShowsTheEmptyMessage() throws Exception {
        DuplicateResultsActivity activity = openResults(false);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDuplicatesLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDuplicates).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deleteNowLayout).getVisibility());
    }

    @Test
    public void tappingAPhotoOpensAViewerThroughTheFileProvider() throws Exception {
        DuplicateResultsActivity activity = openResults(true);

        row(activity, 2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is shared as a content URI from the app's own provider authority rather than as
        // a file path.
        assertEquals("com.lannevo.duplicatephotos.provider", view.getData().getAuthority());
        // Querying that URI returns the file's display name and size, which shows the provider
        // maps it back to b.jpg.
        try (Cursor file = activity.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("b.jpg", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(100, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void deleteRemovesTheCheckedCopiesAndReturnsOk() throws Exception {
        DuplicateResultsActivity activity = openResults(true);

        // Cancel deletes nothing.
        activity.findViewById(R.id.deleteNow).performClick();
        idle();
        Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.cancelButton).performClick();
        idle();
        // Cancel closes the dialog without touching the file.
        assertFalse(confirm.isShowing());
        assertTrue(copy.exists());

        clickDeleteAndConfirm(activity);
        // Waits until the latest dialog is the summary, the one with a freeSpace view.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.freeSpace) != null);
        // The progress dialog is the one shown just before the summary.
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(progress instanceof ProgressDialog);
        // One file was checked, so progress ends at 1 of 1.
        assertEquals(1, ((NumberProgressBar) progress.findViewById(R.id.number_progress_bar)).getProgress());
        assertEquals("1/1", ((TextView) progress.findViewById(R.id.progress)).getText().toString());

        assertFalse(copy.exists());
        assertTrue(kept.exists());
        // Three rows drop to two: the header and the kept file remain.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("1\n File Removed", ((TextView) summary.findViewById(R.id.freeSpace)).getText().toString());
        summary.findViewById(R.id.okButton).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_OK is what makes MainActivity collect storage again, as ScanTest checks.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void deletingOnTheOthersPageRemovesTheFile() throws Exception {
        DuplicateResultsActivity activity = openResults(true);
        File script = write("www/a.js", bytes(100, 4));
        File scriptCopy = write("www/b.js", bytes(100, 4));
        HashMap<Long, ArrayList<File>> js = new HashMap<>();
        js.put(0L, new ArrayList<>(Arrays.asList(script, scriptCopy)));
        // Puts a js group into the same results object the screen already holds.
        DuplicateResultsManager.getInstance().getDuplicateResults().setJs(js);

        // Called directly with the others category, the files to delete and an empty second list.
        activity.deleteDuplicateFile(activity.getString(R.string.others), new ArrayList<>(Arrays.asList(scriptCopy)), new ArrayList<File>());
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.freeSpace) != null);
        assertFalse(scriptCopy.exists());
        // The deleted file is removed from its group in the shared map in place, leaving only
        // script.
        assertEquals(Arrays.asList(script), js.get(0L));
    }

    @Test
    @Config(shadows = Support.TwoVolumes.class)
    public void onASecondVolumeOnlyTheCardRootIsAccepted() throws Exception {
        // Before API 21 there is no folder picker: the copy is deleted directly.
        DuplicateResultsActivity activity = openResults(true);
        // SDK_INT is forced to 20 and restored in finally; otherwise the static field would stay
        // changed for later tests in the process.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 20);
        try {
            clickDeleteAndConfirm(activity);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below API 21 no dialog with the ok_sd button appears, and deletion goes straight on.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok_sd));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.freeSpace) != null);
        assertFalse(copy.exists());

        // A fresh screen with new copies, now at the restored API level, where the picker is used.
        activity = openResults(true);

        // A folder that is not a card's root: nothing is deleted.
        pickTree(activity, DocumentsContract.buildTreeDocumentUri(TREE_AUTHORITY, "primary:DCIM"));
        assertEquals("Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.exists());
        // The rejected pick is stored as an empty string, not left unset.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("sdCardUri", null));

        // The card's root is saved and deletion goes on.
        Uri root = DocumentsContract.buildTreeDocumentUri(TREE_AUTHORITY, "1234-5678:");
        pickTree(activity, root);
        // The accepted tree URI is saved under sdCardUri in its string form.
        assertEquals(root.toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString("sdCardUri", null));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.freeSpace) != null);
        assertFalse(copy.exists());
    }

    private static void pickTree(DuplicateResultsActivity activity, Uri tree) {
        clickDeleteAndConfirm(activity);
        // OK in the SD access dialog must launch the system folder picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_sd).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // Answers the picker as the system would, handing the chosen tree back as an activity
        // result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
    }
}
