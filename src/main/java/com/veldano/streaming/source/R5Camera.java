/*
 * Drives a camera preview into the video encoder. startEncoding sets the timestamp base, starts
 * the codec, then registers this object for preview frames. Each frame is converted into a reused
 * buffer and encoded with its time in microseconds since encoding started. stopEncoding clears the
 * flag and unregisters the callback.
 */
package com.veldano.streaming.source;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A device camera as the video source: its YV12 preview frames are converted to the encoder's
 * color format and encoded while encoding runs.
 */
@SuppressWarnings("deprecation")
public class R5Camera extends R5VideoSource implements Camera.PreviewCallback {

    private Camera camera;
    /**
     * Volatile because preview frames arrive on the camera's callback thread while start and stop
     * are called from elsewhere.
     */
    private volatile boolean encoding = false;
    private long startNanos;
    private byte[] codecFrame;

    public R5Camera(Camera camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Switches to another opened camera; while encoding, its frames go on the same stream. */
    public void setCamera(Camera camera) {
        this.camera = camera;
        // Only while encoding does the new camera get configured and registered; otherwise
        // startEncoding does this later.
        if (encoding) {
            initSource();
            camera.setPreviewCallback(this);
        }
    }

    @Override
    protected void initSource() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat(ImageFormat.YV12);
        parameters.setPreviewFrameRate(framerate);
        camera.setParameters(parameters);
        setFrameType(ImageFormat.YV12);
        // YV12 uses 12 bits per pixel, so 640x480 gives 640*480*3/2 = 460800 bytes.
        frameSize = width * height * 3 / 2;
    }

    @Override
    public void startEncoding() {
        startNanos = System.nanoTime();
        startCodec(width, height, framerate, keyFramerate, bitrate);
        encoding = true;
        // Registered last, so no frame is handled before the codec is started and encoding is
        // true.
        camera.setPreviewCallback(this);
    }

    @Override
    public void stopEncoding() {
        encoding = false;
        try {
            camera.setPreviewCallback(null);
        } catch (RuntimeException e) {
            // the camera was released already
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder display) {
        try {
            camera.setPreviewDisplay(display);
        } catch (IOException e) {
            Log.e("R5Camera", "Failed to set the preview display: " + e.getMessage());
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames that are incomplete, or that arrive before start or after stop, are dropped.
        if (!encoding || data == null || data.length < frameSize) {
            return;
        }
        lastFrame = data;
        // The conversion buffer is reallocated only when the frame size changes, for example after
        // a resolution switch.
        if (codecFrame == null || codecFrame.length != data.length) {
            codecFrame = new byte[data.length];
            System.arraycopy(data, 0, codecFrame, 0, data.length);
        }
        prepareFrame(data, codecFrame);
        encode(codecFrame, (System.nanoTime() - startNanos) / 1000, false);
    }
}
