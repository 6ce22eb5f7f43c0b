package com.selvimex.common;

import java.util.ArrayList;

/**
 * Callbacks of a catalog (drop-down values) download: started, progress, and the values with the
 * catalog definition they belong to.
 */
public interface GetAsyncTaskListener {
    void OnTaskStarted();

    void OnTaskInProgress(int progress);

    void OnTaskCompleted(ArrayList<DropdownModel> listData, CatalogDefn catalogDefn);
}
