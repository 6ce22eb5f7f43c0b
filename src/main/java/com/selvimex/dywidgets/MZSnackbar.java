/*
 * Shows long-duration Material snackbars with custom background, text and action colors. Each
 * public showSnackbar overload takes either a view or an activity, whose currently focused view is
 * used, and shows nothing when that view or the message is null. The overloads with a button also
 * need buttonText. getSnackbar creates the bar, setOnClickListener wires the action to an
 * MZSnackbarClickListener, and customizeSnackbar applies colors and a three-line text limit before
 * show is called.
 */
package com.selvimex.dywidgets;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.selvimex.androidutils.R;

public class MZSnackbar {

    private Snackbar getSnackbar(View view, String msg) {

        if (view == null)
            return null;
        return Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
    }

    /**
     * Any actionColor other than 10000 is passed to setActionTextColor.
     */
    private void customizeSnackbar(Snackbar snackbar, int bgColor, int fontColor, int actionColor) {

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(bgColor);
        TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(fontColor);
        snackbarTextView.setMaxLines(3);

        // Default Action Text Color For Snackbar is the Primary Color

        if (actionColor != 10000)
            snackbar.setActionTextColor(actionColor);
    }

    /**
     * The click is forwarded together with the snackbar itself so the listener can dismiss it;
     * with a null listener the click does nothing here.
     */
    private void setOnClickListener(final Snackbar snackbar, String buttonText, final MZSnackbarClickListener mzSnackbarClickListener) {
        snackbar.setAction(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mzSnackbarClickListener != null)
                    mzSnackbarClickListener.onClick(v, snackbar);
            }
        });

    }

    public void showSnackbar(View coordinatorLayout, String msg, int bgColor, int fontColor) {
        if (coordinatorLayout != null && msg != null) {
            Snackbar snackbar = getSnackbar(coordinatorLayout, msg);
            if (snackbar != null) {
                customizeSnackbar(snackbar, bgColor, fontColor, -10000);
                snackbar.show();
            }
        }
    }



    /**
     * getCurrentFocus returns null when no view has focus; getSnackbar then returns null and
     * nothing is shown.
     */
    public void showSnackbar(AppCompatActivity activity, String msg, int bgColor, int fontColor) {

        if (activity != null && msg != null) {
            Snackbar snackbar = getSnackbar(activity.getCurrentFocus(), msg);
            if (snackbar != null) {
                customizeSnackbar(snackbar, bgColor, fontColor, -10000);
                snackbar.show();
            }
        }
    }

    public void showSnackbar(View coordinatorLayout, String msg, String buttonText, int bgColor, int fontColor, int actionColor, final MZSnackbarClickListener mzSnackbarClickListener) {
        if (coordinatorLayout != null && msg != null && buttonText != null) {
            Snackbar snackbar = getSnackbar(coordinatorLayout, msg);
            if (snackbar != null) {
                setOnClickListener(snackbar, buttonText, mzSnackbarClickListener);
                customizeSnackbar(snackbar, bgColor, fontColor, actionColor);
                snackbar.show();
            }
        }
    }

    public void showSnackbar(AppCompatActivity activity, String msg, String buttonText, int bgColor, int fontColor, int actionColor, final MZSnackbarClickListener mzSnackbarClickListener) {

        if (activity != null && msg != null && buttonText != null) {
            Snackbar snackbar = getSnackbar(activity.getCurrentFocus(), msg);
            if (snackbar != null) {
                setOnClickListener(snackbar, buttonText, mzSnackbarClickListener);
                customizeSnackbar(snackbar, bgColor, fontColor, actionColor);
                snackbar.show();
            }
        }
    }



    /**
     * Shows text with a one-character action button whose click dismisses the bar if it is still
     * shown. The background is the bottom bar color, and the text and action are white; a null
     * view or text shows nothing.
     */
    public void showToolTip(AppCompatActivity activity,View view,String text){
        showSnackbar(
                view,
                text,
                "\u24e7",
                activity.getResources().getColor(R.color.bottom_bar_bg_color),
                Color.WHITE,
                Color.WHITE,
                new MZSnackbarClickListener() {
            @Override
            public void onClick(View v, Snackbar snackbar) {
                if (snackbar.isShown()){
                    snackbar.dismiss();
                }
            }
        });
    }
}
