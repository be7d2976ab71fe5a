/*
 * Process-wide holder for one DuplicateResults object, so screens can share scan results without
 * passing them around; the manager is created on the first getInstance call.
 */
package com.lannevo.duplicatephotos.managers;

import com.lannevo.duplicatephotos.models.DuplicateResults;

public class DuplicateResultsManager {

    private static DuplicateResultsManager manager = null;
    /**
     * Stays null until setDuplicateResults is called, and getDuplicateResults returns that null.
     */
    private DuplicateResults duplicateResults;

    private DuplicateResultsManager() {
    }

    public static DuplicateResultsManager getInstance() {
        if (manager == null) {
            manager = new DuplicateResultsManager();
        }
        return manager;
    }

    public DuplicateResults getDuplicateResults() {
        return duplicateResults;
    }

    public void setDuplicateResults(DuplicateResults duplicateResults) {
        this.duplicateResults = duplicateResults;
    }
}
