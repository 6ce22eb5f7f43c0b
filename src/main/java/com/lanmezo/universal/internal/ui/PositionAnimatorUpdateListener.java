/*
 * Moves the overlay's call view along a straight line between two window positions as a
 * ValueAnimator runs, writing each interpolated point into the shared layout params.
 */
package com.lanmezo.universal.internal.ui;

import android.animation.ValueAnimator;
import android.view.WindowManager;

class PositionAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private WindowManager.LayoutParams params;
    private int startX;
    private int endX;
    private int startY;
    private int endY;
    final CallOverlay overlay;

    PositionAnimatorUpdateListener(CallOverlay overlay, WindowManager.LayoutParams params, int startX, int endX, int startY, int endY) {
        this.overlay = overlay;
        this.params = params;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (overlay.callView != null && overlay.isShown) {
            float ratio = animation.getAnimatedFraction();
            // Linear interpolation: a start of 0, an end of 200 and a fraction of 0.25 give 50.
            params.x = (int) (startX * (1f - ratio) + endX * ratio);
            params.y = (int) (startY * (1f - ratio) + endY * ratio);
            overlay.windowManager.updateViewLayout(overlay.callView, params);
        } else {
            animation.cancel();
        }
    }
}
