/*
 * Opens and configures a legacy camera for video, and reads or changes its features afterwards.
 * initCamera applies preview size and NV21 format in one write, sets the display orientation, then
 * hands each call parameter to the matching setter. Each setter reads the current parameters,
 * skips the change when the camera lacks the feature, and writes the parameters back, so a feature
 * the device lacks is left as is without an error.
 */
package net.midanex.sdk.util;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.List;

import net.midanex.sdk.Call;
import net.midanex.sdk.VideoModule;

/**
 * Helpers over the legacy {@link Camera} API used by the camera video producers. Every getter
 * and setter accepts a null camera (not opened yet): getters then answer "not available" and
 * setters do nothing.
 */
@SuppressWarnings("deprecation")
public final class CameraUtils {
    private static final Logger log = Logger.get(Logger.Internal.CAMERA);

    private CameraUtils() {
    }

    /**
     * Opens the camera of the parameters' source and sets it up from the parameters: preview size
     * nearest to the video profile, frame rate, flash, autofocus, effect, stabilization and zoom.
     *
     * @return the opened camera, null when the parameters name no camera
     */
    @Nullable
    public static Camera initCamera(@NonNull Call.Parameters parameters, @NonNull Display display) {
        // With no camera source the method logs and returns null without opening anything.
        VideoModule.CameraSource source = parameters.cameraSource();
        if (source == null) {
            log.e("No [camera] available");
            return null;
        }
        // Camera.open is outside the try: if it throws there is no camera to release yet.
        Camera camera = Camera.open(source.id);
        try {
            Camera.Parameters p = camera.getParameters();
            VideoModule.Profile profile = parameters.videoProfile();
            // profile.high and profile.low are passed as the target width and height; only their
            // product, the area, is matched.
            Camera.Size size = nearestSize(p.getSupportedPreviewSizes(), profile.high, profile.low);
            if (size != null) {
                p.setPreviewSize(size.width, size.height);
            }
            // NV21 matches the frame size that createYuvByteBuffer allocates for.
            p.setPreviewFormat(ImageFormat.NV21);
            // Size and format are written before the setters run, because each setter reads the
            // parameters back and writes them whole.
            camera.setParameters(p);
            camera.setDisplayOrientation(getInternalPreviewCorrection(source, display));
            setPreviewFps(camera, parameters.videoFramerate());
            setFlashEnabled(camera, parameters.cameraFlash());
            setAutoFocusEnabled(camera, parameters.cameraAutofocus());
            setEffect(camera, parameters.cameraEffect());
            setStabilizationEnabled(camera, parameters.cameraStabilization());
            setZoom(camera, parameters.cameraZoom());
        } catch (RuntimeException e) {
            // A failure during setup releases the camera before rethrowing, so the caller is not
            // left holding a half-configured open camera.
            camera.release();
            throw e;
        }
        return camera;
    }

    /**
     * Picks the size whose area is closest to width times height, ignoring aspect ratio; on a tie
     * the first listed wins. For a 640x480 target (307200), 800x600 differs by 172800 and 640x360
     * by 76800, so 640x360 is chosen.
     */
    @Nullable
    private static Camera.Size nearestSize(@Nullable List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        long target = (long) width * height;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - target);
            if (diff < bestDiff) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * @return a buffer holding one NV21 frame of the given size (12 bits a pixel), backed by an array
     */
    @NonNull
    public static ByteBuffer createYuvByteBuffer(int width, int height) {
        // NV21 is 12 bits a pixel, so 640x480 gives 640*480*12/8 = 460800 bytes.
        return ByteBuffer.allocate(width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
    }

    /**
     * @return the clockwise rotation, in degrees, that turns the camera's frames upright on the
     * display: the sensor orientation corrected by the display rotation, mirrored for a front camera
     */
    public static int getInternalPreviewCorrection(@NonNull VideoModule.CameraSource source, @NonNull Display display) {
        // Turns the display rotation constant into degrees; an unknown value counts as 0.
        int degrees;
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            case Surface.ROTATION_0:
            default:
                degrees = 0;
                break;
        }
        // Front frames are mirrored, so the summed angle is reversed: orientation 270 at display
        // rotation 90 gives (360 - 0) % 360 = 0. A back camera subtracts instead: orientation 90
        // at rotation 270 gives (90 - 270 + 360) % 360 = 180.
        if (source.isFront()) {
            return (360 - (source.orientation + degrees) % 360) % 360;
        }
        return (source.orientation - degrees + 360) % 360;
    }

    @NonNull
    public static String dump(@Nullable Camera camera) {
        // Flattened parameter string for logs, "null" when no camera.
        return camera == null ? "null" : camera.getParameters().flatten();
    }

    @Nullable
    public static String getEffect(@Nullable Camera camera) {
        return camera == null ? null : camera.getParameters().getColorEffect();
    }

