/*
 * Lets callers fetch duplicate results for a file type, and delete chosen duplicates while naming
 * the files that are kept.
 */
package com.lannevo.duplicatephotos.listeners;

import java.io.File;
import java.util.ArrayList;

public interface DuplicateResultsListener {
    ArrayList<Object> getDuplicateResults(String selectedType);
    void deleteDuplicateFile(String selectedType, ArrayList<File> list_duplicates, ArrayList<File> keptFiles);
}
