package com.lanmezo.universal.internal.ui;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the SDK's dialogs: {@link #onAttachToContext(Context)} is called once the dialog is
 * attached, whatever the Android version's onAttach form.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Called when attached to its host; subclasses pick up their listener here.
     */
    protected void onAttachToContext(Context context) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }
}
