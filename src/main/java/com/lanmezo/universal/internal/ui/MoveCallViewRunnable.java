/*
 * Captures a target position and the animate and force flags, so that a call-view move can run
 * later, for example when posted to a handler, by forwarding them to CallOverlay.moveCallViewTo.
 */
package com.lanmezo.universal.internal.ui;

class MoveCallViewRunnable implements Runnable {
    final CallOverlay overlay;
    final float targetX;
    final float targetY;
    final boolean animate;
    final boolean force;

    MoveCallViewRunnable(CallOverlay overlay, float targetX, float targetY, boolean animate, boolean force) {
        this.overlay = overlay;
        this.targetX = targetX;
        this.targetY = targetY;
        this.animate = animate;
        this.force = force;
    }

    @Override
    public void run() {
        overlay.moveCallViewTo(targetX, targetY, animate, force);
    }
}
