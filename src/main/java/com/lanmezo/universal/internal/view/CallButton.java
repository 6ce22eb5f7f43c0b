/*
 * Defines the fixed set of call control buttons, each with an icon drawable, a primary key and
 * optional alternative keys, and turns them into tinted button views for a CallButtonBar. Buttons
 * are found by key through parse, or from a comma-separated list of ordinals through valuesOf,
 * which reads a table built once from values(). inflate creates the themed view, tags it with its
 * type and makes the bar its click listener. Two constants override it: VIDEO_SOURCE returns null
 * on a local bar with fewer than two cameras, and HANGUP replaces the tint with null.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;

@Keep
public enum CallButton {
    MICRO(R.drawable.universal_icon_call_micro, "local-sound", "remote-sound"),
    VIDEO(R.drawable.universal_icon_call_video, "local-video", "remote-video"),
    VIDEO_SOURCE(R.drawable.universal_icon_call_video_source, "toggle-camera", "local-layout", "remote-layout") {
        @Nullable @Override CallButtonImageView inflate(@NonNull Context context, @NonNull CallButtonBar bar) {
            // On a local bar a camera switch needs at least two cameras, and returning null makes
            // CallButtonBar.inflate leave the button out. The remote bar always gets it.
            return this == VIDEO_SOURCE && !bar.isRemote() && getNumberOfCameras() < 2 ? null : super.inflate(context, bar);
        }
    },
    AUDIO_SOURCE(R.drawable.universal_icon_call_audio_source, "toggle-speaker", "local-speaker"),
    VIDEO_PAUSE_RESUME(R.drawable.universal_icon_call_pause_resume, "remote-pause", "local-pause"),
    SHARE_MEDIA(R.drawable.universal_icon_call_share, "remote-picker", "local-share"),
    FLASH(R.drawable.universal_icon_call_flash, "remote-light", "local-light"),
    ERASE(R.drawable.universal_icon_call_erase, "local-erase", "remote-erase"),
    SHARE_STOP(R.drawable.universal_icon_call_share, "local-share"),
    RECORDING_PAUSE_RESUME(R.drawable.universal_icon_call_recording_pause_resume, "local-record"),
    SHARE_PHOTO(R.drawable.universal_icon_call_share_photo, "remote-photo"),
    SHARE_PICTURE(R.drawable.universal_icon_call_share_picture, "remote-gallery-picture"),
    GEOLOCATION(R.drawable.universal_icon_call_geolocation, "mobile-geoloc"),
    SAVE_MEDIA(R.drawable.universal_icon_call_save_media, "remote-save"),
    SNAPSHOT(R.drawable.universal_icon_call_share_photo, "remote-snapshot"),
    SCREENCAST(R.drawable.universal_icon_call_screencast, "remote-screencast"),
    MESSAGES(R.drawable.universal_icon_call_messaging, "open-chat"),
    HANGUP(R.drawable.universal_icon_call_hangup, "local-hangup") {
        @Nullable @Override CallButtonImageView inflate(@NonNull Context context, @NonNull CallButtonBar bar) {
            final CallButtonImageView v = super.inflate(context, bar);
            // Replaces the tint set by the base inflate with null; the null check only guards the
            // result of super.
            if (v != null) v.setColorFilter((ColorStateList) null);
            return v;
        }
    };

    /**
     * Any exception from the camera query counts as zero cameras, which hides VIDEO_SOURCE on the
     * local bar instead of failing inflation.
     */
    private static int getNumberOfCameras() {
        try {
            return Camera.getNumberOfCameras();
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static String SEPARATOR = ",";
    /**
     * Maps ordinal to constant for valuesOf; it is filled once by an instance initializer of an
     * anonymous SparseArray subclass.
     */
    private static final SparseArray<CallButton> REVERSE_LUT = new SparseArray<CallButton>() {{
        for (final CallButton callButton : CallButton.values()) put(callButton.ordinal(), callButton);
    }};

    /**
     * All primary keys are checked before any alternative key, so a string used as both resolves
     * to the primary owner. For example, "local-share" is an alternative of SHARE_MEDIA but the
     * key of SHARE_STOP, so it returns SHARE_STOP. A null or unknown key returns null.
     */
    @Nullable public static CallButton parse(@Nullable String key) {
        for (final CallButton callButton : CallButton.values()) {
            if (callButton.key.equals(key)) return callButton;
        }
        for (final CallButton callButton : CallButton.values()) {
            final String[] alternativeKeys = callButton.alternativeKeys;
            if (alternativeKeys == null || alternativeKeys.length == 0) continue;
            for (String alternativeKey : alternativeKeys) {
                if (alternativeKey.equals(key)) return callButton;
            }
        }
        return null;
    }

    /**
     * Entries are ordinals, not keys. The result keeps one slot per entry, and a slot stays null
     * when the entry is not a number or no constant has that ordinal: "0,2,x,99" gives MICRO,
     * VIDEO_SOURCE, null, null. Empty or null input gives an empty array.
     */
    @NonNull public static CallButton[] valuesOf(@Nullable String value) {
        if (TextUtils.isEmpty(value)) return new CallButton[0];
        final String[] array = value.split(SEPARATOR);
        if (array.length == 0) return new CallButton[0];
        final CallButton[] callButtons = new CallButton[array.length];
        for (int i = 0; i < array.length; i++) {
            try {
                callButtons[i] = REVERSE_LUT.get(Integer.valueOf(array[i]));
            }
            catch (NumberFormatException e) {
                // Nothing to do.
            }
        }
        return callButtons;
    }

    @Nullable CallButtonImageView inflate(@NonNull Context context, @NonNull CallButtonBar bar) {
        final Context themeContext = new ContextThemeWrapper(context, R.style.universal_Theme);
        // Inflated with the bar as parent for layout params but not attached; the caller adds it.
        final CallButtonImageView v = (CallButtonImageView) LayoutInflater.from(themeContext).inflate(R.layout.universal_view_call_button, bar, false);
        final ColorStateList colorFilter = ContextCompat.getColorStateList(themeContext, R.color.universal_colorCallButtonTint);
        v.setType(this);
        v.setColorFilter(colorFilter);
        // The bar receives the click and forwards it with this button's type to its own listener.
        v.setOnClickListener(bar);
        v.setLongClickable(false);
        return v;
    }

    public final int drawable;
    public final String key;
    /**
     * Never null for the constants declared here, because a varargs call with no extra keys yields
     * an empty array.
     */
    public final String[] alternativeKeys;

    CallButton(int drawable, @NonNull String key, @NonNull String ...alternativeKeys) {
        this.drawable = drawable;
        this.key = key;
        this.alternativeKeys = alternativeKeys;
    }
}
