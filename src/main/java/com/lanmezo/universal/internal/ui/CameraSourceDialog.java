/*
 * Asks the user in an alert dialog whether to allow a front or rear camera source, and reports the
 * answer to the host. newInstance stores the source in the fragment arguments. onCreateDialog
 * reads it back to pick the title and wire the buttons, and each button calls onSourceChosen with
 * true or false on the listener taken from the attached context.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmezo.universal.R;

import net.midanex.sdk.VideoModule;

public class CameraSourceDialog extends BaseDialogFragment {

    private static final String TAG = "c";

    public static final String SOURCE_ARG = TAG + ".source";

    private CameraSourceListener listener;

    @Override
    protected void onAttachToContext(Context context) {
        // Only a host implementing CameraSourceListener receives answers; with any other host the
        // buttons just close the dialog.
        if (context instanceof CameraSourceListener) {
            this.listener = (CameraSourceListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final VideoModule.CameraSource source = getArguments().getParcelable(SOURCE_ARG);
        // Without a source in the arguments no dialog is built.
        if (source == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(source.isFront()
                                 ? R.string.universal_dialog_camera_front
                                 : R.string.universal_dialog_camera_rear)

               .setPositiveButton(R.string.universal_dialog_accept, new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       if (listener != null) {
                           listener.onSourceChosen(source, true);
                       }
                   }
               })

               .setNegativeButton(R.string.universal_dialog_deny, new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       if (listener != null) {
                           listener.onSourceChosen(source, false);
                       }
                   }
               });
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so a late click cannot reach a host that is gone.
        listener = null;
    }

    public static void showFor(FragmentManager fragmentManager, VideoModule.CameraSource source) {

        // The tag lookup keeps at most one such dialog added through this method; a second call
        // while one exists is ignored, even for another source.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(newInstance(source), TAG);
            // Allows the commit after the host has saved its state, at the cost of the dialog
            // possibly being lost when that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public static CameraSourceDialog newInstance(VideoModule.CameraSource source) {
        CameraSourceDialog dialog = new CameraSourceDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SOURCE_ARG, source);
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface CameraSourceListener {

        void onSourceChosen(VideoModule.CameraSource source, boolean allowed);

    }
}
