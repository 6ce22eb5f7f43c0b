package net.midanex.sdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.midanex.sdk.Sink;
import net.midanex.sdk.util.Logger;

/**
 * Shares the content of a view: every {@link #PERIOD_MS} the view is drawn into a bitmap on the
 * UI thread, scaled down to fit {@link Sink.Screenshare#MAX_RESOLUTION}, and pushed into the sink
 * from a background thread. Runs from construction until {@link #teardown()}.
 */
public class ScreenshareProducerHandler {
    private static final Logger log = Logger.get(Logger.Internal.SCREENSHARE_PRODUCER);

    /**
     * Time between two captures, in milliseconds
     */
    static final int PERIOD_MS = 200;
    private static final int CAPTURE = 1;

    /**
     * Told about each frame sent and about the sizes of the shared content.
     */
    public interface ScreenshareProducerHandlerCallback {
        /**
         * A frame was pushed successfully
         */
        void onScreenshareProducerSend();

        /**
         * The view size (source) and the size sent after scaling (shared)
         */
        void onScreenshareProducerSize(int sourceWidth, int sourceHeight, int sharedWidth, int sharedHeight);

        /**
         * The size sent
         */
        void onScreenshareProducerSize(int width, int height);
    }

    @NonNull
    private final View view;
    @Nullable
    private final Sink.Screenshare sink;
    @NonNull
    private final HandlerThread thread;
    @NonNull
    private final Handler handler;
    @NonNull
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private volatile ScreenshareProducerHandlerCallback callback;
    private volatile boolean isTeardown;
    private final Object lock = new Object();

    public ScreenshareProducerHandler(@NonNull View view, @Nullable Sink.Screenshare sink) {
        this.view = view;
        this.sink = sink;
        thread = new HandlerThread("ScreenshareProducerHandler");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CAPTURE) {
                    captureAndSend();
                }
            }
        };
        handler.sendEmptyMessage(CAPTURE);
    }

    public void setCallback(@Nullable ScreenshareProducerHandlerCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops the captures; nothing is pushed after this returns.
     */
    public void teardown() {
        synchronized (lock) {
            isTeardown = true;
        }
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }

    private void captureAndSend() {
        if (isTeardown) {
            return;
        }
        try {
            Bitmap bitmap = capture();
            synchronized (lock) {
                if (bitmap != null && sink != null && !isTeardown) {
                    ScreenshareProducerHandlerCallback cb = callback;
                    if (cb != null) {
                        cb.onScreenshareProducerSize(view.getWidth(), view.getHeight(), bitmap.getWidth(), bitmap.getHeight());
                    }
                    if (sink.push(bitmap) && cb != null) {
                        cb.onScreenshareProducerSend();
                    }
                    bitmap.recycle();
                }
            }
        } catch (InterruptedException e) {
            return;
        } catch (RuntimeException e) {
            log.e("Screenshare capture failed", e);
        }
        if (!isTeardown) {
            handler.sendEmptyMessageDelayed(CAPTURE, PERIOD_MS);
        }
    }

    /**
     * Draws the view into a bitmap on the UI thread and waits for it.
     *
     * @return the scaled bitmap, null when the view has no size yet
     */
    @Nullable
    private Bitmap capture() throws InterruptedException {
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        final double factor = Math.min(1d, Sink.scalingFactor(width, height, Sink.Screenshare.MAX_RESOLUTION));
        final int sharedWidth = Math.max(1, (int) (width * factor));
        final int sharedHeight = Math.max(1, (int) (height * factor));
        final Bitmap bitmap = Bitmap.createBitmap(sharedWidth, sharedHeight, Bitmap.Config.ARGB_8888);
        final CountDownLatch drawn = new CountDownLatch(1);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale((float) sharedWidth / width, (float) sharedHeight / height);
                    view.draw(canvas);
                } finally {
                    drawn.countDown();
                }
            }
        });
        // The UI thread may be busy or stopped: a capture not drawn in time is dropped (not
        // recycled, the draw may still run).
        if (!drawn.await(PERIOD_MS * 5, TimeUnit.MILLISECONDS)) {
            return null;
        }
        return bitmap;
    }
}