    /**
     * The camera may report no effect list at all; that counts as not available.
     */
    public static boolean isEffectAvailable(@Nullable Camera camera, @Nullable String effect) {
        if (camera == null || effect == null) {
            return false;
        }
        List<String> effects = camera.getParameters().getSupportedColorEffects();
        return effects != null && effects.contains(effect);
    }

    public static void setEffect(@Nullable Camera camera, @Nullable String effect) {
        // isEffectAvailable also rejects a null camera, so camera is non-null below.
        if (!isEffectAvailable(camera, effect)) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        p.setColorEffect(effect);
        camera.setParameters(p);
    }

    /**
     * Only torch mode counts as flash, since setFlashEnabled switches between torch and off.
     */
    public static boolean isFlashAvailable(@Nullable Camera camera) {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static boolean isFlashEnabled(@Nullable Camera camera) {
        // Enabled means torch specifically; other flash modes read as disabled.
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public static void setFlashEnabled(@Nullable Camera camera, boolean enabled) {
        if (!isFlashAvailable(camera)) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
    }

    /**
     * A null list of focus modes counts as not available.
     */
    public static boolean isFocusModeAvailable(@Nullable Camera camera, @NonNull String focusMode) {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        return modes != null && modes.contains(focusMode);
    }

    /**
     * Available means continuous video focus only; infinity focus, used to disable, is checked
     * separately by setAutoFocusEnabled.
     */
    public static boolean isAutofocusAvailable(@Nullable Camera camera) {
        return isFocusModeAvailable(camera, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    public static boolean isAutoFocusEnabled(@Nullable Camera camera) {
        return camera != null && Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(camera.getParameters().getFocusMode());
    }

    /**
     * Switches between continuous video focus and fixed (infinity) focus, when the camera has them.
     */
    public static void setAutoFocusEnabled(@Nullable Camera camera, boolean enabled) {
        String mode = enabled ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_INFINITY;
        // Only the target mode is checked: on a camera with continuous video focus but no infinity
        // focus, enabling works and disabling leaves the mode unchanged.
        if (!isFocusModeAvailable(camera, mode)) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        p.setFocusMode(mode);
        camera.setParameters(p);
    }

    public static boolean isStabilizationAvailable(@Nullable Camera camera) {
        return camera != null && camera.getParameters().isVideoStabilizationSupported();
    }

    public static boolean isStabilizationEnabled(@Nullable Camera camera) {
        // Short-circuits so getVideoStabilization is read only where stabilization is supported.
        return isStabilizationAvailable(camera) && camera.getParameters().getVideoStabilization();
    }

    public static void setStabilizationEnabled(@Nullable Camera camera, boolean enabled) {
        if (!isStabilizationAvailable(camera)) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        p.setVideoStabilization(enabled);
        camera.setParameters(p);
    }

    public static boolean isZoomAvailable(@Nullable Camera camera) {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    /**
     * @return the zoom as a fraction of the maximum zoom, 0 to 1
     */
    public static float getZoom(@Nullable Camera camera) {
        if (!isZoomAvailable(camera)) {
            return 0f;
        }
        Camera.Parameters p = camera.getParameters();
        // Guards against a zero maximum; zoom step 15 of a maximum 30 reads as 0.5.
        return p.getMaxZoom() == 0 ? 0f : (float) p.getZoom() / p.getMaxZoom();
    }

    /**
     * @param zoom the zoom as a fraction of the maximum zoom, clamped to 0 to 1
     */
    public static void setZoom(@Nullable Camera camera, float zoom) {
        if (!isZoomAvailable(camera)) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        // Out-of-range input is clamped, then rounded to the nearest zoom step: 0.33 with maximum
        // 30 gives 9.9, set as 10; 1.7 gives 30.
        float clamped = Math.max(0f, Math.min(1f, zoom));
        p.setZoom(Math.round(clamped * p.getMaxZoom()));
        camera.setParameters(p);
    }

    /**
     * Picks the supported preview frame rate range that holds the requested rate, the narrowest
     * such range when several do.
     */
    public static void setPreviewFps(@Nullable Camera camera, int framerate) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        List<int[]> ranges = p.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return;
        }
        // Android fps ranges are in thousandths of a frame per second, so 15 becomes 15000.
        int wanted = framerate * 1000;
        int[] best = null;
        for (int[] range : ranges) {
            int min = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            // Keeps the narrowest range holding the rate; ties keep the first. For 30, ranges
            // [15000,30000] and [30000,30000] both hold 30000 and the second, width 0, wins.
            if (min <= wanted && wanted <= max && (best == null || max - min < best[1] - best[0])) {
                best = range;
            }
        }
        // When no range holds the rate, the parameters are left unchanged.
        if (best != null) {
            p.setPreviewFpsRange(best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            camera.setParameters(p);
        }
    }
}
