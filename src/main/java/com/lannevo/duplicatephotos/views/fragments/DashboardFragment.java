/*
 * Shows the dashboard page and runs the runtime storage permission flow that must succeed before
 * the host activity collects data or starts a scan. The host context is cast in onAttach to both
 * PageChangeListener and CollectRequiredDataListener. Once READ and WRITE external storage are
 * granted, or on versions below M, getPermissions sets isRequiredDataCollected and calls
 * collectRequiredData. A permanent denial shows a dialog leading to this app's settings screen,
 * and returning from it with request code 1005 runs getPermissions again. The start button asks
 * the host to move to page 1 with the folder list from getSelectedItemsToScan.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.helpers.LogHelper;
import com.lannevo.duplicatephotos.listeners.CollectRequiredDataListener;
import com.lannevo.duplicatephotos.listeners.PageChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DashboardFragment extends Fragment {

    private final String TAG = DashboardFragment.class.getSimpleName();

    @BindView(R.id.startScanning)
    AppCompatButton startScanning;
    /**
     * Set in onAttach only after both listener casts succeed; if the first cast fails, all three
     * fields stay null.
     */
    public Context con;
    @BindView(R.id.ad_View)
    RelativeLayout adview;

    /**
     * Keeps onActivityCreated from repeating the permission check and data collection on this
     * instance once collectRequiredData has been called.
     */
    private boolean isRequiredDataCollected = false;
    private PageChangeListener listener;
    private CollectRequiredDataListener collectDataListener;
    private Unbinder unbinder;
    /**
     * Filled by updateDashboardContent and keyed by extension string resources; it must be set
     * before getTotalOfCategory runs, which expects an entry for every extension it sums.
     */
    private HashMap<String, ArrayList<File>> requiredContent;
    AppCompatRadioButton checked;
    /**
     * Requested together under request code 1; onRequestPermissionsResult walks the results in the
     * same order as this array.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    AlertDialog mMyDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PageChangeListener) context;
            collectDataListener = (CollectRequiredDataListener) context;
            con = context;
        } catch (ClassCastException e) {
            LogHelper.logE(TAG, context.toString() +
                    " must implement PageChangeListener & CollectRequiredDataListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);


        //This is just a trick which blocks clicks from passing through to underlying views within the fragment
        view.findViewById(R.id.parentLayout).setOnClickListener(null);

        // ButterKnife fills startScanning and adview and wires the button click to
        // startScanningClicked; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag stays false until data collection starts, so every activity creation before
        // that repeats the check.
        if (!isRequiredDataCollected) {
            getPermissions();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the pager shows this page, the host is told to show its toolbar.
        if (isVisibleToUser) {
            if (listener != null) {
                listener.hideToolbar(false);
            }
            LogHelper.logD(TAG, "External storage directory: " + Environment.getExternalStorageDirectory());
        }
    }


    /**
     * Returns false at the first permission not granted; below M, or with a null context or array,
     * it returns true without checking, since runtime grants only exist from M on.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the only code this fragment passes to requestPermissions.
        switch (requestCode) {
            case 1:
                // Empty results: the request was cancelled, nothing is granted
                if (grantResults.length == 0) {
                    break;
                }
                // 0: all granted, 1: denied but may ask again, 2: denied permanently
                int permissionState = 0;
                // Results are scanned in order. A denial that may still be explained sets state 1
                // and keeps scanning, while a denial without a rationale sets state 2, shows the
                // settings dialog and ends the loop. Example: READ denied with a rationale and
                // then WRITE denied permanently ends at 2, so no new request is made.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission)) {
                            permissionState = 1;
                        } else {
                            permissionState = 2;
                            show_alert();
                            break;
                        }
                    }
                }
                // State 1 asks for both permissions again, which leads back here; state 0 means
                // every result was granted and starts data collection; state 2 does nothing more,
                // because the dialog is already shown.
                if (permissionState == 1) {
                    requestPermissions(PERMISSIONS, 1);
                } else if (permissionState == 0) {
                    isRequiredDataCollected = true;
                    collectDataListener.collectRequiredData();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Cancelable dialog whose OK button opens this app's details page in system settings with
     * request code 1005, so onActivityResult can check the permissions again when the user comes
     * back.
     */
    public void show_alert() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage("This application requires permission. Please ensure that this is enabled in settings, then press the back button to continue ");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent myIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                myIntent.setData(uri);
                startActivityForResult(myIntent, 1005);
                mMyDialog.dismiss();
            }
        });
        // The shown dialog is kept so the OK handler can dismiss it.
        mMyDialog = dialogBuilder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen re-runs getPermissions, whatever resultCode is.
        if (requestCode == 1005) {
            getPermissions();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings; startScanning and adview stay null until the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Below M the folder list is used directly. From M on it is used only when both permissions
     * are held; otherwise the click just starts the permission request and the user must press
     * again.
     */
    @OnClick(R.id.startScanning)
    void startScanningClicked() {
       
        // Android Version less than Marshmallow no need for runtime permission
        // start new fragment
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            // read requirement here
            ArrayList<Integer> requiredFolders = getSelectedItemsToScan();

            if (requiredFolders.size() == 0) {
                Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
            } else if (listener != null) {
                listener.onPageChanged(1, requiredFolders);
            }
        } else {
            // for version greater than or equal to Marshmallow
            // check for needed permissions

            if (!hasPermissions(getContext(), PERMISSIONS)) {

                getPermissions();

            } else {
                ArrayList<Integer> requiredFolders = getSelectedItemsToScan();

                if (requiredFolders.size() == 0) {

                    Toast.makeText(getContext(), "Please Select Any Option to Start Scanning", Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    listener.onPageChanged(1, requiredFolders);
                }
            }

        }
    }


    /**
     * Asks for both permissions when any is missing, with the answer arriving in
     * onRequestPermissionsResult. When they are already held, or below M, it marks the data as
     * collected and calls collectRequiredData, but only if the page listener was attached.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(getContext(), PERMISSIONS)) {
                requestPermissions(PERMISSIONS, 1);
            } else {
                if (listener != null) {
                    isRequiredDataCollected = true;
                    collectDataListener.collectRequiredData();
                }
            }
        } else {
            if (listener != null) {
                isRequiredDataCollected = true;
                collectDataListener.collectRequiredData();
            }
        }
    }

    public void updateDashboardContent(HashMap<String, ArrayList<File>> requiredContent) {
        this.requiredContent = requiredContent;
    }

    /**
     * Sums the list sizes for the extensions of a category given as the literal "images" or
     * "others"; any other string gives 0. Example: 3 jpg, 0 jpeg, 2 png, 1 bmp and 0 gif files
     * give 6 for images.
     */
    private int getTotalOfCategory(String category) {
        int total = 0;
        if (category.equals("images")) {
            total += requiredContent.get(getString(R.string.jpg)).size();
            total += requiredContent.get(getString(R.string.jpeg)).size();
            total += requiredContent.get(getString(R.string.png)).size();
            total += requiredContent.get(getString(R.string.bmp)).size();
            total += requiredContent.get(getString(R.string.gif)).size();

        } else if (category.equals("others")) {

            total += requiredContent.get(getString(R.string.js)).size();
            total += requiredContent.get(getString(R.string.css)).size();
            total += requiredContent.get(getString(R.string.dat)).size();
            total += requiredContent.get(getString(R.string.cache)).size();
            total += requiredContent.get(getString(R.string.nomedia)).size();
            total += requiredContent.get(getString(R.string.emptyshow)).size();
        }
        return total;
    }

    // function to return selected folders

    private ArrayList<Integer> getSelectedItemsToScan() {
        // Always holds the single value 0, which startScanningClicked passes to the host as the
        // folder selection.
        ArrayList<Integer> requiredFoldersToScan = new ArrayList<>();


        requiredFoldersToScan.add(0);


        Log.i(TAG, "getSelectedItemsToScan: "+requiredFoldersToScan);
        return requiredFoldersToScan;
    }

}
