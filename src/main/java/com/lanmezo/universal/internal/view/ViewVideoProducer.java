/*
 * Extends the SDK's VideoProducer with pause, resume, a paused check, an optional preview size and
 * the stats overlay.
 */
package com.lanmezo.universal.internal.view;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.VideoProducer;

public interface ViewVideoProducer extends VideoProducer {
    void pause();
    void resume();
    @Nullable
    Point getPreviewSize();
    boolean isPaused();
    @NonNull
    StatsOverlay statsOverlay();
}
