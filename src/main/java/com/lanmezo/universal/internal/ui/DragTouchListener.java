/*
 * Lets the user drag the overlay's call view around its window by touch. On ACTION_DOWN it records
 * the view's current layout position and the raw touch point; each later move, up or cancel adds
 * the finger's raw displacement to that origin and pushes the result to the WindowManager, kept
 * within the room left inside overlay.rootView.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("ClickableViewAccessibility")
class DragTouchListener implements View.OnTouchListener {

    final CallOverlay overlay;
    private int dragOriginX;
    private int dragOriginY;
    private float touchDownRawX;
    private float touchDownRawY;

    DragTouchListener(CallOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without both views, or while the overlay is hidden, the event is not consumed and
        // nothing moves.
        if (overlay.rootView == null || overlay.callView == null || !overlay.isShown) {
            return false;
        }

        WindowManager.LayoutParams callViewParams = (WindowManager.LayoutParams) v.getLayoutParams();
        // Half the free space on each axis gives the position bounds -delta..delta; for example, a
        // root width of 1080 and a view width of 280 give x in -400..400.
        int deltaX = (overlay.rootView.getWidth() - v.getWidth()) / 2;
        int deltaY = (overlay.rootView.getHeight() - v.getHeight()) / 2;
        int minX = -deltaX;
        int minY = -deltaY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragOriginX = CallOverlay.minMax(minX, callViewParams.x, deltaX);
                dragOriginY = CallOverlay.minMax(minY, callViewParams.y, deltaY);
                // Raw screen coordinates are used because the view moves with its window, so
                // view-relative coordinates would shift during the drag.
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                int x = dragOriginX + (int) (event.getRawX() - touchDownRawX);
                int y = dragOriginY + (int) (event.getRawY() - touchDownRawY);
                callViewParams.x = CallOverlay.minMax(minX, x, deltaX);
                callViewParams.y = CallOverlay.minMax(minY, y, deltaY);
                overlay.windowManager.updateViewLayout(v, callViewParams);
                return true;
        }
        return false;
    }
}
