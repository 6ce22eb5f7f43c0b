/*
 * Switches an activity's system bars between shown and hidden by setting visibility flags on its
 * window's decor view, and keeps its own showing flag, which starts true. show, hide and toggle
 * act at once; delayHide posts one hide on a main-thread handler. Every show, hide or delayHide
 * first removes a pending hide, so at most one is queued. The listener hears only real changes of
 * the showing flag.
 */
package com.lanmezo.universal.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows and hides the system bars of an activity. Levels: 0 low profile, 1 hide the status
 * bar, 2 hide status and navigation bars, 3 immersive (sticky). The listener hears each change.
 */
public class SystemUiHelper {

    public static final int LEVEL_LOW_PROFILE = 0;
    public static final int LEVEL_HIDE_STATUS_BAR = 1;
    public static final int LEVEL_LEAN_BACK = 2;
    public static final int LEVEL_IMMERSIVE = 3;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    @NonNull
    private final Activity activity;
    /**
     * Picks the hide flags in hideFlags; values other than 1 to 3 fall back to low profile.
     */
    private final int level;
    /**
     * Extra flags added to both the shown and the hidden state.
     */
    private final int flags;
    @Nullable
    private final OnVisibilityChangeListener listener;
    /**
     * Bound to the main looper, so a delayed hide runs on the UI thread whichever thread posted
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing = true;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SystemUiHelper(@NonNull Activity activity, int level, int flags, @Nullable OnVisibilityChangeListener listener) {
        this.activity = activity;
        this.level = level;
        this.flags = flags;
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        removeQueuedRunnables();
        // Only LAYOUT_STABLE plus the extra flags, which clears any hiding flag set before.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | flags);
        setShowing(true);
    }

    public void hide() {
        removeQueuedRunnables();
        activity.getWindow().getDecorView().setSystemUiVisibility(hideFlags() | flags);
        setShowing(false);
    }

    public void toggle() {
        if (showing) hide();
        else show();
    }

    public void delayHide(long delayMillis) {
        removeQueuedRunnables();
        // E.g. delayHide(3000) then delayHide(1000) leaves only the second, so the bars hide one
        // second after the last call.
        handler.postDelayed(hideRunnable, delayMillis);
    }

    public void removeQueuedRunnables() {
        handler.removeCallbacks(hideRunnable);
    }

    private int hideFlags() {
        // E.g. level 2 yields LAYOUT_STABLE, FULLSCREEN and HIDE_NAVIGATION; the low-profile
        // default carries no LAYOUT_STABLE.
        switch (level) {
            case LEVEL_IMMERSIVE:
                return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            case LEVEL_LEAN_BACK:
                return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            case LEVEL_HIDE_STATUS_BAR:
                return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            default:
                return View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
    }

    private void setShowing(boolean visible) {
        // Setting the same state again, such as hide twice, does not notify the listener a second
        // time.
        if (showing == visible) return;
        showing = visible;
        if (listener != null) listener.onVisibilityChange(visible);
    }
}
