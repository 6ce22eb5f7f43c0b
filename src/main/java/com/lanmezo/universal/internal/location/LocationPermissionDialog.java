/*
 * A dialog fragment that asks the user about location and reports yes or no through
 * LocationPermissionListener. The host context becomes the listener on attach when it implements
 * the interface and is dropped on detach, so clicks with no listener report nothing. Back presses
 * and outside touches are disabled, leaving the two buttons as the only way out. show adds at most
 * one instance, found by TAG, to a fragment manager.
 */
package com.lanmezo.universal.internal.location;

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
import com.lanmezo.universal.internal.ui.BaseDialogFragment;

public class LocationPermissionDialog extends BaseDialogFragment {

    public interface LocationPermissionListener {

        void onPermissionResult(boolean allowed);
    }

    public static LocationPermissionDialog newInstance() {
        return new LocationPermissionDialog();
    }

    private static final String TAG = "a";
    @Nullable
    private LocationPermissionListener listener;

    /**
     * The tag lookup keeps a second dialog from being added while one is present;
     * commitAllowingStateLoss lets the add run after the host has saved its state, when that add
     * may not be restored.
     */
    public static void show(@NonNull FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            LocationPermissionDialog fragment = newInstance();
            ft.add(fragment, TAG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onAttachToContext(Context context) {
        // A context that does not implement the interface leaves listener null, and both buttons
        // then only close the dialog.
        if (context instanceof LocationPermissionDialog.LocationPermissionListener) {
            listener = (LocationPermissionListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.universal_location_request)
                .setPositiveButton(R.string.universal_location_request_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPermissionResult(true);
                        }
                    }
                })
                .setNegativeButton(R.string.universal_location_request_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPermissionResult(false);
                        }
                    }
                })
                .setCancelable(false)
                .create();
        // Cancelability is turned off on the builder, the dialog and the fragment, since
        // DialogFragment applies its own flag to the dialog it shows.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached context and sends it no
        // result.
        listener = null;
    }
}
