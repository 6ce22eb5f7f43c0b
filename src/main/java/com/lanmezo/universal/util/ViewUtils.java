package com.lanmezo.universal.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View helpers: hit tests on screen coordinates and short names of views for the logs.
 */
public final class ViewUtils {

    private ViewUtils() {}

    /**
     * Whether the raw screen point (x, y) falls on the view, which must be shown. hitRect and
     * hitLocation are scratch objects the caller reuses.
     */
    public static boolean isHit(@Nullable View view, int x, int y, @NonNull Rect hitRect, @NonNull int[] hitLocation) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown()) return false;
        view.getLocationOnScreen(hitLocation);
        hitRect.set(hitLocation[0], hitLocation[1], hitLocation[0] + view.getWidth(), hitLocation[1] + view.getHeight());
        return hitRect.contains(x, y);
    }

    /** "ClassName@hash" of a view. */
    @NonNull
    public static String whoami(@NonNull Object view) {
        return view.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }
}
