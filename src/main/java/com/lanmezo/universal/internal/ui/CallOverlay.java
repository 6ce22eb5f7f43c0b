package com.lanmezo.universal.internal.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.view.CallOverlayConsumerView;

/**
 * The floating view of the remote video shown over other apps while a call goes on and no call
 * screen is in front. Tapping it brings the call screen back; it can be dragged. Without the
 * permission to draw over other apps, a notification asks for it instead.
 */
public final class CallOverlay {

    private static final long MOVE_DURATION_MS = 250L;

    @Nullable
    private static CallOverlay instance;

    @NonNull
    final Context context;
    @NonNull
    final WindowManager windowManager;
    /** A full-screen, untouchable window giving the bounds the call view moves within. */
    @Nullable
    View rootView;
    @Nullable
    View callView;
    boolean isShown;

    private CallOverlay(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Creates the overlay once and starts following the activities of the application.
     */
    @NonNull
    public static synchronized CallOverlay instance(@NonNull Context context) {
        if (instance == null) {
            instance = new CallOverlay(context);
            if (instance.context instanceof Application) {
                ((Application) instance.context).registerActivityLifecycleCallbacks(new CallOverlayLifecycleCallbacks());
            }
        }
        return instance;
    }

    static void show(@NonNull Activity activity) {
        final CallOverlay overlay = instance;
        if (overlay != null) overlay.show();
    }

    static void hide(@NonNull Activity activity) {
        final CallOverlay overlay = instance;
        if (overlay != null) overlay.hide();
    }

    /** The value kept within [min, max]. */
    static int minMax(int min, int value, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    private void show() {
        if (isShown) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            UniversalNotification.OVERLAY_PERMISSION_REQUIRED.show(context);
            return;
        }
        final WindowManager.LayoutParams rootParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        rootView = new FrameLayout(context);
        windowManager.addView(rootView, rootParams);

        final CallOverlayConsumerView consumer = new CallOverlayConsumerView(context);
        final WindowManager.LayoutParams callParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        callParams.gravity = Gravity.CENTER;
        consumer.setOnTouchListener(new DragTouchListener(this));
        consumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallActivity.start2(context);
            }
        });
        callView = consumer;
        windowManager.addView(consumer, callParams);
        isShown = true;
    }

    private void hide() {
        if (!isShown) return;
        isShown = false;
        if (callView != null) windowManager.removeViewImmediate(callView);
        if (rootView != null) windowManager.removeViewImmediate(rootView);
        callView = null;
        rootView = null;
        UniversalNotification.OVERLAY_PERMISSION_REQUIRED.cancel(context);
    }

    /**
     * Moves the call view to the position, kept within the root's bounds; animated or at once.
     * Unless forced, a view already there is left as it is.
     */
    void moveCallViewTo(float targetX, float targetY, boolean animate, boolean force) {
        final View view = callView;
        final View root = rootView;
        if (view == null || root == null || !isShown) return;
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        final int deltaX = (root.getWidth() - view.getWidth()) / 2;
        final int deltaY = (root.getHeight() - view.getHeight()) / 2;
        final int x = minMax(-deltaX, (int) targetX, deltaX);
        final int y = minMax(-deltaY, (int) targetY, deltaY);
        if (!force && params.x == x && params.y == y) return;
        if (animate) {
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(MOVE_DURATION_MS);
            animator.addUpdateListener(new PositionAnimatorUpdateListener(this, params, params.x, x, params.y, y));
            animator.start();
        } else {
            params.x = x;
            params.y = y;
            windowManager.updateViewLayout(view, params);
        }
    }
}
