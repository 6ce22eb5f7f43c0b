package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

/**
 * How the call's video views are laid out: whether the remote video fills the screen behind the
 * system bars, whether thumbnails float over it with an elevation, and the thumbnail size and
 * margin.
 */
public class VideoViewConfig {

    /** The remote video takes the whole screen, under the system bars. */
    public final boolean fullscreen;
    /** Thumbnails float over the remote video (rounded, with an elevation). */
    public final boolean floatingThumbnails;
    /** Thumbnail size, in pixels (the longest side). */
    public final int thumbnailSize;
    /** Margin of the thumbnails to the screen's edges, in pixels. */
    public final int thumbnailMargin;

    public VideoViewConfig(@NonNull Context context, boolean fullscreen, boolean floatingThumbnails) {
        this.fullscreen = fullscreen;
        this.floatingThumbnails = floatingThumbnails;
        final Resources res = context.getResources();
        final float density = res.getDisplayMetrics().density;
        this.thumbnailSize = Math.round(120 * density);
        this.thumbnailMargin = Math.round(8 * density);
    }
}
