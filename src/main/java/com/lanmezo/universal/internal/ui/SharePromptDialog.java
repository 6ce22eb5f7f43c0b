/*
 * Shows a list dialog offering a camera picture, a gallery picture or a gallery video, and
 * forwards the choice to the hosting activity if it implements SharePromptListener. Picking an
 * item calls the matching method, and cancelling with back or an outside touch calls onDismissed.
 * The listener is taken on attach and cleared on detach.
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
 * Asks what to share: a photo taken now, a picture from the gallery, or a video from the gallery;
 * closing it without a choice is reported too.
 */
public class SharePromptDialog extends BaseDialogFragment {

    public interface SharePromptListener {
        void onCameraPictureSelected();

        void onGalleryPictureSelected();

        void onVideoGallerySelected();

        /** The dialog was closed without a choice. */
        void onDismissed();
    }

    /**
     * This is the fragment tag that show uses to avoid adding a second dialog.
     */
    private static final String TAG = "universal_share_prompt";

    @Nullable
    private SharePromptListener listener;

    public static void show(@NonNull FragmentManager fragmentManager) {
        // Nothing is added when a dialog with this tag is already in the manager.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(new SharePromptDialog(), TAG);
            // This commit is allowed even after the activity saved its state, and such a dialog
            // may be lost when the activity is recreated.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onAttachToContext(Context context) {
        // A host that does not implement the interface gets no callbacks, and a choice then only
        // closes the dialog.
        if (context instanceof SharePromptListener) {
            listener = (SharePromptListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of these items defines the indexes the click listener below switches on.
        final CharSequence[] items = {
                getText(R.string.universal_share_prompt_camera),
                getText(R.string.universal_share_prompt_gallery),
                getText(R.string.universal_share_prompt_video)
        };
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.universal_share_prompt_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null) return;
                        // Index 0 is the camera and 1 the picture gallery. Any other index, which
                        // with three items can only be 2, is the video gallery.
                        switch (which) {
                            case 0:
                                listener.onCameraPictureSelected();
                                break;
                            case 1:
                                listener.onGalleryPictureSelected();
                                break;
                            default:
                                listener.onVideoGallerySelected();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onDismissed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener drops the activity reference once the fragment is detached.
        listener = null;
    }
}
