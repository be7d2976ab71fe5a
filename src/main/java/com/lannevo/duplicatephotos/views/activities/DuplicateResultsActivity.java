/*
 * Shows the duplicate files found by a scan in a ViewPager of categories, in groups of identical
 * files, and deletes the copies the user picks. On create it takes the results held by
 * DuplicateResultsManager. Pages call getDuplicateResults to get a flat list of group numbers and
 * Duplicate entries, and call deleteDuplicateFile to start DeleteAsyntask. That task deletes each
 * file on a background thread, removes it from the result maps and drives the
 * ProgressDialogManager dialog. It ends in a summary dialog whose OK button leaves with RESULT_OK.
 * Files on a removable SD card are deleted through the document tree whose URI is saved under
 * "sdCardUri".
 */
package com.lannevo.duplicatephotos.views.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.helpers.AppConstants;
import com.lannevo.duplicatephotos.helpers.LogHelper;
import com.lannevo.duplicatephotos.listeners.DuplicateResultsListener;
import com.lannevo.duplicatephotos.managers.ActivityManager;
import com.lannevo.duplicatephotos.managers.DuplicateResultsManager;
import com.lannevo.duplicatephotos.managers.ProgressDialogManager;
import com.lannevo.duplicatephotos.models.Duplicate;
import com.lannevo.duplicatephotos.models.DuplicateResults;
import com.lannevo.duplicatephotos.views.adapters.DuplicateResultsPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplicateResultsActivity extends AppCompatActivity implements DuplicateResultsListener, ViewPager.OnPageChangeListener {

    private final String TAG = DuplicateResultsActivity.class.getSimpleName();
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarText)
    public TextView toolbarText;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * The deletion task removes entries from the lists inside these maps, so later calls to
     * getDuplicateResults no longer list deleted files.
     */
    private DuplicateResults duplicateResults;
    /**
     * Pager positions passed in by the caller; only the first one is used, to open that page.
     */
    private ArrayList<Integer> selectedItems;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_duplicate_results);
        // ButterKnife fills the @BindView fields here; they are null before this call and again
        // after unbind in onDestroy.
        unbinder = ButterKnife.bind(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarText.setText(R.string.duplicateFiles);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*---------------Get result to display---------------*/
        if (DuplicateResultsManager.getInstance().getDuplicateResults() != null) {
            duplicateResults = DuplicateResultsManager.getInstance().getDuplicateResults();
            if (duplicateResults != null) {
                viewPager.setAdapter(new DuplicateResultsPagerAdapter(this, getSupportFragmentManager()));
                viewPager.addOnPageChangeListener(this);

                //--------------------Background Animation--------------------
                Animation scale = new ScaleAnimation(1, 1.25f, 1, 1.25f);
                scale.setDuration(10000);
                scale.setRepeatCount(Animation.INFINITE);
                scale.setRepeatMode(Animation.REVERSE);

                background.startAnimation(scale);
            }
        }

        if (getIntent().hasExtra(getString(R.string.selectedItems))) {
            selectedItems = getIntent().getIntegerArrayListExtra(getString(R.string.selectedItems));
        }

        // Opens the page of the first selected position; a list [1, 0] opens page 1.
        if (selectedItems != null && selectedItems.size() > 0) {
            viewPager.setCurrentItem(selectedItems.get(0));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the app's ActivityManager each time it comes back to the
        // foreground.
        ActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, including the one made by the summary dialog's OK
        // button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public ArrayList<Object> getDuplicateResults(String category) {
        ArrayList<Object> groupedFiles = new ArrayList<>();
        ArrayList<Object> ungroupedFiles = new ArrayList<>();
        if (duplicateResults != null) {
            if (category.equals(getString(R.string.images))) {
                ungroupedFiles = mapHashMapToList(duplicateResults.getJpg());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }

                ungroupedFiles = mapHashMapToList(duplicateResults.getJpeg());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }

                ungroupedFiles = mapHashMapToList(duplicateResults.getPng());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }

                ungroupedFiles = mapHashMapToList(duplicateResults.getBmp());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }

                ungroupedFiles = mapHashMapToList(duplicateResults.getGif());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }

            } else if (category.equals(getString(R.string.others))) {
                ungroupedFiles = mapHashMapToList(duplicateResults.getJs());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }
                ungroupedFiles = mapHashMapToList(duplicateResults.getCss());
                Log.i(TAG, "getDuplicateResults: " + ungroupedFiles.size());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);

                }
                ungroupedFiles = mapHashMapToList(duplicateResults.getDat());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }
                ungroupedFiles = mapHashMapToList(duplicateResults.getCache());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }
                ungroupedFiles = mapHashMapToList(duplicateResults.getNomedia());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }
                ungroupedFiles = mapHashMapToList(duplicateResults.getEmptyshow());
                if (ungroupedFiles.size() > 0) {
                    groupedFiles.addAll(ungroupedFiles);
                }
            }
        }
        // Renumber group headers across all merged categories
        int count = 1;
        // mapHashMapToList numbers groups from 1 within each map, so headers repeat once maps are
        // merged; this pass numbers them in list order. Example: JPG [1, d, d, 2, d, d] plus PNG
        // [1, d, d] end with headers 1, 2 and 3.
        for (int i = 0; i < groupedFiles.size(); i++) {
            if (groupedFiles.get(i) instanceof Integer) {
                groupedFiles.set(i, count);
                count = count + 1;
            }
        }
        return groupedFiles;
    }

    @Override
    public void deleteDuplicateFile(String category, ArrayList<File> filesToDelete, ArrayList<File> filesToRemove) {
        // Deletion runs in an AsyncTask so the UI thread stays free; the summary dialog appears
        // from its onPostExecute.
        new DeleteAsyntask(category, filesToDelete, filesToRemove).execute();
    }

    /**
     * Deletes the chosen files in the background and keeps the progress dialog updated. When it
     * finishes, it shows the summary dialog with the number of files it went through.
     */
    public class DeleteAsyntask extends AsyncTask<Void, Void, Integer> {
        String category;
        ArrayList<File> filesToDelete;
        ArrayList<File> filesToRemove;

        public DeleteAsyntask(String category, ArrayList<File> filesToDelete, ArrayList<File> filesToRemove) {
            this.category = category;
            this.filesToDelete = filesToDelete;
            this.filesToRemove = filesToRemove;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Resets the progress dialog manager, then shows a dialog whose maximum is the
                // number of files to delete and whose look comes from the category.
                ProgressDialogManager.getInstance().setInstanceNull();
                ProgressDialogManager.getInstance().showProgressDialog(DuplicateResultsActivity.this,
                        getString(R.string.deleting_duplicates), false,
                        filesToDelete.size(), getProgressDialogDrawable(category), getColor(category));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // A 1-based counter. It is the progress value for the current file and rises once per
            // file handled, so subtracting one at the end gives the count handled. Example: three
            // files take it from 1 to 4, and the task returns 3.
            int filesToDeleteCount = 1;
            if (category != null && duplicateResults != null) {
                for (File file : filesToDelete) {
                    // When the progress manager's flag is set, the loop stops before the next
                    // file; files already handled stay deleted.
                    if (ProgressDialogManager.getInstance().getFlag()) {
                        break;
                    }
                    // Picks the result map from the file's name suffix. Those maps hold one list
                    // per group of identical files; the lookup below takes the list holding the file.
                    HashMap<Long, ArrayList<File>> allFiles = getAllFilesOfGivenCategory(category, file);

                    final int finalFilesToDeleteCount = filesToDeleteCount;
                    // Progress is posted to the UI thread because the dialog lives there, not on
                    // this background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogManager.getInstance().setProgress(finalFilesToDeleteCount - 1);
                        }
                    });
                    // Files with no matching map, or no list holding them, still count as
                    // handled, so the counter keeps pace with filesToDelete.
                    if (allFiles == null) {
                        filesToDeleteCount = filesToDeleteCount + 1;
                        continue;
                    }
                    ArrayList<File> files = null;
                    for (ArrayList<File> group : allFiles.values()) {
                        if (group.contains(file)) {
                            files = group;
                        }
                    }
                    if (files == null || files.size() <= 0) {
                        filesToDeleteCount = filesToDeleteCount + 1;
                        continue;
                    }
                    for (int i = 0; i < files.size(); i++) {
                        if (ProgressDialogManager.getInstance().getFlag()) {
                            break;
                        }
                        // Only the entry with the same path is deleted; the other copies in the
                        // same group stay.
                        if (files.get(i).getPath().equals(file.getPath())) {
                            File tempFile = files.get(i);
                            Log.i(TAG, "deleteDuplicateFile: " + tempFile.getAbsolutePath());
                            try {
                                // On API 21 and later, files under a removable SD card root go
                                // through a DocumentFile from the saved tree URI; all others use
                                // File.delete.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isOnExtSdCard(tempFile, AppConstants.context) == true) {

                                    DocumentFile document = getDocumentFile(tempFile, false, DuplicateResultsActivity.this);
                                    document.delete();
                                } else {
                                    tempFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The entry leaves the in-memory list whether or not the delete above
                            // succeeded, so the results shown later no longer include it.
                            files.remove(i);
                            // Stay on the same index after removal
                            i--;
                        }
                    }
                    filesToDeleteCount = filesToDeleteCount + 1;
                }
            }
            // Undoes the 1-based start of the counter.
            if (filesToDeleteCount > 0) {
                filesToDeleteCount = filesToDeleteCount - 1;
            }
            return filesToDeleteCount;
        }

        @Override
        protected void onPostExecute(Integer removedCount) {

            Log.i(TAG, "onPostExecute: " + removedCount);

            // The progress dialog is hidden before the summary dialog is built; an exception while
            // building that dialog is only logged.
            ProgressDialogManager.getInstance().hideProgressDialog();

            try {
                showAfterDeleteDialog(removedCount, category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a non-cancelable summary with the handled count on the category's background. OK
     * dismisses it and goes back through onBackPressed, which returns RESULT_OK.
     */
    private void showAfterDeleteDialog(int removedCount, String category) {
        // custom dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.after_delete_dialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        Button okButton = dialogView.findViewById(R.id.okButton);
        TextView freeSpace = dialogView.findViewById(R.id.freeSpace);
        LinearLayout backgroundlayout = dialogView.findViewById(R.id.backgroundlayout);
        backgroundlayout.setBackground(getDrawable(category));


        freeSpace.setText(removedCount + "\n" +
                " File Removed");

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onBackPressed();
            }
        });

    }

    /**
     * Background for the summary dialog. Returns null if there is no application context or the
     * drawable cannot be loaded.
     */
    public Drawable getDrawable(String category) {
        if (getApplicationContext() == null) {
            return null;
        }
        try {
            if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient);
            } else {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Color passed to the progress dialog: one color for images and another for every other
     * category. Returns white if there is no application context or the color cannot be loaded.
     */
    private int getColor(String category) {
        if (getApplicationContext() == null) {
            return Color.WHITE;
        }
        try {
            if (category.equals(getString(R.string.images))) {
                return ContextCompat.getColor(getApplicationContext(), R.color.colorStatusBarImages);
            } else {
                return ContextCompat.getColor(getApplicationContext(), R.color.gradiant);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
        }
        return Color.WHITE;
    }

    /**
     * Drawable passed to the progress dialog; returns null under the same conditions as
     * getDrawable.
     */
    public Drawable getProgressDialogDrawable(String category) {
        if (getApplicationContext() == null) {
            return null;
        }
        try {
            if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient);
            } else {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
        }
        return null;
    }

    @Nullable
    private DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        String uripath = PreferenceManager.getDefaultSharedPreferences(context).getString("sdCardUri", "");
        Log.i(TAG, "getDocumentFile: " + uripath);
        String baseFolder = getExtSdCardFolder(file, context);
        Uri treeUri = null;
        if (baseFolder == null) {
            return null;
        }
        String relativePath = null;
        boolean isBaseFolder = false;
        try {
            String originalDirectory = file.getCanonicalPath();
            if (!baseFolder.equals(originalDirectory))
                relativePath = originalDirectory.substring(baseFolder.length() + 1);
            else
                isBaseFolder = true;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            relativePath = null;
            isBaseFolder = true;
            e.printStackTrace();
        }
        if (uripath != null && !uripath.equals(""))
            treeUri = Uri.parse(uripath);
        if (treeUri == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        // When the file is the card root itself, the tree root is returned without walking.
        if (isBaseFolder) {
            return document;
        }
        String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);
            if (nextDocument == null) {
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile("image", parts[i]);
                }
            }
            document = nextDocument;
        }
        return document;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getExtSdCardFolder(File file, Context context) {
        String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String[] getExtSdCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("log", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                        e.printStackTrace();
                    }
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) paths.add("/storage/sdcard1");
        return paths.toArray(new String[paths.size()]);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOnExtSdCard(File file, Context c) {
        return getExtSdCardFolder(file, c) != null;
    }

    /**
     * Chooses the result map by case-sensitive name suffix. jpg, jpeg, png, bmp and gif return
     * their own map, or null if that map is missing or empty. js, css, dat, cache and nomedia return
     * their own map. Any other name returns the emptyshow map.
     */
    private HashMap<Long, ArrayList<File>> getAllFilesOfGivenCategory(String category, File file) {
        String name = file.getName();
        if (name.endsWith(".jpg")) {

            if (duplicateResults.getJpg() != null && duplicateResults.getJpg().keySet().size() > 0) {
                return duplicateResults.getJpg();
            }

        } else if (name.endsWith(".jpeg")) {
            if (duplicateResults.getJpeg() != null && duplicateResults.getJpeg().keySet().size() > 0) {
                return duplicateResults.getJpeg();
            }
        } else if (name.endsWith(".png")) {
            if (duplicateResults.getPng() != null && duplicateResults.getPng().keySet().size() > 0) {
                return duplicateResults.getPng();
            }
        } else if (name.endsWith(".bmp")) {
            if (duplicateResults.getBmp() != null && duplicateResults.getBmp().keySet().size() > 0) {
                return duplicateResults.getBmp();
            }
        } else if (name.endsWith(".gif")) {
            if (duplicateResults.getGif() != null && duplicateResults.getGif().keySet().size() > 0) {
                return duplicateResults.getGif();
            }
        } else if (name.endsWith(".js")) {
            return duplicateResults.getJs();
        } else if (name.endsWith(".css")) {
            return duplicateResults.getCss();
        } else if (name.endsWith(".dat")) {
            return duplicateResults.getDat();
        } else if (name.endsWith(".cache")) {
            return duplicateResults.getCache();
        } else if (name.endsWith(".nomedia")) {
            return duplicateResults.getNomedia();
        } else {
            return duplicateResults.getEmptyshow();
        }
        return null;
    }

    /**
     * Flattens a map of groups of identical files into display order. For each non-empty group it
     * adds an Integer group number counting from 1, then one Duplicate per file. The first copy of
     * each group is set unchecked; the others keep Duplicate's default. Groups follow the HashMap's
     * iteration order. Example: {0: [a, b], 1: [c, d, e]} may give [1, a, b, 2, c, d, e].
     */
    private ArrayList<Object> mapHashMapToList(HashMap<Long, ArrayList<File>> mHashMap) {
        ArrayList<Object> allFilesList = new ArrayList<>();

        if (mHashMap != null && mHashMap.size() > 0) {
            int group = 1;
            ArrayList<Long> keys = new ArrayList<>(mHashMap.keySet());
            for (Long key : keys) {
                ArrayList<File> copiesFile = mHashMap.get(key);
                if (copiesFile != null && copiesFile.size() > 0) {
                    allFilesList.add(group);
                    for (int i = 0; i < copiesFile.size(); i++) {
                        Duplicate duplicate = new Duplicate();
                        duplicate.setFile(copiesFile.get(i));
                        if (i == 0) {
                            duplicate.setChecked(false);
                        }
                        allFilesList.add(duplicate);
                    }
                    group = group + 1;
                }
            }
        }
        return allFilesList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Toolbar up arrow: finishes with RESULT_OK, the same result as a back press.
     */
    class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
