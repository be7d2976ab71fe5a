/*
 * Finds duplicate images on device storage and hosts the app's navigation drawer, ad setup and
 * feedback, rating and share actions. On request, collectRequiredContent replaces the shared
 * requiredContent map with empty jpg, jpeg, png, bmp and gif lists, fills them on a background
 * thread by walking primary storage and extra storage roots, then hands the map to the dashboard
 * fragment on the UI thread. Fragments later call getDuplicates, which first groups a category's
 * files by byte length and then compares file contents within each length group. A paging-disabled
 * view pager is moved only in code: onPageChanged, the toolbar icon and onBackPressed move it, and
 * currentPage remembers the page so onResume can restore it.
 */
package com.lannevo.duplicatephotos.views.activities;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.os.EnvironmentCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.ads.consent.ConsentInformation;
import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.customviews.FixedViewPager;
import com.lannevo.duplicatephotos.helpers.LogHelper;
import com.lannevo.duplicatephotos.listeners.CollectRequiredDataListener;
import com.lannevo.duplicatephotos.listeners.PageChangeListener;
import com.lannevo.duplicatephotos.managers.ActivityManager;
import com.lannevo.duplicatephotos.managers.ProgressDialogManager;
import com.lannevo.duplicatephotos.utils.Ad_Global;
import com.lannevo.duplicatephotos.utils.CustomTypefaceSpan;
import com.lannevo.duplicatephotos.views.adapters.FixedViewPagerAdapter;
import com.lannevo.duplicatephotos.views.fragments.DashboardFragment;
import com.lannevo.duplicatephotos.views.fragments.ScanningFragment;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Activity that fragments reach through the listener interfaces: they read the toolbar and
 * selected items, request data collection and ask for duplicate groups.
 */
