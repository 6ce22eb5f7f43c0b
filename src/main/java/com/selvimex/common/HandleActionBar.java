package com.selvimex.common;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of the host activity's custom action bar (title and search box) so that screens
 * can change them.
 */
public class HandleActionBar {
    private static final HandleActionBar instance = new HandleActionBar();
    private TextView actionBarTitleTextView;
    private View searchView;

    private HandleActionBar() {
    }

    public static HandleActionBar getInstance() {
        return instance;
    }

    public void setActionBarTitleTextView(TextView actionBarTitleTextView) {
        this.actionBarTitleTextView = actionBarTitleTextView;
    }

    public void setSearchView(View searchView) {
        this.searchView = searchView;
    }
}
