/*
 * Shows an animated scanning screen and, once the page becomes visible, runs a background
 * duplicate scan for the categories chosen on an earlier page. The host activity must implement
 * both PageChangeListener and CollectRequiredDataListener. It supplies the toolbar, the selected
 * items, the per-extension duplicates and page changes. A plain thread fills a shared
 * DuplicateResults through a thread pool and waits for the pool to terminate. It then posts either
 * a reset to page 0, if stop was pressed, or showResults to the UI thread. showResults hands the
 * results to DuplicateResultsManager, opens the results activity with request code 1, and returns
 * the pager to page 0.
 */
package com.lannevo.duplicatephotos.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.helpers.LogHelper;
import com.lannevo.duplicatephotos.listeners.CollectRequiredDataListener;
import com.lannevo.duplicatephotos.listeners.PageChangeListener;
import com.lannevo.duplicatephotos.managers.DuplicateResultsManager;
import com.lannevo.duplicatephotos.models.DuplicateResults;
import com.lannevo.duplicatephotos.views.activities.DuplicateResultsActivity;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScanningFragment extends Fragment {

    private static final String TAG = "ScanningFragment";
    /**
     * The host activity seen as a PageChangeListener; it stays null if the cast in onAttach fails,
     * so every use is null-checked.
     */
    private PageChangeListener listener;
    private CollectRequiredDataListener collectDataListener;
    @BindView(R.id.scanner)
    ImageView scanner;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.stopScanning)
    AppCompatButton stopScanning;
    @BindView(R.id.all_icon)
    ImageView all_icon;
    @BindView(R.id.all_icon1)
    ImageView all_icon1;
    @BindView(R.id.dotLeftBottom)
    ImageView dotLeftBottom;
    @BindView(R.id.dotLeftTop)
    ImageView dotLeftTop;
    @BindView(R.id.dotRightBottom)
    ImageView dotRightBottom;
    @BindView(R.id.dotRightTop)
    ImageView dotRightTop;
    private DuplicateResults duplicateResults;
    private Unbinder unbinder;
    private Menu menu;
    private String title = null;
    /**
     * Category indices taken from the host when the page becomes visible; index 0 enqueues the
     * image worker.
     */
    private ArrayList<Integer> selectedItems;
    /**
     * Volatile because the scan thread creates the pool while the stop button reads it on the UI
     * thread.
     */
    private volatile ThreadPoolExecutor threadPoolExecutor;
    /**
     * Set on the UI thread by the stop button and read, then reset, by the scan thread after the
     * pool terminates.
     */
    private volatile boolean isScanningStopped = false;

    public ScanningFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the first cast fails, neither listener is set; if only the second fails, listener is
        // set and collectDataListener stays null.
        try {
            listener = (PageChangeListener) context;
            collectDataListener = (CollectRequiredDataListener) context;
        } catch (ClassCastException e) {
            LogHelper.logE(TAG, context.toString() + " must implement PageChangeListener & CollectRequiredDataListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and can store the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanning, container, false);
        // Setting even a null listener makes the layout clickable, so taps on this page are
        // consumed instead of reaching views underneath.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any failure while starting the animations is only logged and leaves the screen static.
        try {
            scanner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scanninfanim));

            // Mixed durations of 1000, 2000, 3000 and 3500 ms make the dots and icons pulse out of
            // step.
            alphaAnimation(dotLeftTop, 1000);
            alphaAnimation(dotLeftBottom, 2000);
            alphaAnimation(dotRightTop, 2000);
            alphaAnimation(dotRightBottom, 1000);
            alphaAnimation(all_icon, 3000);
            alphaAnimation(all_icon1, 3500);

        } catch (Exception e) {
            LogHelper.logE(TAG, "Error is setting the X position of scanner: " + e.getLocalizedMessage());
        }
    }

    /**
     * Fades a view between 25% and full opacity over time ms and then back, forever; 1000 ms gives
     * a two-second pulse.
     */
    public void alphaAnimation(View v, int time) {
        AlphaAnimation animation = new AlphaAnimation(0.25f, 1.0f);
        animation.setDuration(time);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        v.startAnimation(animation);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each call with true starts a new scan thread, so the pager's visibility callbacks
        // control when scanning begins.
        if (isVisibleToUser) {
            try {
                if (listener != null) {
                    Toolbar toolbar = listener.getToolbar();
                    // The current title is read before the toolbar is cleared; reversing these two
                    // lines would store an empty title.
                    title = toolbar.getTitle().toString();
                    toolbar.setTitle("");
                    listener.getToolbarText().setText(R.string.scanning_files);
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    if (listener != null) {
                        selectedItems = listener.getSelectedItems();
                    }
                    // findDuplicates blocks until the pool finishes, so it runs on its own thread
                    // rather than the UI thread.
                    new Thread(new FindDuplicatesTask()).start();
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "setUserVisibleHint: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.stopScanning)
    public void onStopScanningClicked() {
        if (getActivity() != null) {
            // The flag is set before the pool is stopped, so the scan thread sees it once the pool
            // terminates and resets the page instead of showing results.
            isScanningStopped = true;
            if (threadPoolExecutor != null) {
                // shutdownNow interrupts running workers and drops queued ones, which lets
                // isTerminated become true sooner.
                threadPoolExecutor.shutdownNow();
            }
            if (listener != null) {
                listener.onPageChanged(0, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in showResults; on RESULT_OK the
        // host is asked to collect its data again.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (collectDataListener != null)
                        collectDataListener.collectRequiredData();
                }
                break;
        }
    }

    class ShowResultsTask implements Runnable {

        @Override
        public void run() {showResults();
        }
    }

    class ResetPageTask implements Runnable {

        @Override
        public void run() {
            if (listener != null) {
                listener.onPageChanged(0, null);
            }
        }
    }

    /**
     * Routes a click to the same handler as the bound stop button.
     */
    class StopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {onStopScanningClicked();
        }
    }

    class FindDuplicatesTask implements Runnable {

        @Override
        public void run() {
            // getActivity() must be non-null here; the posted runnable does nothing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            findDuplicates();
        }
    }

    private void findDuplicates() {
        // A fresh results object is used for each scan and shared with every worker.
        duplicateResults = new DuplicateResults();
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // With no selected items, no pool is built and no page change is posted.
        if (selectedItems != null) {
            if(selectedItems.contains(0))
               workQueue.add(new WorkerThread(getString(R.string.images),listener,duplicateResults));

            // The pool has 8 core threads, all prestarted, and a 2-second keep-alive; queued tasks
            // are taken from workQueue.
            threadPoolExecutor = new ThreadPoolExecutor(8,
                    8, 2L,
                    TimeUnit.SECONDS, workQueue);
            // Start all core threads, then stop accepting work and wait for the queue to drain
            threadPoolExecutor.prestartAllCoreThreads();
            // After shutdown, the tasks already queued still run, but none can be added.
            threadPoolExecutor.shutdown();
            // The loop polls without sleeping until every worker has finished or been cancelled.
            // With an empty queue, it ends almost at once and shows empty results.
            while (true) {
                if (threadPoolExecutor.isTerminated()) {
                    // Without an activity, nothing is posted and the flag is left as it is.
                    if (getActivity() != null) {
                        if (isScanningStopped) {
                            getActivity().runOnUiThread(new ResetPageTask());
                        } else {
                            getActivity().runOnUiThread(new ShowResultsTask());
                        }
                        // The flag is cleared so the next scan starts in the normal,
                        // showing-results state.
                        isScanningStopped = false;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills one category's slots in the shared DuplicateResults by asking the host for duplicates
     * per file extension.
     */
    private class WorkerThread implements Runnable {

        public String category;
        private DuplicateResults duplicateResults;
        private PageChangeListener listener;

        WorkerThread(String category, PageChangeListener listener, DuplicateResults duplicateResults) {
            this.category = category;
            this.listener = listener;
            this.duplicateResults = duplicateResults;
        }

        @Override
        public void run() {
            LogHelper.logD(TAG, "Thread started: " + category);
            if (listener != null) {
                // Only a category equal to "Images" fills the jpg, jpeg, png, bmp and gif slots;
                // any other value just logs start and finish.
                if (category.equals("Images")) {
                    duplicateResults.setJpg(listener.getDuplicates("jpg"));
                    duplicateResults.setJpeg(listener.getDuplicates("jpeg"));
                    duplicateResults.setPng(listener.getDuplicates("png"));
                    duplicateResults.setBmp(listener.getDuplicates("bmp"));
                    duplicateResults.setGif(listener.getDuplicates("gif"));
                }
            }
            LogHelper.logD(TAG, "Thread completed: " + category);
        }
    }

    public void showResults() {

        // The results go through the singleton manager rather than the intent, so they must be
        // stored before the activity starts.
        DuplicateResultsManager.getInstance().setDuplicateResults(duplicateResults);
        Intent intent = new Intent(getContext(), DuplicateResultsActivity.class);
        intent.putIntegerArrayListExtra(getString(R.string.selectedItems), selectedItems);
        startActivityForResult(intent, 1);

         // The pager returns to page 0 right after the results activity is launched, without
         // waiting for its reply.
         if (listener != null) {
                        listener.onPageChanged(0, null);
                    }

    }
}
