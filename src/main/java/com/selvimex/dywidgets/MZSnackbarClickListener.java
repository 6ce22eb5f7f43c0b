package com.selvimex.dywidgets;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Told when the action of a snackbar shown by MZSnackbar is tapped.
 */
public interface MZSnackbarClickListener {

    void onClick(View v, Snackbar snackbar);
}
