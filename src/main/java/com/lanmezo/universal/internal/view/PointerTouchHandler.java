/*
 * Turns touch and hover events on a view into normalized pointer, draw and drop callbacks on that
 * same view, which must implement PointerCallback. Coordinates become 0..1, either by dividing by
 * the view size and clamping or through ViewUtils.remapLocalCoordinates with mapRect. A touch held
 * still past the long-press timeout fires a drop. Moving beyond the touch slop instead starts a
 * draw stroke: forced start points, then throttled moves, then a forced (-1, -1) end marker.
 * Pointer and draw sends share one throttle clock, and a second finger aborts any stroke until the
 * next single-finger event.
 */
package com.lanmezo.universal.internal.view;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class PointerTouchHandler implements View.OnTouchListener, View.OnHoverListener {

    /**
     * Minimum gap between non-forced sends: 900 / 30 in integer math is 30 ms.
     */
    private static final int POINTER_SEND_INTERVAL = 900 / 30;
    private final int longPressTimeout;
    private final int touchSlop;
    /**
     * Time of the last non-forced send that went out; pointer and draw throttling share it.
     */
    private long lastEventTime;
    /**
     * Scratch output for remapLocalCoordinates, reused so no array is allocated per event.
     */
    private final float[] localPoint = new float[2];
    /**
     * Raw pixel position of the stroke start, used for the slop test; downLocal holds the same
     * point normalized and is sent as the first draw point.
     */
    private final float[] downPoint = new float[2];
    private final float[] downLocal = new float[2];
    private boolean dragging;
    /**
     * Set while more than one pointer is down; the next single-pointer event rebases the gesture.
     */
    private boolean multiTouch;
    @NonNull
    private final WeakReference<View> viewRef;
    @NonNull
    private final PointerCallback callback;
    @Nullable
    private final RectF mapRect;

    @Nullable
    private Runnable pendingDrop;

    public PointerTouchHandler(@NonNull View view, @Nullable RectF mapRect) {
        this.viewRef = new WeakReference<>(view);
        // The view must implement PointerCallback, otherwise this cast throws ClassCastException.
        this.callback = (PointerCallback) view;
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.mapRect = mapRect;
    }

    public PointerTouchHandler(@NonNull View view) {
        this.viewRef = new WeakReference<>(view);
        this.callback = (PointerCallback) view;
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.mapRect = null;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        final float x;
        final float y;
        if (mapRect == null) {
            x = Math.max(0, Math.min(1, event.getX() / v.getWidth()));
            y = Math.max(0, Math.min(1, event.getY() / v.getHeight()));
        } else {
            ViewUtils.remapLocalCoordinates(localPoint, event.getX(), event.getY(), mapRect);
            x = localPoint[0];
            y = localPoint[1];
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                emitPointer(x, y, true);
                return true;
            case MotionEvent.ACTION_HOVER_MOVE:
                emitPointer(x, y, false);
                return true;
            case MotionEvent.ACTION_HOVER_EXIT:
                emitPointer(-1, -1, true);
                return true;
            default: return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A second finger cancels the pending drop and closes any open stroke with a forced (-1,
        // -1); the event is consumed before the slop and drop logic can see it.
        if (event.getPointerCount() > 1) {
            multiTouch = true;
            cancelDrop();
            if (dragging) emitDraw(-1, -1, true);
            return true;
        }
        final float originalX = event.getX();
        final float originalY = event.getY();
        final float x;
        final float y;
        if (mapRect == null) {
            x = Math.max(0, Math.min(1, originalX / v.getWidth()));
            y = Math.max(0, Math.min(1, originalY / v.getHeight()));
        } else {
            ViewUtils.remapLocalCoordinates(localPoint, originalX, originalY, mapRect);
            x = localPoint[0];
            y = localPoint[1];
        }
        // First single-pointer event after multi-touch: the stroke stays closed and the current
        // position becomes the new reference, so a later move must again pass the slop to start
        // drawing.
        if (multiTouch) {
            dragging = false;
            multiTouch = false;
            downPoint[0] = originalX;
            downPoint[1] = originalY;
            downLocal[0] = x;
            downLocal[1] = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With clamping, a touch on or beyond the left or top edge maps to 0, so this
                // gesture is not consumed here.
                if (x <= 0 || y <= 0) return false;
                dragging = false;
                downPoint[0] = originalX;
                downPoint[1] = originalY;
                downLocal[0] = x;
                downLocal[1] = y;
                scheduleDrop(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelDrop();
                // A stroke ends with the forced final point and then the (-1, -1) end marker; a
                // tap that never passed the slop sends nothing, and its drop was cancelled above
                // if the timeout had not yet run.
                if (dragging) {
                    emitDraw(x, y, true);
                    emitDraw(-1, -1, true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Slop is the larger of the raw x and y distances from the down point. Passing it
                // cancels the drop and sends two forced points, the down point and the current
                // one, so the stroke begins where the finger landed.
                if (!dragging && Math.max(Math.abs(originalX - downPoint[0]), Math.abs(originalY - downPoint[1])) > touchSlop) {
                    cancelDrop();
                    emitDraw(downLocal[0], downLocal[1], true);
                    emitDraw(x, y, true);
                    dragging = true;
                } else if (dragging) {
                    emitDraw(x, y, false);
                }
                return true;
            default: return false;
        }
    }

    /**
     * Same mapping as onHover but driven by touch actions, so a press, drag and lift act as
     * pointer enter, move and exit, with no drawing or drop.
     */
    public boolean handleHover(View v, MotionEvent event) {
        final float x;
        final float y;
        if (mapRect == null) {
            x = Math.max(0, Math.min(1, event.getX() / v.getWidth()));
            y = Math.max(0, Math.min(1, event.getY() / v.getHeight()));
        } else {
            ViewUtils.remapLocalCoordinates(localPoint, event.getX(), event.getY(), mapRect);
            x = localPoint[0];
            y = localPoint[1];
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                emitPointer(x, y, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                emitPointer(x, y, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                emitPointer(-1, -1, true);
                return true;
            default: return false;
        }
    }

    private void scheduleDrop(final float x, final float y) {
        // Only one drop is pending at a time; the runnable captures the down coordinates. If the
        // view was collected, nothing is posted.
        cancelDrop();
        pendingDrop = new Runnable() {
            @Override
            public void run() {
                callback.onLocalDrop(x, y);
            }
        };
        View view = viewRef.get();
        if (view != null) {
            view.postDelayed(pendingDrop, longPressTimeout);
        }
    }

    private void cancelDrop() {
        if (pendingDrop != null) {
            View view = viewRef.get();
            if (view != null) {
                view.removeCallbacks(pendingDrop);
            }
            pendingDrop = null;
        }
    }

    private void emitPointer(float x, float y, boolean force) {
        // A forced send always executes but leaves lastEventTime untouched. A non-forced send
        // executes only when more than 30 ms have passed since the last non-forced send that
        // executed. The callback is called either way with the flag, so moves 0, 10 and 40 ms
        // after a send give false, false, true.
        boolean execute = force || SystemClock.elapsedRealtime() - lastEventTime > POINTER_SEND_INTERVAL;
        callback.onLocalPointer(x, y, execute);
        if (!force && execute) {
            lastEventTime = SystemClock.elapsedRealtime();
        }
    }

    private void emitDraw(float x, float y, boolean force) {
        boolean execute = force || SystemClock.elapsedRealtime() - lastEventTime > POINTER_SEND_INTERVAL;
        callback.onLocalDraw(x, y, execute);
        if (!force && execute) {
            lastEventTime = SystemClock.elapsedRealtime();
        }
    }

    public interface PointerCallback {
        void onLocalPointer(float x, float y, boolean emit);
        void onLocalDraw(float x, float y, boolean emit);
        void onLocalDrop(float x, float y);
    }
}