public class MainActivity extends AppCompatActivity implements PageChangeListener,CollectRequiredDataListener, NavigationView.OnNavigationItemSelectedListener{
    private final String TAG = MainActivity.class.getSimpleName();
   @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbarText)
    public TextView toolbarText;

    @BindView(R.id.viewpager)
    FixedViewPager viewPager;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    private FixedViewPagerAdapter fixedViewPagerAdapter;
    /**
     * Wraps this same activity, so onDestroy reads its isFinishing state through it.
     */
    private WeakReference<MainActivity> mainActivityWeakReference;
    /**
     * Last page set by onPageChanged or onBackPressed; -1 means none yet, and onResume then leaves
     * the pager alone.
     */
    private int currentPage = -1;
    /**
     * Null until the first collection, which also picks the "loading" rather than the "refreshing"
     * progress text; each later collection replaces it with a fresh map.
     */
    private HashMap<String, ArrayList<File>> requiredContent;
    /**
     * Stored only when onPageChanged moves to page 1 with a non-null list; returned as-is by
     * getSelectedItems.
     */
    private ArrayList<Integer> selectedItems;

    Context context;
    MainActivity mainActivity;

    DrawerLayout drawer;
    String title ="If you enjoy using Duplicate Photo Remover App, would you mind taking a moment to rate it? It won’t take more than a minute.";
    String playStoreUrl="https://play.google.com/store/apps/details?id=com.lannevo.duplicatephotos";

    /**
     * Shows the rating dialog unless feedback was already submitted, in which case it shows a
     * toast instead.
     */
    private void showDialog(){

        // The "shownever" flag lives in this private preferences file, so it persists across
        // launches and is read again on every call.
        final SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("com.lannevo.duplicatephotos", Context.MODE_PRIVATE);
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .threshold(4)
                .title(title)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher_round))
                .titleTextColor(R.color.black)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimary)
                .negativeButtonTextColor(R.color.colorPrimary)
                .feedbackTextColor(R.color.colorPrimary)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarBackgroundColor(R.color.rateBackColor)
                .ratingBarColor(R.color.colorAccent)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // Forwards the typed feedback to the mail composer, then sets the flag so
                        // later calls to showDialog only toast. commit writes synchronously.
                        EmailUs(feedback);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putBoolean("shownever",true);
                        editor.commit();
                    }
                }).build();

        // Read after the dialog is built, so the dialog object is created even when it will not be
        // shown.
        Boolean isNever = sharedpreferences.getBoolean("shownever",false);
        if(isNever){
            Toast.makeText(MainActivity.this, "Already Submitted", Toast.LENGTH_SHORT).show();
        }else {
            ratingDialog.show();
        }

    }

    /**
     * Opens a mail composer through a mailto VIEW intent. The subject carries the app name and
     * package, and the body adds manufacturer, model and Android release under the user's text.
     * Failures, such as having no mail app, are only logged.
     */
    public void EmailUs(String feedback) {
        try {
            Intent send = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:feedback@mail.example"));
            send.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - "+ getString(R.string.app_name)+"("+getPackageName()+")");
            send.putExtra(Intent.EXTRA_TEXT, feedback+"\n\nDevice Manufacturer : "+Build.MANUFACTURER+"\nDevice Model : "+Build.MODEL+"\nAndroid Version : "+ Build.VERSION.RELEASE);
            // Request code 9 brings control back through onActivityResult, which resets the
            // toolbar title.
            startActivityForResult(send, 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Routes drawer menu picks. Home switches the pager back to page 0, and other items open
     * screens, dialogs or intents.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The drawer is closed first for every item, including ids the switch does not handle.
        drawer.closeDrawers();
        switch (id){
            case R.id.nav_home:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.nav_setting:
                startActivity(new Intent(getApplicationContext(),SettingActivity.class));
                break;
            case R.id.nav_tutorial:
                startActivity(new Intent(getApplicationContext(),TutorialActivity.class).putExtra("TutorialFromNav",true));
                break;
            case R.id.nav_rate_us:
                showDialog();
                break;
            case R.id.nav_share:
                share();
                break;
            case R.id.nav_feedback:

                EmailUs();

                break;
            case R.id.nav_privacy:
                Intent intent = new Intent(context, Privacy_policy_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.nav_termsofservice:
                openUrl(DisclosurActivity.strTermsUri);
                break;

        }

        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false;
    }

    /**
     * Ad SDK consent and setup run before super.onCreate. The layout, drawer, menu fonts and pager
     * are set up inside one try block, so a failure part-way is only printed and leaves the rest
     * unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both branches record a consent decision under the same key, with the current time.
        // Ad_Global.npaflag decides whether it is passed as true or false.
        if (Ad_Global.npaflag) {
            StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
        } else {
            StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), false);
        }

        // The SDK must be initialised before the auto-interstitial settings below take effect.
        StartAppSDK.init(this, Ad_Global.StartAppFull, true);

        StartAppAd.enableAutoInterstitial();
        StartAppAd.disableSplash();
        // With this preference, an auto-interstitial may appear after every two activity
        // transitions. onBackPressed turns the feature off again.
        StartAppAd.setAutoInterstitialPreferences( new AutoInterstitialPreferences()
                .setActivitiesBetweenAds(2));



        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            context = this;

            unbinder = ButterKnife.bind(this);
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setTitle("");
            mainActivity = MainActivity.this;
            mainActivityWeakReference = new WeakReference<>(mainActivity);


            setSupportActionBar(toolbar);

            toolbarText.setText(R.string.app_name);



            /*Drawer code*/

            drawer = findViewById(R.id.drawer_layout);

            // Adds the hamburger-to-arrow toggle to the toolbar; the loading_content string
            // doubles as both accessibility descriptions.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.loading_content,R.string.loading_content);

            drawer.addDrawerListener(toggle);

            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            // Null tint keeps each drawer icon in its own colours instead of a single tint.
            navigationView.setItemIconTintList(null);
            navigationView.setNavigationItemSelectedListener(this);

            // Applies the asset font to every top-level item and to each item of any non-empty
            // submenu.
            final Menu menu = navigationView.getMenu();
            for(int i = 0; i < menu.size(); i++) {
                MenuItem mi = menu.getItem(i);

                final SubMenu subMenu = mi.getSubMenu();
                if(subMenu != null && subMenu.size() > 0 ) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        applyFontToMenuItem(subMenuItem);
                    }
                }
                applyFontToMenuItem(mi);
            }
            // Settings is hidden unless the consent library reports the user as in the EEA or of
            // unknown location.
            if (!ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown())
            {
                menu.findItem(R.id.nav_setting).setVisible(false);
            }

            // Swiping is off, so pages change only through setCurrentItem calls in this class.
            viewPager.setPagingEnabled(false);
            fixedViewPagerAdapter = new FixedViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(fixedViewPagerAdapter);
            toolbar.setNavigationIcon(R.drawable.ic_menu);


            // On page 0 the toolbar button opens the drawer; on later pages it acts as back, which
            // steps the pager back one page.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewPager == null || viewPager.getCurrentItem() == 0) {
                        drawer.openDrawer(Gravity.START);
                    } else {
                        onBackPressed();
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Wraps the whole title in a span that uses the Poppins regular asset font.
     * SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either end keep the font. The typeface is
     * created again for each item.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Records this activity with ActivityManager each time it resumes. If a page was stored
     * earlier, it returns the pager to that page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().setCurrentActivity(this);
        if (currentPage != -1 && viewPager != null) {
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Hides the progress dialog and unbinds the views only when the activity still exists and is
     * not finishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivityWeakReference.get() != null) {
            if (!mainActivityWeakReference.get().isFinishing()) {
                ProgressDialogManager.getInstance().hideProgressDialog();
                unbinder.unbind();
            }
        }
    }


    /**
     * Opens a URL in whatever app handles VIEW for it. Only ActivityNotFoundException is caught; a
     * null URL would fail in Uri.parse and is not caught.
     */
    public void openUrl(String url) {
        try {
            Uri uriUrl = Uri.parse(url);
            Intent send = new Intent(Intent.ACTION_VIEW, uriUrl);
            // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the page in its own task, and it is
            // not kept in that task's history.
            send.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivityForResult(send, 9);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text promo with a store link built from getPackageName(), so the link follows
     * the running package. A chooser is forced even if a default app exists.
     */
    public void share() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String shareText ="Duplicate Photo Remover\n" +
                    "Scan through your entire phone and find duplicate images/picture & photos.\n" +
                    "Pictures that are exactly the same regardless of their names. Search, Find & Delete Duplicate Photos.\n\nhttps://play.google.com/store/apps/details?id="+getPackageName();

            share.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivityForResult(Intent.createChooser(share, "Share via"), 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }



    /**
     * No-argument variant used by the drawer's feedback item: the same mailto intent, but with a
     * fixed subject and a prompt body instead of user text and device details.
     */
    public void EmailUs() {
        try {

            Intent send = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:feedback@mail.example"));
            send.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - Duplicate Photo Remover");
            send.putExtra(Intent.EXTRA_TEXT, "Kindly give us your precious feedback. \n If you have any query then let us know.\n"+"To : Duplicate Photo Remover");
            startActivityForResult(send, 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Back steps the pager down one page. Only on page 0, or with no pager, does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // Turns off auto-interstitials for the rest of the session before any navigation; it is
        // called on every back press.
        StartAppAd.disableAutoInterstitial();
        // getCurrentItem at or below 0 means the first page, so normal back handling runs and
        // finish closes the activity.
        if (viewPager == null || viewPager.getCurrentItem() <= 0) {
            super.onBackPressed();
            finish();
            return;
        }
        // Leaving page 1 means returning to page 0, so the toolbar title goes back to the app name
        // first.
        if (viewPager == null || viewPager.getCurrentItem() == 1) {
            toolbarText.setText(R.string.app_name);
        }
        // setCurrentItem updates the current item at once, so currentPage reads the new page.
        // Example: from page 2 the pager goes to 1 and currentPage becomes 1.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        currentPage = viewPager.getCurrentItem();
        // Takes adapter item 1 as the ScanningFragment. If it is visible after the move, scanning
        // is stopped; otherwise the menu icon is restored.
        ScanningFragment scanningFragment = (ScanningFragment) fixedViewPagerAdapter.getItem(1);
        if (scanningFragment != null && scanningFragment.isVisible()) {
            scanningFragment.onStopScanningClicked();
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
        }
    }


    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public TextView getToolbarText() {
        return toolbarText;
    }

    /**
     * Hiding removes the toolbar from layout (GONE), so content moves up. Showing it again also
     * resets the navigation icon to the menu glyph.
     */
    @Override
    public void hideToolbar(boolean hide) {
        if (hide) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
                LogHelper.logE(TAG, "hideToolbar: " + e.getLocalizedMessage());
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.ic_menu);
        }
    }

    /**
     * Moves the pager 500 ms later on the thread that called this. currentPage is updated inside
     * the delayed runnable, not at call time.
     */
    @Override
    public void onPageChanged(final int position, final ArrayList<Integer> selectedItems) {
        // A no-argument Handler binds to the calling thread's Looper; called from the UI thread,
        // the runnable runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Selected items are kept only for page 1; other positions leave the previous list
                // in place.
                if (position == 1 && selectedItems != null) {
                    MainActivity.this.selectedItems = selectedItems;
                }
                currentPage = position;
                if (viewPager != null) {
                    viewPager.setCurrentItem(position, true);
                }

            }
        }, 500);
    }

    @Override
    public void collectRequiredData() {
        collectRequiredContent();
    }

    @Override
    public ArrayList<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Looks up the category list and runs the exact-content search on it. The result maps group
     * numbers, not sizes, to files with identical content. It returns null if the category is
     * absent, requiredContent is null, or the search throws.
     */
    @Override
    public HashMap<Long, ArrayList<File>> getDuplicates(String categoryName) {
        try {
            ArrayList<File> categoryArray = requiredContent.get(categoryName);
            if (categoryArray != null) {
                return findExactDuplicates(categoryName, categoryArray);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Every launched intent uses code 9, and each return resets the toolbar title to the app name
     * regardless of result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toolbarText.setText(R.string.app_name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Collects storage root paths beyond the primary volume, first from app-specific dirs and
     * then, if none qualify, from vold entries in the mount table.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String[] getExternalStorageDirectories() {

        ArrayList<String> results = new ArrayList<>();
        InputStream is = null;

        // getExternalFilesDirs needs API 19; below that, the list starts empty and only the
        // mount-table route can add paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] externalDirs = getExternalFilesDirs(null);

            if (externalDirs != null && externalDirs.length > 0) {
                for (File file : externalDirs) {
                    if (file != null) {
                        // App-specific dirs sit under "<root>/Android/...", so the text before the
                        // first "/Android" is the volume root.
                        String[] pathParts = file.getPath().split("/Android");
                        if (pathParts != null && pathParts.length > 0) {
                            String path = pathParts[0];

                            boolean addPath = false;

                            // From API 21 only removable volumes are kept; on API 19–20 any
                            // mounted volume is kept, which can include the primary one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                addPath = Environment.isExternalStorageRemovable(file);
                            } else {
                                addPath = Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file));
                            }

                            if (addPath) {
                                results.add(path);
                            }
                        }
                    }
                }
            }
        }
        Log.i(TAG, "getExternalStorageDirectories: " + results.size());

        // Runs the mount command only when the API route added nothing, such as on pre-KitKat
        // devices or with no removable volume.
        if (results.isEmpty()) { // Fallback: look for vold mount points

            String output = "";
            try {

                // redirectErrorStream merges stderr into the stream read below, so shell error
                // text also lands in output.
                Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                        .redirectErrorStream(true).start();

                // Waits for the shell to exit before reading, so the whole output is read in one
                // pass once it ends.
                process.waitFor();
                is = process.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    output = output + new String(buffer, 0, read);
                }
                is.close();
            } catch (Exception e) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException innerIoException) {
                        LogHelper.logE(TAG, "Inner catch (closing input stream) exception: " + e.getLocalizedMessage());
                    }
                }
                LogHelper.logE(TAG, "Outer catch exception: " + e.getLocalizedMessage());
            }
            if (!output.trim().isEmpty()) {
                String devicePoints[] = output.split("\n");
                if (devicePoints.length > 0) {
                    for (String voldPoint : devicePoints) {
                        // Keeps the third space-separated field of each mount line. For a line "a
                        // b c d" it adds "c"; a line with fewer than three fields would throw
                        // here, outside the try.
                        results.add(voldPoint.split(" ")[2]);
                    }
                }
            }
        }
        Log.i(TAG, "getExternalStorageDirectories: 1" + results.size());
        Log.i(TAG, "getExternalStorageDirectories: 1" + results.size());

        // Copies the list into a String array of the same length, in insertion order.
        String storageDirectories[] = new String[results.size()];
        for (int i = 0; i < results.size(); i++) storageDirectories[i] = results.get(i);
        return storageDirectories;
    }

    /**
     * Shows a blocking progress dialog, rebuilds the category map with five empty lists, then
     * scans storage on a new thread. Results reach the dashboard from the UI thread.
     */
    private void collectRequiredContent() {
        if (requiredContent == null) {
            ProgressDialogManager.getInstance().showProgressDialog(MainActivity.this, getString(R.string.loading_content), false);
        } else {
            ProgressDialogManager.getInstance().showProgressDialog(MainActivity.this, getString(R.string.refreshing_content), false);
        }
        // Created before the thread starts, so getDuplicates and the background walk both see the
        // new map; the old one is dropped.
        requiredContent = new HashMap<>();
        requiredContent.put(getString(R.string.jpg), new ArrayList<File>());
        requiredContent.put(getString(R.string.jpeg), new ArrayList<File>());
        requiredContent.put(getString(R.string.png), new ArrayList<File>());
        requiredContent.put(getString(R.string.bmp), new ArrayList<File>());
        requiredContent.put(getString(R.string.gif), new ArrayList<File>());



        // File walking runs off the UI thread. The map is filled only from this thread until
        // runOnUiThread hands it over.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.logD(TAG,"Collection started");
                File externalFilesDir = Environment.getExternalStorageDirectory();
                LogHelper.logD(TAG,"External storage directory: " + externalFilesDir);
                // Walks the whole primary external storage tree first.
                getAllRequiredContent(externalFilesDir);


                // Each extra root is walked child by child. A file found under both the primary
                // tree and an extra root is added twice.
                String[] totalPaths = getExternalStorageDirectories();
                if (totalPaths != null && totalPaths.length > 0) {
                    LogHelper.logD(TAG,"Total Paths are: " + totalPaths.length);

                    for (String path :totalPaths) {
                        File file = new File(path);
                        if (file.exists()) {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                for (File subFile : files) {
                                    if (subFile != null) {

                                        getAllRequiredContent(subFile);
                                    }
                                }
                            } else if (file.isFile()) {
                                // Reached when the path lists as null or empty; a path that is
                                // itself a file is still classified.
                                getAllRequiredContent(file);
                            }


                        }
                    }
                }

                LogHelper.logD(TAG,"Total jpg: "+ requiredContent.get(getString(R.string.jpg)).size());
                LogHelper.logD(TAG,"Total jpeg: "+ requiredContent.get(getString(R.string.jpeg)).size());
                LogHelper.logD(TAG,"Total png: "+ requiredContent.get(getString(R.string.png)).size());
                LogHelper.logD(TAG,"Total bmp: "+ requiredContent.get(getString(R.string.bmp)).size());
                LogHelper.logD(TAG,"Total gif: "+ requiredContent.get(getString(R.string.gif)).size());


                LogHelper.logD(TAG,"Collection finished");
                // Dashboard refresh and dialog dismissal must happen on the UI thread, after every
                // list is complete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDashboardContent();
                        ProgressDialogManager.getInstance().hideProgressDialog();
                    }
                });
            }
        }).start();
    }


    /**
     * Depth-first walk. A directory recurses into subfolders and classifies its files, a plain
     * file is classified directly, and null or unreadable directories add nothing.
     */
    private void getAllRequiredContent(File file) {

        if (file == null) {
            return;
        }

        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File subFile : subFiles) {
                    if (subFile != null) {
                        // continue keeps a subdirectory from being passed to the classifier after
                        // its recursion.
                        if (subFile.isDirectory()) {
                            getAllRequiredContent(subFile);
                            continue;
                        }
                        detectFileTypeAndAddInCategory(subFile);
                    }
                }
            }
        } else if (file.isFile()) {
            detectFileTypeAndAddInCategory(file);
        }

    }

    /**
     * Adds the file to one category by name suffix; other names are ignored.
     */
    private void detectFileTypeAndAddInCategory(File file) {
        String name = file.getName();

        // Matching is case-sensitive, so "IMG.JPG" fits none of the checks and is not added.
        if (name.endsWith(".jpg")) {
            ArrayList<File> jpgArray = requiredContent.get(getString(R.string.jpg));
            if (jpgArray != null) {
                jpgArray.add(file);
            }
        } else if (name.endsWith(".jpeg")) {
            ArrayList<File> jpegArray = requiredContent.get(getString(R.string.jpeg));
            if (jpegArray != null) {
                jpegArray.add(file);
            }
        } else if (name.endsWith(".png")) {
            ArrayList<File> pngArray = requiredContent.get(getString(R.string.png));
            if (pngArray != null) {
                pngArray.add(file);
            }
        } else if (name.endsWith(".bmp")) {
            ArrayList<File> bmpArray = requiredContent.get(getString(R.string.bmp));
            if (bmpArray != null) {
                bmpArray.add(file);
            }
        } else if (name.endsWith(".gif")) {
            ArrayList<File> gifArray = requiredContent.get(getString(R.string.gif));
            if (gifArray != null) {
                gifArray.add(file);
            }
        }

    }

    /**
     * Passes the current map itself to the dashboard fragment, if the adapter and fragment exist.
     */
    private void updateDashboardContent() {
        if (fixedViewPagerAdapter != null) {
            DashboardFragment dashboardFragment = fixedViewPagerAdapter.getDashboardFragment();
            if (dashboardFragment != null) {
                dashboardFragment.updateDashboardContent(requiredContent);
            }
        }
    }

    /**
     * Runs one search mode over a category and discards its result. A category that is absent from
     * the map makes size() throw before any check.
     */
    private void findDuplicates(String type, FindDuplicatesBy by) {
        ArrayList<File> array = requiredContent.get(type);
        if (array.size() == 0) {
            return;
        }
        if (by == FindDuplicatesBy.NAME) {
            if (array != null && array.size() > 0) {
                findDuplicatesByName(type, array);
            } else {
                LogHelper.logD(TAG, type + " cannot findDuplicatesByName, size is 0");
            }
        } else if (by == FindDuplicatesBy.SIZE) {
            if (array != null && array.size() > 0) {
                findDuplicatesBySize(type, array);
            } else {
                LogHelper.logD(TAG, type + " cannot findDuplicatesBySize, size is 0");
            }
        } else if (by == FindDuplicatesBy.EXACT) {
            if (array != null && array.size() > 0) {
                findExactDuplicates(type, array);
            } else {
                LogHelper.logD(TAG, type + " cannot findExactDuplicates, size is 0");
            }
        }
    }


    /**
     * Groups files by name and then drops every group of one. Example: a/x.jpg, b/x.jpg and
     * c/y.jpg give {x.jpg: [a/x.jpg, b/x.jpg]}.
     */
    private HashMap<String, ArrayList<File>> findDuplicatesByName(String type, ArrayList<File> files) {
        HashMap<String, ArrayList<File>> duplicatesMap = new HashMap<>();
        for (File file : files) {
            String name = file.getName();
            if (duplicatesMap.containsKey(name)) {
                ArrayList<File> occurenceArray = duplicatesMap.get(name);
                occurenceArray.add(file);
            } else {
                ArrayList<File> occurenceArray = new ArrayList<>();
                occurenceArray.add(file);
                duplicatesMap.put(name, occurenceArray);
            }
        }
        // Keys are copied first, so entries can be removed without changing the key set being
        // looped over.
        ArrayList<String> validKeys = new ArrayList<>(duplicatesMap.keySet());
        for (int i = 0; i < validKeys.size(); i++) {
            try {
                if (duplicatesMap.get(validKeys.get(i)).size() == 1) {
                    duplicatesMap.remove(validKeys.get(i));
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "Exception in removing singles" + e.getLocalizedMessage());
            }
        }

        return duplicatesMap;
    }

    /**
     * Same grouping as by name, keyed on length in bytes. Example: lengths 10, 10 and 20 give {10:
     * [first, second]}. Files whose length reads as 0 share one key.
     */
    private HashMap<Long, ArrayList<File>> findDuplicatesBySize(String type, ArrayList<File> files) {
        HashMap<Long, ArrayList<File>> duplicatesMap = new HashMap<>();
        for (File file : files) {
            long length = file.length();
            if (duplicatesMap.containsKey(length)) {
                ArrayList<File> occurenceArray = duplicatesMap.get(length);
                occurenceArray.add(file);
            } else {
                ArrayList<File> occurenceArray = new ArrayList<>();
                occurenceArray.add(file);
                duplicatesMap.put(length, occurenceArray);
            }
        }
        // Removes singletons using a copied key list, as in findDuplicatesByName.
        ArrayList<Long> validKeys = new ArrayList<>(duplicatesMap.keySet());
        for (int i = 0; i < validKeys.size(); i++) {
            try {
                if (duplicatesMap.get(validKeys.get(i)).size() == 1) {
                    duplicatesMap.remove(validKeys.get(i));
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "Exception in removing singles" + e.getLocalizedMessage());
            }
        }

        return duplicatesMap;
    }

    /**
     * Keys in the result are group numbers 0, 1, 2… shared across every size bucket. Each list
     * holds files found equal to at least one other file in it.
     */
    private HashMap<Long, ArrayList<File>> findExactDuplicates(String type, ArrayList<File> files) {
        HashMap<Long, ArrayList<File>> duplicatesMap = new HashMap<>();
       /*
       Algorithm:
       1) We'll put all the file references of the same file size together.
       2) Then we'll compare the contents of the files of the same size.
        */
        if (files == null) {
            return duplicatesMap;
        }
        // Limits content comparison to files of the same length, since files of different lengths
        // cannot be equal.
        HashMap<Long, ArrayList<File>> fileSizeStackMap = findDuplicatesBySize(type, files);
        ArrayList<Long> sizeKeys = new ArrayList<>(fileSizeStackMap.keySet());
        for (int i = 0; i < sizeKeys.size(); i++) {
            ArrayList<File> fileArrayForSameSize = fileSizeStackMap.get(sizeKeys.get(i));
            int arrlength = fileArrayForSameSize.size();
            // Compares each ordered pair, so both (j, k) and (k, j) run. This lets each file in a
            // matching pair be added as matchedFile, which needs about n×(n−1) comparisons per
            // bucket.
            for (int j = 0; j < arrlength; j++) {
                for (int k = 0; k < arrlength; k++) {
                    try {
                        if (j == k) {
                            continue;
                        }
                        if (j < arrlength && k < arrlength) {
                        } else {
                            continue;
                        }

                        if (contentEquals(fileArrayForSameSize.get(j), fileArrayForSameSize.get(k))) {
                            File matchedFile = fileArrayForSameSize.get(j);
                            // One group per content: files of the same size with other content get their own
                            long group = duplicatesMap.size();
                            for (Long key : duplicatesMap.keySet()) {
                                if (duplicatesMap.get(key).contains(matchedFile) || duplicatesMap.get(key).contains(fileArrayForSameSize.get(k))) {
                                    group = key;
                                }
                            }
                            // Example: A equals B, and C is the same size but differs. (A,B)
                            // creates group 0 with A, and (B,A) finds A there and adds B, giving
                            // {0: [A, B]}; C joins no group.
                            if (duplicatesMap.containsKey(group)) {
                                ArrayList<File> contentSameSizedFilesArray = duplicatesMap.get(group);
                                // The contains check stops a file from being added to a group more
                                // than once as other pairs match it.
                                if (!contentSameSizedFilesArray.contains(matchedFile)) {
                                    contentSameSizedFilesArray.add(matchedFile);
                                }
                            } else {
                                ArrayList<File> contentSameSizedFilesArray = new ArrayList<>();
                                contentSameSizedFilesArray.add(matchedFile);
                                duplicatesMap.put(group, contentSameSizedFilesArray);
                            }

                        }
                    } catch (Exception e) {
                        LogHelper.logE(TAG, "Looking for duplicates: " + e.getLocalizedMessage());
                    }
                }
            }
        }
        return duplicatesMap;
    }


    /**
     * Returns true for files of the same length that match. Files over 3000 bytes are compared on
     * three 512-byte samples, and smaller ones byte for byte through commons-io. A missing file
     * gives false.
     */
    private boolean contentEquals(File file1, File file2) throws IOException {
        InputStream input1 = null;
        InputStream input2 = null;

        if (!file1.exists()) {
            return false;
        }
        if (!file2.exists()) {
            return false;
        }
        // A length mismatch ends the check before any file is opened.
        if (file1.length() != file2.length()) {
            return false;
        }

        if (file1.length() > 3000) {
            // Large files: compare sampled 512-byte blocks only
            try {
                if (file1.exists()) {

                    input1 = new FileInputStream(file1);
                    input2 = new FileInputStream(file2);

                    try {
                        byte[] data1 = new byte[512];
                        byte[] data2 = new byte[512];


                        IOUtils.read(input1, data1, 0, 512);
                        String str1Initial = new String(data1, StandardCharsets.ISO_8859_1);
                        // After the first 512 bytes, skipping len/2−768 puts the next read at
                        // len/2−256, centred on the middle. Example: a 4000-byte file reads 0–511,
                        // skips 1232, then reads 1744–2255.
                        IOUtils.skip(input1, (file1.length() / 2) - ((data1.length / 2)) - 512);
                        data1 = new byte[512];
                        IOUtils.read(input1, data1, 0, 512);
                        String str1Middle = new String(data1, StandardCharsets.ISO_8859_1);
                        // This skip is len/2−768 as well, landing on len−512, so the last read
                        // covers the final 512 bytes. For 4000 bytes: 2256+1232 = 3488, reads
                        // 3488–3999.
                        IOUtils.skip(input1, (file1.length() - 512) - (file1.length() / 2) - ((data1.length / 2)));
                        data1 = new byte[512];
                        IOUtils.read(input1, data1, 0, 512);
                        String str1Last = new String(data1, StandardCharsets.ISO_8859_1);


                        IOUtils.read(input2, data2, 0, 512);
                        String str2Initial = new String(data2, StandardCharsets.ISO_8859_1);
                        IOUtils.skip(input2, (file2.length() / 2) - ((data2.length / 2)) - 512);
                        data2 = new byte[512];
                        IOUtils.read(input2, data2, 0, 512);
                        String str2Middle = new String(data2, StandardCharsets.ISO_8859_1);
                        IOUtils.skip(input2, (file2.length() - 512) - (file2.length() / 2) - ((data2.length / 2)));
                        data2 = new byte[512];
                        IOUtils.read(input2, data2, 0, 512);
                        String str2Last = new String(data2, StandardCharsets.ISO_8859_1);


                        // ISO-8859-1 maps each byte to one char, so comparing these strings
                        // matches comparing the raw sample bytes.
                        if (str1Initial.equals(str2Initial) && str1Middle.equals(str2Middle) && str1Last.equals(str2Last)) {
                            LogHelper.logD(TAG, "Files are equal");
                            return true;
                        } else {
                            LogHelper.logD(TAG, "Files are not equal");

                            input1.close();
                            input2.close();
                            return false;
                        }

                    } catch (IOException e) {
                        LogHelper.logE("fd", "IOException: " + e.getLocalizedMessage());
                    } finally {
                        // The streams close on every path; an IOException during sampling is
                        // logged and ends in the final false.
                        input1.close();
                        input2.close();
                    }
                }
            } catch (FileNotFoundException e) {
                LogHelper.logE(TAG, "File not found: " + e.getLocalizedMessage());
                return false;
            }
        } else {
            try {
                // Files of 3000 bytes or less are compared in full; a read error counts as not
                // equal.
                return FileUtils.contentEquals(file1, file2);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Search modes dispatched by findDuplicates.
     */
    private enum FindDuplicatesBy {
        NAME, SIZE, EXACT
    }

}
