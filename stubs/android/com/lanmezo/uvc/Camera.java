// Stand-in for the UVC (USB video class) camera library's camera (its native library cannot load here): keeps the preview settings; no frames come without the native capture.
package com.lanmezo.uvc;

import android.view.Surface;

import androidx.annotation.Nullable;

public class Camera {

    private static final Size DEFAULT_SIZE = new Size(640, 480);

    @Nullable
    private Surface previewDisplay;
    @Nullable
    private Size previewSize;
    @Nullable
    private FrameCallback frameCallback;
    private int pixelFormat;
    private int zoom;
    private boolean autoFocus;
    private boolean previewing;

    Camera() {}

    public void setPreviewDisplay(@Nullable Surface surface) {
        this.previewDisplay = surface;
    }

    /** The camera offers 640x480 only here: any other size falls back to it. */
    public void setPreviewSize(int width, int height) {
        previewSize = width == DEFAULT_SIZE.width && height == DEFAULT_SIZE.height
                ? new Size(width, height) : DEFAULT_SIZE;
    }

    @Nullable
    public Size getPreviewSize() {
        return previewSize;
    }

    public void startPreview() {
        if (previewSize == null) previewSize = DEFAULT_SIZE;
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void updateCameraParams() {
        // zoom and focus are applied as they are set
    }

    public void setFrameCallback(@Nullable FrameCallback callback, int pixelFormat) {
        this.frameCallback = callback;
        this.pixelFormat = pixelFormat;
    }

    /** Zoom in percent, 0 to 100. */
    public void setZoom(int zoom) {
        this.zoom = Math.max(0, Math.min(100, zoom));
    }

    public int getZoom() {
        return zoom;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }
}
