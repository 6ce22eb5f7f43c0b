/*
 * Shows a non-cancelable alert asking the user to allow display over other apps, and reports the
 * choice to the hosting activity. The host receives results only if it implements
 * OverlayPermissionListener. The listener is taken on attach and dropped on detach, so a click
 * after detach reports nothing.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmezo.universal.R;

/**
 * Explains why the app must be allowed to display over other apps before the screen can be
 * shared, and lets the user go to that setting or refuse.
 */
public class OverlayPermissionDialog extends BaseDialogFragment {

    public interface OverlayPermissionListener {
        void onPermissionResult2(boolean accepted);
    }

    /**
     * This is the fragment tag that show uses to find an instance already added.
     */
    private static final String TAG = "universal_overlay_permission";

    @Nullable
    private OverlayPermissionListener listener;

    public static void show(@NonNull FragmentManager fragmentManager) {
        // Only one dialog is added. If a fragment with this tag is already present, for example
        // after a second request, nothing happens.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(new OverlayPermissionDialog(), TAG);
            // This commit is allowed even after the activity saved its state, in which case the
            // dialog may be lost if the activity is recreated.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onAttachToContext(Context context) {
        // A host that does not implement the interface gets no listener, and both buttons then
        // only close the dialog.
        if (context instanceof OverlayPermissionListener) {
            listener = (OverlayPermissionListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.universal_overlay_permission_message)
                .setPositiveButton(R.string.universal_overlay_permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onPermissionResult2(true);
                    }
                })
                .setNegativeButton(R.string.universal_overlay_permission_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onPermissionResult2(false);
                    }
                })
                .create();
        // Back presses and outside touches cannot close it, so the dialog ends only through one of
        // the two buttons.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means a detached fragment no longer holds the activity.
        listener = null;
    }
}
