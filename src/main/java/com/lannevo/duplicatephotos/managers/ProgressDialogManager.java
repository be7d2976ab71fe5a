/*
 * A shared single instance that shows either a counting progress dialog with a cancel button or a
 * plain indeterminate spinner, and hides whichever of them was shown last. A worker reports each
 * finished step through setProgress and reads getFlag to learn whether the user pressed cancel.
 * Both flag accessors are synchronized, so a change made on the UI thread is seen by a reader on
 * another thread. The counting showProgressDialog must run before setProgress, because setProgress
 * uses the views that it finds.
 */
package com.lannevo.duplicatephotos.managers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lannevo.duplicatephotos.R;

public class ProgressDialogManager {
    private static ProgressDialogManager manager = null;
    private ProgressDialog progressDialog;
    private NumberProgressBar progressBar;
    private TextView progressText;
    private Button cancel_button;
    /**
     * Set to true by the cancel button; nothing in this class sets it back to false, so it stays
     * raised until setFlag(false) is called or setInstanceNull lets a fresh manager be built.
     */
    boolean flag;
    /**
     * Used as both the bar maximum and the right-hand side of the "done/total" text.
     */
    int total = 0;

    private ProgressDialogManager() {

    }

    public static ProgressDialogManager getInstance() {
        if (manager == null) {
            manager = new ProgressDialogManager();
        }
        return manager;
    }

    /**
     * Drops the static reference, so the next getInstance builds a new manager with flag false and
     * total 0; any dialog this object is showing stays up until it is hidden.
     */
    public void setInstanceNull() {
        manager = null;
    }

    public void showProgressDialog(Context context, String message, boolean cancelable, int total, Drawable drawable, int textColor) {
        // Any exception while building the dialog is printed and swallowed, so the caller gets no
        // signal that the dialog failed to appear.
        try {
            this.total = total;
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets only the custom layout's own shapes show.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.show();
            // The custom layout replaces the dialog content after show(); each findViewById below
            // depends on this content already being set.
            progressDialog.setContentView(R.layout.progress_dialog_layout);
            progressText = progressDialog.findViewById(R.id.progress);
            progressBar = progressDialog.findViewById(R.id.number_progress_bar);
            RelativeLayout relativeLayout = progressDialog.findViewById(R.id.header_delete);
            relativeLayout.setBackground(drawable);
            progressBar.setMax(total);
            progressText.setText("0/" + total);
            cancel_button = progressDialog.findViewById(R.id.cancel_button);
            cancel_button.setTextColor(textColor);
            // Cancel only raises the flag and does not dismiss the dialog, leaving the dismissal
            // to whoever reads getFlag.
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFlag(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized void setFlag(boolean flag) {
        this.flag = flag;
    }

    public synchronized boolean getFlag() {
        return flag;
    }

    /**
     * position is zero-based: with total 10, setProgress(0) shows 1/10 and setProgress(9) shows
     * 10/10; these are view updates, so call it on the UI thread.
     */
    public void setProgress(int position) {
        progressBar.setProgress(position + 1);
        progressText.setText((position + 1) + "/" + total);
    }

    /**
     * Plain indeterminate spinner that shows the message; it replaces progressDialog, so
     * hideProgressDialog afterwards dismisses this spinner.
     */
    public void showProgressDialog(Context context, String message, boolean cancelable) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or the last one is no longer showing.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
