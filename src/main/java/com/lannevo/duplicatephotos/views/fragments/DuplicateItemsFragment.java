/*
 * Shows the duplicate files found for one category, lets the user keep or clear each item's check
 * mark, and sends the checked files off for deletion. The list and the category arrive through the
 * hosting activity as a DuplicateResultsListener, and the adapter reports unchecks back so the
 * count and size bar stays current. Deleting starts from a confirmation dialog. When a removable
 * volume is present but no SD card tree URI is saved yet, on API 21 and later the user is first
 * sent through the system folder picker. The result is checked in onActivityResult and stored in
 * default SharedPreferences before deletion goes ahead.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.helpers.LogHelper;
import com.lannevo.duplicatephotos.listeners.DuplicateResultsListener;
import com.lannevo.duplicatephotos.listeners.ItemUncheckedListener;
import com.lannevo.duplicatephotos.models.Duplicate;
import com.lannevo.duplicatephotos.utils.Utility;
import com.lannevo.duplicatephotos.views.adapters.DuplicateItemAdapter;

import java.io.File;
import java.util.ArrayList;

public class DuplicateItemsFragment extends Fragment implements ItemUncheckedListener {

    private final String TAG = DuplicateItemsFragment.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * Read from the fragment arguments in onActivityCreated. It picks the delete dialog header
     * drawable and is passed to the adapter and to listener.deleteDuplicateFile.
     */
    private String category;
    private DuplicateResultsListener listener;
    /**
     * Supplied by the listener and shared by reference with the adapter. It may hold other objects
     * besides Duplicate; only Duplicate entries are counted, checked or removed.
     * deleteSelectedDuplicateItems edits it in place.
     */
    private ArrayList<Object> duplicates;
    private DuplicateItemAdapter adapter;

    @BindView(R.id.noDuplicatesLayout)
    LinearLayout noDuplicatesLayout;

    @BindView(R.id.noDuplicates)
    TextView noDuplicates;

    @BindView(R.id.deleteNow)
    LinearLayout deleteNow;

    @BindView(R.id.deleteNowLayout)
    LinearLayout deleteNowLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.deleteNowText)
    TextView deleteNowText;

    @BindView(R.id.fileCountAndSize)
    TextView fileCountAndSize;

    @BindView(R.id.native_ad_container)
    LinearLayout nativeAdContainer;

    /**
     * Set once, when an empty result list is first shown, so that branch runs only on the first
     * pass.
     */
    private boolean nativeAdCalled = false;


    /**
     * Explains why SD card access is needed and sends the user to the folder picker. It cannot be
     * cancelled by back or an outside touch, so OK is the only way out.
     */
    private void SDcardDialog() {
        final Dialog sdCardDialog = new ProgressDialog(getActivity());
        sdCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        sdCardDialog.setCancelable(false);
        sdCardDialog.setCanceledOnTouchOutside(false);
        sdCardDialog.show();
        //setting the dialog xml layout to dialog
        sdCardDialog.setContentView(R.layout.sdcard_dialog);
        // The OK button comes from sdcard_dialog, so this lookup must follow setContentView.
        Button okbtn = sdCardDialog.findViewById(R.id.ok_sd);
        okbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sdCardDialog != null) {
                    sdCardDialog.dismiss();
                }
                // The dialog is dismissed before the picker opens. The chosen tree returns in
                // onActivityResult under request code 100.
                performFileSearch();
            }
        });
    }
    /**
     * Assigned in onCreateView. onActivityResult and the delete button both read it, so neither
     * may run before the view exists.
     */
    SharedPreferences sharedPreferences;
    /**
     * Opens the system picker for a whole directory tree. Request code 100 is the one
     * onActivityResult looks for.
     */
    public void performFileSearch() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 100);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // A cancelled picker or any other request code changes no preference and deletes nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            boolean validStorageSelected = false;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (resultData != null) {
                Uri uri = resultData.getData();
                // Taking a persistable grant keeps read and write access to the tree after the app
                // restarts, so a later delete can reuse the saved URI without asking again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (getContext() != null) {
                        getContext().getContentResolver().takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }

                // Only the root of a non-primary volume served by the external storage provider is
                // accepted. A subfolder, or internal storage, clears the saved URI and sets
                // storagePermission to false.
                if (checkIfSDCardRoot(uri)) {
                    validStorageSelected = true;
                    editor.putString("sdCardUri", uri.toString());
                    editor.putBoolean("storagePermission", true);

                } else {
                    Toast.makeText(getActivity(), "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("storagePermission", false);
                    editor.putString("sdCardUri", "");
                }
            } else {
                // With no data, only the URI is cleared and storagePermission keeps its earlier
                // value.
                Toast.makeText(getActivity(), "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();

                editor.putString("sdCardUri", "");
            }

            // Deletion resumes only when the preference write succeeds and a valid root was
            // picked. Otherwise the list stays as it was.
            if (editor.commit()) {
                editor.apply();

                if (validStorageSelected) {
                    deleteSelectedDuplicateItems();
                }
            }
        }
    }

    /**
     * For example, a tree from the external storage provider whose document id ends in ":" and
     * does not contain "primary" passes all three checks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean checkIfSDCardRoot(Uri uri) {
        return isExternalStorageDocument(uri) && isRootUri(uri) && !isInternalStorage(uri);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean isRootUri(Uri uri) {
        String docId = DocumentsContract.getTreeDocumentId(uri);
        // A volume root's tree document id ends right after the colon. A subfolder such as
        // "X:DCIM" fails, while "X:" passes.
        return docId.endsWith(":");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isInternalStorage(Uri uri) {
        String docId = DocumentsContract.getTreeDocumentId(uri);
        // The primary shared storage volume has "primary" in its document id, so a match here
        // means internal storage.
        return isExternalStorageDocument(uri) && docId.contains("primary");
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * getExternalFilesDirs returns one entry per storage volume, with null for a volume that is
     * not available. Two non-null first entries mean a second volume is mounted.
     */
    public boolean SDCardCheck() {
        if(getContext()!=null) {
            File[] fs = ContextCompat.getExternalFilesDirs(getContext(), null);
            if (fs.length > 1 && (fs[0] != null && fs[1] != null)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, listener stays null. onActivityCreated then loads no list, and
            // deletions are never forwarded.
            listener = (DuplicateResultsListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, log it
            LogHelper.logE(TAG, context.toString()
                    + " must implement the DuplicateResultsListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_duplicate_items, container, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Set on click listener for view, in order to avoid clicks on background view and consume it here
        view.findViewById(R.id.parentLayout).setOnClickListener(null);

        unbinder = ButterKnife.bind(this, view);

        // Set layout manager on recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // A missing category argument leaves the list, adapter and category unset.
        Bundle args = getArguments();

        // Get duplicates and set adapter
        if (args != null && args.containsKey(getString(R.string.category))) {

            category = args.getString(getString(R.string.category));

            if (listener != null) {

                duplicates = listener.getDuplicateResults(category);

                // An empty result shows the no-duplicates message and hides the delete bar, and no
                // adapter is created.
                if (duplicates.size() == 0) {

                    noDuplicates.setTextColor(getColor());
                    noDuplicates.setVisibility(View.VISIBLE);
                    noDuplicatesLayout.setVisibility(View.VISIBLE);
                    deleteNowLayout.setVisibility(View.GONE);

                    if(duplicates!=null&&!nativeAdCalled){
                        nativeAdCalled = true;

                    }

                } else {

                    // The fragment is passed in as the ItemUncheckedListener, so unchecking a row
                    // calls onItemUnchecked.
                    adapter = new DuplicateItemAdapter(getContext(), category, duplicates, this);
                    recyclerView.setAdapter(adapter);

                    // Get files count and size
                    getFilesCountAndSize();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Clears the ButterKnife bindings to null. Calling it a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onItemUnchecked() {
        // Recomputes the count and size so the bar matches the current check marks.
        getFilesCountAndSize();
    }

    @OnClick(R.id.deleteNow)
    void onDeleteNowClicked() {

        // With nothing checked, no dialog is shown and nothing is deleted.
        if (isAllItemsUnChecked()) {
            Toast.makeText(getContext(), "Cannot delete, all items are unchecked", Toast.LENGTH_SHORT).show();

            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View cardView = inflater.inflate(R.layout.delete_dialog_layout, null);
        dialogBuilder.setView(cardView);
        dialogBuilder.setCancelable(false);
        Button cancelBtn = cardView.findViewById(R.id.cancelButton);
        cancelBtn.setTextColor(getColor());
        RelativeLayout header = cardView.findViewById(R.id.header_delete);
        // The header uses the category drawable: images get image_dialog_header_back, and any
        // other category gets gradient.
        header.setBackground(getDrawable(category));
        Button shredButton = cardView.findViewById(R.id.okButton);
        shredButton.setTextColor(getColor());


        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the custom card layout's own shape show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        shredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // A saved SD card URI goes straight to deletion. Without one, the picker flow is
                // needed only when a second volume is mounted on API 21 or later, where the picker
                // exists; otherwise deletion runs directly.
                if(!sharedPreferences.getString("sdCardUri", "").equals("")){
                    deleteSelectedDuplicateItems();
                }else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && SDCardCheck()){
                        SDcardDialog();
                    } else {
                        deleteSelectedDuplicateItems();
                    }
                }
            }
        });
    }

    /**
     * Returns true when no Duplicate entry is checked, including when the list holds no Duplicate
     * entries at all.
     */
    private boolean isAllItemsUnChecked() {

        boolean allUnChecked = true;

        for (Object object : duplicates) {

            if (object instanceof Duplicate) {

                Duplicate duplicate = (Duplicate) object;

                if (duplicate.isChecked()) {
                    allUnChecked = false;
                }
            }
        }

        return allUnChecked;
    }

    /**
     * Rebuilds the bar text from the shared list. It runs after load, after every uncheck and
     * after every deletion.
     */
    public void getFilesCountAndSize() {

        // Once the list is emptied by deletion, both the empty message and the delete bar are
        // hidden.
        if (duplicates.size() == 0) {

            noDuplicates.setTextColor(getColor());
            noDuplicates.setVisibility(View.GONE);
            noDuplicatesLayout.setVisibility(View.GONE);
            deleteNowLayout.setVisibility(View.GONE);

        } else {

            long size = 0;
            int count = 0;

            for (Object object : duplicates) {

                if (object instanceof Duplicate) {

                    Duplicate duplicate = (Duplicate) object;

                    // Checked files that no longer exist are left out. For example, two checked
                    // entries of 1000 and 2048 bytes plus one unchecked entry give count 2 and
                    // size 3048, which is formatted by Utility.bytes2String.
                    if (duplicate.isChecked() && duplicate.getFile().exists()) {

                        count++;
                        size += duplicate.getFile().length();
                    }
                }
            }

            fileCountAndSize.setText("(" + count + " File(s), " + Utility.bytes2String(size) + " size)");
        }

        // View.setBackground needs API 16, so older devices keep the delete button's layout
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setDeleteNowLayoutTextColor();
        }
    }

    /**
     * Both branches resolve the same colour resource. White is used when the fragment is detached
     * or the lookup throws.
     */
    private int getColor() {

        if (getContext() == null) {
            return Color.WHITE;
        }

        try {

            if (category.equals(getString(R.string.images))) {
                return ContextCompat.getColor(getContext(), R.color.gradiant);
            } else {
                return ContextCompat.getColor(getContext(), R.color.gradiant);
            }

        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            return Color.WHITE;
        }
    }

    /**
     * Returns null when the fragment has no context or loading fails, so callers get a null
     * background.
     */
    public Drawable getDrawable(String category) {

        if (getContext() == null) {
            return null;
        }

        try {

            if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.image_dialog_header_back);
            } else {
                return ContextCompat.getDrawable(getContext(), R.drawable.gradient);
            }

        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            return null;
        }
    }
    /**
     * Returns the gradient background for the delete button whatever the category.
     */
    public Drawable getDrawable() {

        if (getContext() == null) {
            return null;
        }

        try {

            if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.gradient);
            } else {
                return ContextCompat.getDrawable(getContext(), R.drawable.gradient);
            }

        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setDeleteNowLayoutTextColor() {

        deleteNow.setBackground(getDrawable());
    }

    /**
     * Removes the checked entries from the shared list, refreshes the adapter and the bar, and
     * then hands the removed files to the listener to delete.
     */
    public void deleteSelectedDuplicateItems() {

        ArrayList<File> deletedFiles = new ArrayList<>();
        ArrayList<File> unDeletedFiles = new ArrayList<>();  // Not filled here, passed on empty

        // Remove all checked duplicate list items
        for (int i = duplicates.size() - 1; i >= 0; i--) {

            // The loop runs from the end, so remove(i) only shifts entries already visited.
            // Removing index 3 and then index 1 of four entries leaves indices 0 and 2 valid when
            // they are reached.
            if (duplicates.get(i) instanceof Duplicate) {

                Duplicate duplicate = (Duplicate) duplicates.get(i);

                if (duplicate.isChecked()) {


                    try {

                        // Add duplicate file to delete list
                        if (duplicate.getFile().length() >= 0) {
                            // The entry leaves the list before its file is deleted. If deletion
                            // fails later, it does not reappear here.
                            duplicates.remove(i);
                            deletedFiles.add(duplicate.getFile());


                        }

                    } catch (Exception e) {
                        LogHelper.logE(TAG, "deleteSelectedDuplicateItems --> failed to remove index " + i
                                + " from duplicates list: " + e.getLocalizedMessage());
                    }
                }
            }
        }



        // Notify adapter about changes
        if (adapter != null) {
            // The adapter gets the same list object, already edited in place.
            adapter.updateDataSet(duplicates);
        }

        // Get updated files count and size
        getFilesCountAndSize();

        // Main activity's methods are called to delete selected files
        if (listener != null) {
            // The shared list has already been updated, so the listener is called last and
            // receives only this call's removed files.
            listener.deleteDuplicateFile(category, deletedFiles, unDeletedFiles);
        }
    }
}
