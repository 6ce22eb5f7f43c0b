/*
 * Mutable per-call state kept in public fields with no accessors; a Session builds one when it is
 * constructed and holds it in a final field, so other code reads and flips these flags directly on
 * that shared instance.
 */
package com.lanmezo.universal.model;

import android.location.Location;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.lanmezo.universal.ar.ArConfig;
import com.lanmezo.universal.internal.proposition.Proposition;
import com.lanmezo.universal.internal.ui.ShareContentType;

public class CallParameters {
    /**
     * Starts true, but Session's constructor overwrites it with the usecase's answer right away.
     */
    public boolean allowUsbCamera = true;
    public boolean showCollimator;
    public boolean isSharePromptDisplayed;
    public boolean isSharePictureGalleryDisplayed;
    public boolean isShareVideoGalleryDisplayed;
    public boolean isShareViewFinderDisplayed;
    public boolean isPendingScreencastRequest;
    public boolean isPendingLocationRequest;
    public boolean restartVideoAfterPicture;
    public boolean videoStopPending;
    public boolean hasRequestedHangup;

    @Nullable
    public VideoPlayer videoPlayer;

    public Uri screenshareContentUri;
    public String screenshareWebUrl;
    @Nullable
    public ShareContentType screenshareProducerMode;
    @Nullable
    public Location lastLocation;
    @Nullable
    public ArConfig ar;
    @Nullable
    public Proposition pendingProposition;

    public static class VideoPlayer {
        @Nullable
        public Uri uri;
        public boolean paused;
        public int seek;
    }
}
