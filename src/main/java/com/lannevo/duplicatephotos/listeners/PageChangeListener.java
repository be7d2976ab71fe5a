/*
 * Host callbacks for paged screens: report page changes with the checked positions, expose or hide
 * the toolbar and its text, return the selected items, and look up duplicate groups for a selected
 * type.
 */
package com.lannevo.duplicatephotos.listeners;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public interface PageChangeListener {
    void onPageChanged(int p, ArrayList<Integer> list_checked);
    Toolbar getToolbar();
    void hideToolbar(boolean hide);
    ArrayList<Integer> getSelectedItems();
    TextView getToolbarText();
    HashMap<Long, ArrayList<File>> getDuplicates(String selectedItem);
}
