/*
 * Captures the device screen through a user-granted MediaProjection and pushes each frame to the
 * call's screenshare sink as a bitmap. startCapture builds a producer, stores it in the static
 * current field and hands it to the screenshare module, which then calls onBind, onStart, onStop
 * and onUnbind. onStart mirrors the display into an ImageReader on a dedicated handler thread.
 * Each image is converted in push and sent only while the producer is started and bound. onStop
 * ends capturing but keeps the projection; only resetCapture stops the projection.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.view.Drawing;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.Sink;

import java.nio.ByteBuffer;

/**
 * Shares the device's screen (screencast): the screen is captured through the media projection
 * the user allowed, each captured image is sent to the call's screenshare. The remote party's
 * drawings are kept so they can be erased.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenshareOverlayProducer implements ScreenshareProducer {

    /**
     * Holds the producer created last by startCapture, so resetCapture can end it without a
     * reference. It is null when no capture is running.
     */
    @Nullable
    private static ScreenshareOverlayProducer current;

    @NonNull
    private final Context context;
    @NonNull
    private final MediaProjection projection;
    @NonNull
    private final Drawing drawing;
    @Nullable
    private Sink.Screenshare sink;
    @Nullable
    private VirtualDisplay display;
    @Nullable
    private ImageReader reader;
    @Nullable
    private HandlerThread thread;
    private boolean started;

    private ScreenshareOverlayProducer(@NonNull Context context, @NonNull MediaProjection projection) {
        // Keeping the application context means the static reference does not keep the activity
        // passed to startCapture alive.
        this.context = context.getApplicationContext();
        this.projection = projection;
        this.drawing = new Drawing(this.context);
    }

    /**
     * Starts sharing the screen with the projection the user allowed (the result of the screen
     * capture request), replacing the call's screenshare producer.
     */
    public static void startCapture(@NonNull Activity activity, int resultCode, @Nullable Intent data,
                                    @NonNull ScreenshareModule screenshare, @NonNull Session session) {
        final MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // No projection is made when the user refused (result not OK), when the result intent is
        // missing or when the service is unavailable.
        final MediaProjection projection = manager != null && data != null && resultCode == Activity.RESULT_OK
                ? manager.getMediaProjection(resultCode, data) : null;
        if (projection == null) {
            // The remote party is told the screencast was refused, and any capture already running
            // is left untouched.
            DataChannelAction.SCREENCAST_DENY.send();
            return;
        }
        // Any earlier capture and its projection are ended before the new producer replaces it.
        resetCapture(activity);
        final ScreenshareOverlayProducer producer = new ScreenshareOverlayProducer(activity, projection);
        current = producer;
        screenshare.producer(producer);
        DataChannelAction.SCREENCAST_ACCEPT.send();
    }

    /** Ends the screen capture, if any. */
    public static void resetCapture(@NonNull Context context) {
        final ScreenshareOverlayProducer producer = current;
        // The field is cleared before stopping, so a second call finds nothing and does not stop
        // the same projection twice.
        current = null;
        if (producer != null) {
            producer.stopCapture();
            // The projection is stopped only after the virtual display has been released, and a
            // stopped projection cannot serve a later capture.
            producer.projection.stop();
        }
    }

    public void erase() {
        drawing.erase();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Screenshare sink) {
        this.sink = sink;
    }

    @Override
    public void onStart() {
        started = true;
        // Capture size and density are read once, from the screen metrics at the moment of
        // starting.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        thread = new HandlerThread("ScreenshareOverlayProducer");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        // The reader holds at most two images. Together with acquireLatestImage below, older
        // frames are skipped when pushing falls behind.
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                final Image image = r.acquireLatestImage();
                if (image == null) return;
                try {
                    push(image);
                } finally {
                    // Closing in finally returns the image to the reader even if push throws;
                    // otherwise both slots would stay taken and no new frame could be acquired.
                    image.close();
                }
            }
        }, handler);
        // Auto mirror makes the virtual display show the default display's content, rendered into
        // the reader's surface. Its callbacks run on the capture thread.
        display = projection.createVirtualDisplay("universal-screencast", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, handler);
        DataChannelAction.STARTED_SCREENCAST.send();
    }

    @Override
    public void onStop() {
        // A stop without a start is ignored, so the stopped message is sent once per start.
        if (!started) return;
        stopCapture();
        DataChannelAction.STOPPED_SCREENCAST.send();
    }

    @Override
    public void onUnbind() {
        sink = null;
    }

    private void stopCapture() {
        // The flag is cleared first so that push drops any frame still arriving on the capture
        // thread.
        started = false;
        // The display is released before the reader is closed, so no frame is rendered into a
        // closed surface.
        if (display != null) display.release();
        display = null;
        // Closed on the capture thread, after the image it may be pushing (quitSafely runs it first).
        if (reader != null && thread != null) new Handler(thread.getLooper()).post(reader::close);
        reader = null;
        if (thread != null) thread.quitSafely();
        thread = null;
    }

    private void push(@NonNull Image image) {
        final Sink.Screenshare s = sink;
        // Frames arriving before binding, after unbinding or after stop are dropped.
        if (s == null || !started) return;
        final Image.Plane plane = image.getPlanes()[0];
        final ByteBuffer buffer = plane.getBuffer();
        final int pixelStride = plane.getPixelStride();
        // Rows may be longer than the image. For example, width 1080 with pixel stride 4 and row
        // stride 4352 gives 4352 - 4320 = 32 bytes of padding per row.
        final int rowPadding = plane.getRowStride() - pixelStride * image.getWidth();
        // The buffer is copied whole into a bitmap widened by the padding, 1080 + 32 / 4 = 1088
        // pixels in that example, so that the rows line up. The next bitmap crops the result back
        // to the real width.
        final Bitmap padded = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride, image.getHeight(), Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        final Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight());
        s.push(bitmap);
    }
}
