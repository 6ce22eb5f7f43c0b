/*
 * Tracks pinch zoom from a ScaleGestureDetector as a level between 1 and 5 and reports it to a
 * callback normalized to 0..1, where level 1 is 0 and 5 is 1. Callers pass touch events through
 * onTouchEvent; setZoom and reset change the level without notifying.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

class ZoomGestureHandler {

    @FloatRange(from = 1f, to = 5f)
    private float zoomLevel = 1f;
    @NonNull
    private final ScaleCallback scaleCallback;
    private final ScaleGestureDetector detector;
    private long lastScaleTime;

    ZoomGestureHandler(Context context, @NonNull ScaleCallback callback) {
        this.scaleCallback = callback;
        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleListener();
        this.detector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    private void notifyScale() {
        // Example: level 3 gives (3 - 1) / 4 = 0.5.
        float scaleNormalized = (zoomLevel - 1f) / 4f;
        scaleCallback.onScale(scaleNormalized);
        lastScaleTime = SystemClock.elapsedRealtime();
    }

    void reset() {
        zoomLevel = 1;
    }

    void setZoom(@FloatRange(from = 0f, to = 1f) float zoom) {
        // Inverse of the normalization: 0.5 gives level 3.
        zoomLevel = zoom * 4f + 1f;
    }

    boolean onTouchEvent(@NonNull MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    boolean isScaling() {
        return detector.isInProgress();
    }

    interface ScaleCallback {
        void onScale(@FloatRange(from = 0f, to = 1f) float zoom);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Changes under 2.5% are ignored. Returning false keeps the detector measuring against
            // the last accepted event, so slow pinches still add up.
            if (Math.abs(scaleFactor - 1f) < 0.025f) return false;
            
            // Clamped to 1..5: level 4 with factor 1.5 gives 5. Changes within 60 ms of the last
            // notify update the level silently; begin and end always notify, so the final level
            // still goes out.
            float newZoom = Math.max(1, Math.min(zoomLevel * scaleFactor, 5));
            if (zoomLevel != newZoom) {
                long now = SystemClock.elapsedRealtime();
                zoomLevel = newZoom;
                if (now - lastScaleTime > 60) {
                    notifyScale();
                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            notifyScale();
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            notifyScale();
            super.onScaleEnd(detector);
        }
    }
}
