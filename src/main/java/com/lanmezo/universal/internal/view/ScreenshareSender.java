/*
 * Captures a view into a bitmap on the main thread and pushes each frame to a Sink.Screenshare
 * from a background HandlerThread. A main-thread message 1 draws the frame and hands the bitmap to
 * SenderHandler, which pushes it, reports the result to the listener and schedules the next
 * capture. Construction starts the thread and the first capture at once. Views over 1920x1080 in
 * pixel count are drawn scaled down, and the bitmap and canvas are reused until the target size
 * changes. stop() ends the loop and has the worker release the bitmap and quit its thread.
 */
package com.lanmezo.universal.internal.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;

import net.midanex.sdk.Sink;
import net.midanex.sdk.util.Logger;

public class ScreenshareSender extends Handler {

    private static final Logger LOGGER = Logger.get(Logger.Internal.SCREEN_SHARE);
    /**
     * Pixel budget of 1920 * 1080 = 2,073,600; larger views are scaled down to fit.
     */
    private static final int SCREEN_PIXELS_MAX = 1920 * 1080;

    private final WeakReference<View> viewRef;
    private final Sink.Screenshare screenshare;
    private final SenderHandler senderHandler;
    private final HandlerThread thread;
    @Nullable
    private ScreenshareListener listener;
    /**
     * Read by both threads to end the capture and send loop.
     */
    private boolean stopped;
    /**
     * Most recent capture target, reused between frames and read by both threads.
     */
    private Bitmap lastBitmap;
    private Canvas canvas;

    public ScreenshareSender(@NonNull View view, @NonNull Sink.Screenshare screenshare) {
        super(Looper.getMainLooper());
        this.screenshare = screenshare;
        viewRef = new WeakReference<>(view);
        thread = new HandlerThread("ScreenshareSenderHandlerThread");
        thread.start();
        senderHandler = new SenderHandler(thread.getLooper());
        if (view instanceof WebView) {
            // WebView captures run at 1 fps instead of the default 200 ms interval, which is 5
            // fps.
            senderHandler.setFps(1);
        }
        sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: captureFrame(); break;
            default: super.handleMessage(msg);
        }
    }

    /**
     * Runs on the main thread, where view.draw is called. When the view is gone or has no size it
     * returns without handing a frame to the worker, and since the worker schedules the next
     * capture, the loop ends there.
     */
    private synchronized void captureFrame() {
        if (stopped) return;

        Bitmap bitmap = lastBitmap;
        Canvas canvas = this.canvas;
        if (canvas == null) {
            canvas = new Canvas();
        }
        View view = viewRef.get();
        if (view == null) return;
        boolean isWebView = view instanceof WebView;
        int w = view.getWidth();
        int h = view.getHeight();
        int pixels = w * h;

        if (w <= 0 || h <= 0) return;

        double scaledFactor = 1;
        int bitmapWidth = w;
        int bitmapHeight = h;
        boolean scale = false;
        // Example: a 2560x1440 view has 3,686,400 pixels, over the limit, so both sides are
        // multiplied by the factor from Sink.scalingFactor and truncated to ints.
        if (pixels > SCREEN_PIXELS_MAX) {
            scaledFactor = Sink.scalingFactor(w, h, SCREEN_PIXELS_MAX);
            bitmapWidth = (int) (w * scaledFactor);
            bitmapHeight = (int) (h * scaledFactor);
            scale = true;
        }

        // A new bitmap is made only on the first frame or when the target size changes. The old
        // one is recycled, and the listener gets the new size, plus the original size when scaled.
        // The bitmap is marked as having no alpha.
        if (bitmap == null || bitmap.getWidth() != bitmapWidth || bitmap.getHeight() != bitmapHeight) {
            if (bitmap != null)
                bitmap.recycle();
            if (scale) {
                if (LOGGER.i()) {
                    LOGGER.d("Screenshare exceed allowed size limit! %dx%d (%dpx) is greater than %dpx",
                            w, h, pixels, SCREEN_PIXELS_MAX);
                    LOGGER.i("Scaling factor of %f will be applied -> %dx%d",
                            scaledFactor, bitmapWidth, bitmapHeight);
                }
                if (listener != null) {
                    listener.onScreenshareProducerSize(w, h, bitmapWidth, bitmapHeight);
                }
            } else {
                if (listener != null) {
                    listener.onScreenshareProducerSize(bitmapWidth, bitmapHeight);
                }
            }
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            bitmap.setHasAlpha(false);
            canvas.setBitmap(bitmap);
        }

        // WebView content is offset by its scroll so the scrolled-to part is drawn. The offset is
        // multiplied by the factor because it is applied before the scale, and the two saves are
        // undone in reverse order below.
        if (isWebView) {
            canvas.save();
            canvas.translate(-view.getScrollX() * (float) scaledFactor, -view.getScrollY() * (float) scaledFactor);
        }

        if (scaledFactor < 1) {
            canvas.save();
            canvas.scale((float) scaledFactor, (float) scaledFactor);
        }

        view.draw(canvas);

        if (scaledFactor < 1) {
            canvas.restore();
        }

        if (isWebView) {
            canvas.restore();
        }

        lastBitmap = bitmap;
        this.canvas = canvas;

        // Drops any frame still waiting to be pushed, so the worker only sends the newest bitmap,
        // and removes duplicate capture requests from the main queue.
        senderHandler.removeMessages(1);
        if (!stopped) {
            removeMessages(1);
            senderHandler.sendMessage(senderHandler.obtainMessage(1, bitmap));
        }
    }

    public void setListener(@Nullable ScreenshareListener listener) {
        this.listener = listener;
    }

    /**
     * Idempotent. Both queues are cleared before message 0 is posted, so the release runs after
     * any push already in progress and no queued frame is sent afterwards.
     */
    public void stop() {
        if (stopped) return;
        stopped = true;
        removeCallbacksAndMessages(null);
        senderHandler.removeCallbacksAndMessages(null);
        senderHandler.sendEmptyMessage(0);
    }

    private class SenderHandler extends Handler {

        /**
         * Target time between captures; 200 ms by default.
         */
        private long intervalMs = 200;

        public SenderHandler(Looper looper) {
            super(looper);
        }

        /**
         * fps must be nonzero, or the integer division throws ArithmeticException; 3 gives 333 ms.
         */
        public void setFps(int fps) {
            this.intervalMs = 1000 / fps;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Release step: recycles the last bitmap, drops the canvas, stops this thread's
                // looper and clears the view reference.
                case 0:
                    if (lastBitmap != null) {
                        lastBitmap.recycle();
                        lastBitmap = null;
                    }
                    if (canvas != null) {
                        canvas = null;
                    }
                    thread.quit();
                    viewRef.clear();
                    break;
                case 1: {
                    if (stopped) return;
                    long sent = SystemClock.elapsedRealtime();
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A null or already-recycled bitmap is skipped without scheduling another
                    // capture.
                    if (bitmap == null || bitmap.isRecycled()) return;
                    boolean result = screenshare.push(bitmap);
                    if (listener != null) {
                        listener.onScreenshareProducerSend(result);
                    }
                    if (bitmap != lastBitmap) { //If it's an outdated bitmap just release it.
                        bitmap.recycle();
                    }
                    if (!stopped) {
                        long delay = intervalMs;
                        // A successful push counts its own time against the interval: with 200 ms,
                        // a 50 ms push brings the next capture after 150 ms and a 250 ms push
                        // after 0 ms. A failed push waits the full interval.
                        if (result) {
                            delay = Math.max(0, delay - (SystemClock.elapsedRealtime() - sent));
                        }
                        // Schedule the next capture on the main thread handler
                        ScreenshareSender.this.sendEmptyMessageDelayed(1, delay);
                    }
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Size callbacks fire when the capture bitmap is created or replaced; the send callback fires
     * after each push attempt with its result.
     */
    public interface ScreenshareListener {
        @WorkerThread
        void onScreenshareProducerSend(boolean sent);
        @WorkerThread
        void onScreenshareProducerSize(int width, int height);
        @WorkerThread
        void onScreenshareProducerSize(int origWidth, int origHeight, int scaledWidth, int scaledHeight);
    }
}
