package net.midanex.sdk;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Logger;

/**
 * Sink to send media (Video, Screen share) to a Relation.
 */
@SuppressWarnings({"WeakerAccess", "MagicNumber"})
public abstract class Sink {

    // Format codes are passed unchanged to the native send calls. The single-argument Bitmap
    // pushes always send FORMAT_BGR, whatever the bitmap's config.
    public static final int FORMAT_BGR = 3;
    public static final int FORMAT_RGB = 1;
    public static final int FORMAT_YUV = 2;
    // Orientation values are in degrees. Only the Video raw-data pushes check them at runtime, and
    // that check is the range 0 to 360.
    public static final int ORIENTATION_0 = 0;
    public static final int ORIENTATION_180 = 180;
    public static final int ORIENTATION_270 = 270;
    public static final int ORIENTATION_90 = 90;
    // Zero stands for an unknown stride. The single-argument Bitmap pushes pass the literal 0,
    // which equals this value.
    public static final int STRIDE_UNKNOWN = 0;

    /**
     * Logger for this class
     */
    private static final Logger log = Logger.get(Logger.Internal.SINK);
    /**
     * The call from which this sink was obtained from
     */
    @NonNull
    final Call call;
    /**
     * The instance of RTCC
     */
    @NonNull
    private final Rtcc rtcc;
    /**
     * True if this sink instance is no longer used
     */
    private volatile boolean isTeardown;

    /**
     * Create a sink bound to the given RTCC instance and call
     */
    Sink(@NonNull final Rtcc rtcc, @NonNull final Call call) {
        this.rtcc = rtcc;
        this.call = call;
    }

    /**
     * Calculate a scaling factor used to conserve aspect ration inside a max resolution frame
     *
     * @param width         width of the frame to scale
     * @param height        height of the frame to scale
     * @param maxResolution max resolution within which the frame need to fit
     * @return a scaling factor for the frame
     */
    public static double scalingFactor(final int width, final int height, final int maxResolution) {
        // A zero or negative dimension gives 1, meaning no scaling. A maxResolution of 0 with
        // valid dimensions gives 0.
        if (width > 0 && height > 0) {
            final double max = Math.max(width, height);
            final double min = Math.min(width, height);
            // ratio is always at least 1 because max is at least min. maxResolution is divided as
            // a double, so no integer truncation occurs.
            final double ratio = max / min;
            // the two roots
            final double root1 = Math.sqrt(maxResolution / ratio);
            // root1 * root2 equals maxResolution and root2 / root1 equals ratio. Together they
            // describe the largest box with the frame's shape and that pixel area. For 1920x1080
            // with 921600, ratio is 1.778, root1 is 720 and root2 is 1280.
            final double root2 = root1 * ratio;
            // The two quotients are equal in exact arithmetic, and min keeps the smaller after
            // rounding. For 1920x1080 with 921600 the factor is 0.667, which gives 1280x720. The
            // result is not capped at 1: 640x360 with 921600 gives 2.0.
            return Math.min(root1 / min, root2 / max);
        }
        // no scaling by default
        return 1;
    }

    /**
     * @return the call from which this sink was created
     */
    @NonNull
    public Call call() {
        return call;
    }

    /**
     * Abort if we are on the main thread
     */
    protected void ensureBackgroundThread() {
        // A thread with no Looper gets null from myLooper(). That is never the main looper, so
        // such a thread passes. Misuse throws instead of returning false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw RtccExceptions.newIllegalStateException("[Sink] must be use from a background thread");
        }
    }

    /**
     * @return true if this sink can process media to send (not teardown, correct status, etc...)
     */
    protected boolean ensureCanSendMedia() {
        // Checks run from cheapest to most expensive: the volatile flag, then the RTCC status,
        // then the call status. Each failing check returns false and none of them throws.
        if (!ensureNotTeardown()) {
            return false;
        }
        // This path returns false without logging anything from this class.
        if (rtcc.status() != Rtcc.Status.CONNECTED) {
            return false;
        }
        // The result of the call-status precondition is the final answer. Only ACTIVE calls may
        // carry media.
        return Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE);
    }

    /**
     * @return true if this sink is still in use
     */
    private boolean ensureNotTeardown() {
        if (isTeardown) {
            log.i("Sink must not be [teardown]");
            return false;
        }
        return true;
    }

    /**
     * @return the instance of RTCC which created this sink
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * Call this method to prevent any usage of this sink (e.g. Call ended, Call error, etc...)
     */
    void teardown() {
        // This is one-way, since nothing in this class clears the flag. The field is volatile, so
        // background threads that push frames see the change without locking.
        this.isTeardown = true;
    }

    // SOURCE retention means these IntDefs exist only for lint. At runtime the push methods accept
    // any int.
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FORMAT_RGB, FORMAT_YUV, FORMAT_BGR})
    public @interface Format {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORIENTATION_0, ORIENTATION_90, ORIENTATION_180, ORIENTATION_270})
    public @interface Orientation {
    }

    /**
     * Sink to send screen share to a Relation
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class Screenshare extends Sink {

        /**
         * @deprecated Max resolution for screenshare
         */
        @Deprecated
        public static final int MAX_DIMENSION_HIGH = 1920;
        /**
         * @deprecated Max resolution for screenshare
         */
        @Deprecated
        public static final int MAX_DIMENSION_LOW = 1080;
        /**
         * Max resolution for screenshare
         */
        public static final int MAX_RESOLUTION = 2073600;

        public Screenshare(@NonNull final Rtcc rtcc, @NonNull final Call call) {
            super(rtcc, call);
        }

        /**
         * Push a screenshare frame to the other Relation
         *
         * @param bitmap a video frame, must not be recycled
         * @return true if the push was successful
         */
        public boolean push(@Nullable final Bitmap bitmap) {
            // Screenshare checks the sink state before checking for null. On a sink that cannot
            // send, a null bitmap returns false rather than throwing; Video does the reverse.
            ensureBackgroundThread();
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (bitmap == null) {
                throw RtccExceptions.newNullPointerException("[bitmap] must not be null");
            }
            // Frames are dropped with false until the call's screenshare reports it is sending.
            if (!call().screenshare().isSending()) {
                log.e("[Call] is not ready to send screenshare");
                return false;
            }
            // A recycled bitmap is rejected here, before its size is read or it is handed to
            // native code.
            if (bitmap.isRecycled()) {
                log.e("[bitmap] must not be recycled");
                return false;
            }
            // Size limits are applied by enforceShareSize. A false result means nothing is sent.
            if (!Preconditions.enforceShareSize(log, bitmap.getWidth(), bitmap.getHeight())) {
                return false;
            }
            // Stride 0 (unknown), ORIENTATION_0 and FORMAT_BGR are fixed for this overload.
            return Jni.nSendShareBitmap(bitmap, 0, 0, FORMAT_BGR);
        }

        /**
         * Push a screenshare frame to the other Relation
         *
         * @param bitmap       a screen share frame, must not be recycled
         * @param stride       the stride, use 0 for unknown
         * @param orientation  the orientation of this frame, use 0 degree for default
         * @param color_format the color format of the buffer
         * @return true if the push was successful
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public boolean push(@Nullable final Bitmap bitmap, final int stride, @Orientation final int orientation, @Format final int color_format) {
            ensureBackgroundThread();
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (bitmap == null) {
                throw RtccExceptions.newNullPointerException("[bitmap] must not be null");
            }
            if (!call().screenshare().isSending()) {
                log.e("[Call] is not ready to send screenshare");
                return false;
            }
            if (bitmap.isRecycled()) {
                log.e("[bitmap] must not be recycled");
                return false;
            }
            if (!Preconditions.enforceShareSize(log, bitmap.getWidth(), bitmap.getHeight())) {
                return false;
            }
            // stride, orientation and color_format are forwarded without a range check here.
            return Jni.nSendShareBitmap(bitmap, stride, orientation, color_format);
        }

        /**
         * Push a screenshare frame to the other Relation
         *
         * @param byteBuffer   a screen share frame raw data
         * @param width        share width
         * @param height       share height
         * @param stride       the stride, use 0 for unknown
         * @param orientation  the orientation of this frame, use 0 degree for default
         * @param color_format the color format of the buffer
         * @return true if the push was successful
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public boolean push(@Nullable final ByteBuffer byteBuffer, final int width, final int height, final int stride, @Orientation final int orientation,
                            @Format final int color_format) {
            ensureBackgroundThread();
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (byteBuffer == null) {
                throw RtccExceptions.newNullPointerException("[bitmap] must not be null");
            }
            if (!call().screenshare().isSending()) {
                log.e("[Call] is not ready to send screenshare");
                return false;
            }
            // The width and height given by the caller are the only size information checked. The
            // buffer is forwarded as it is.
            if (!Preconditions.enforceShareSize(log, width, height)) {
                return false;
            }
            return Jni.nSendShareByteBuffer(byteBuffer, width, height, stride, orientation, color_format);
        }

        /**
         * Push a screenshare frame to the other Relation
         *
         * @param byteArray    a screen share frame raw data
         * @param width        share width
         * @param height       share height
         * @param stride       the stride, use 0 for unknown
         * @param orientation  the orientation of this frame, use 0 degree for default
         * @param color_format the color format of the buffer
         * @return true if the push was successful
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public boolean push(@Nullable final byte[] byteArray, final int width, final int height, final int stride, @Orientation final int orientation,
                            @Format final int color_format) {
            ensureBackgroundThread();
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (byteArray == null) {
                throw RtccExceptions.newNullPointerException("[bitmap] must not be null");
            }
            if (!call().screenshare().isSending()) {
                log.e("[Call] is not ready to send screenshare");
                return false;
            }
            // As with the buffer overload, only the declared width and height are size-checked
            // before the array goes to native code.
            if (!Preconditions.enforceShareSize(log, width, height)) {
                return false;
            }
            return Jni.nSendShareByteArray(byteArray, width, height, stride, orientation, color_format);
        }
    }

    /**
     * Sink to send video to a Relation
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class Video extends Sink {

        /**
         * @deprecated Max resolution for video
         */
        @Deprecated
        public static final int MAX_DIMENSION_HIGH = 1280;
        /**
         * @deprecated Max resolution for video
         */
        @Deprecated
        public static final int MAX_DIMENSION_LOW = 720;
        /**
         * Max resolution for video
         */
        public static final int MAX_RESOLUTION = 921600;

        public Video(@NonNull final Rtcc rtcc, @NonNull final Call call) {
            super(rtcc, call);
        }

        /**
         * Compress the bitmap as JPEG, lowering the quality until it fits under 32 KiB
         */
        private byte[] compressJpeg(Bitmap bitmap) {
            // Quality steps down by 10 from 80: 80, 70 and so on to 10. After the pass at 10 the
            // loop stops, so there are at most 8 encodes.
            int quality = 80;
            int size = 32768;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // size is seeded at the limit so the first pass always runs. If even quality 10 stays
            // at or above 32768 bytes, that last, larger result is still returned.
            while (quality > 5 && size >= 32768) {
                try {
                    byteArrayOutputStream.flush();
                    // reset discards the previous attempt, so size and the returned bytes reflect
                    // only the latest encode.
                    byteArrayOutputStream.reset();
                } catch (IOException e) {
                    log.e("[thumbnail] error compressing jpeg");
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                quality -= 10;
                size = byteArrayOutputStream.size();
            }
            return byteArrayOutputStream.toByteArray();
        }

        /**
         * Push a video frame to the other Relation
         *
         * @param bitmap a video frame, must not be recycled
         * @return true if the push was successful
         */
        public boolean push(@Nullable final Bitmap bitmap) {
            ensureBackgroundThread();
            // Video checks for null before checking state, so a null frame throws even on a
            // torn-down sink.
            if (bitmap == null) {
                throw RtccExceptions.newNullPointerException("[bitmap] must not be null");
            }
            if (!ensureCanSendMedia()) {
                return false;
            }
            // Frames are dropped with false until the call's video reports it is sending.
            if (!call().video().isSending()) {
                log.e("[Call] is not ready to send video");
                return false;
            }
            if (bitmap.isRecycled()) {
                log.e("[bitmap] must not be recycled");
                return false;
            }
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            if (!Preconditions.enforceVideoSize(log, width, height)) {
                return false;
            }
            // Stride 0 (unknown), ORIENTATION_0 and FORMAT_BGR are fixed for this overload.
            return Jni.nSendVideoBitmap(bitmap, 0, 0, FORMAT_BGR);
        }

        /**
         * @param bitmap a video frame, must not be recycled
         * @return true if the push was successful
         * @deprecated use {@link #push(Bitmap)} instead.
         */
        @Deprecated
        public boolean pushBGR(@Nullable final Bitmap bitmap) {
            // Kept only as an alias; it behaves exactly like push(Bitmap).
            return push(bitmap);
        }

        /**
         * @param bitmap a bitmap to be sent as thumbnail
         * @param userId the identifier passed along with the thumbnail
         * @return true if success
         */
        public boolean pushThumbnail(final Bitmap bitmap, final String userId) {
            ensureBackgroundThread();
            if (bitmap == null) {
                throw RtccExceptions.newNullPointerException("[bitmap] must not be null");
            }
            // State is checked before JPEG encoding, so no compression work is done when nothing
            // can be sent.
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (!call().video().isSending()) {
                log.e("[Call] is not ready to send video");
                return false;
            }
            final byte[] jpegByteArray = compressJpeg(bitmap);
            // The length is passed explicitly alongside the array. userId is forwarded as given,
            // with no check.
            return Jni.nDCThumbnailSend(jpegByteArray, jpegByteArray.length, -1, userId);
        }

        /**
         * Push a video frame to the other Relation
         *
         * @param bitmap       a video frame, must not be recycled
         * @param stride       the stride, use 0 for unknown
         * @param orientation  the orientation of this frame, use 0 degree for default
         * @param color_format the color format of the buffer
         * @return true if the push was successful
         */
        public boolean push(@Nullable final Bitmap bitmap, final int stride, @Orientation final int orientation, @Format final int color_format) {
            ensureBackgroundThread();
            if (bitmap == null) {
                throw RtccExceptions.newNullPointerException("[bitmap] must not be null");
            }
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (!call().video().isSending()) {
                log.e("[Call] is not ready to send video");
                return false;
            }
            if (bitmap.isRecycled()) {
                log.e("[bitmap] must not be recycled");
                return false;
            }
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            if (!Preconditions.enforceVideoSize(log, width, height)) {
                return false;
            }
            return Jni.nSendVideoBitmap(bitmap, stride, orientation, color_format);
        }

        /**
         * Push a video frame to the other Relation
         *
         * @param byteBuffer   a video frame raw data
         * @param width        video width
         * @param height       video height
         * @param stride       the stride, use 0 for unknown
         * @param orientation  the orientation of this frame, use 0 degree for default
         * @param color_format the color format of the buffer
         * @return true if the push was successful
         */
        public boolean push(final ByteBuffer byteBuffer, final int width, final int height, final int stride, @Orientation final int orientation,
                            @Format final int color_format) {
            ensureBackgroundThread();
            if (byteBuffer == null) {
                throw RtccExceptions.newNullPointerException("[data] must not be null");
            }
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (!call().video().isSending()) {
                log.e("[Call] is not ready to send video");
                return false;
            }
            if (!Preconditions.enforceVideoSize(log, width, height)) {
                return false;
            }
            // Any value from 0 to 360 inclusive is accepted, not only the four orientation
            // constants. The Bitmap overloads skip this check.
            if (orientation < 0 || orientation > 360) {
                log.e("[orientation] must be in range [0 - 360] but is [%d]", orientation);
                return false;
            }
            return Jni.nSendVideoByteBuffer(byteBuffer, width, height, stride, orientation, color_format);
        }

        /**
         * Push a video frame to the other Relation
         *
         * @param byteArray    a video frame raw data
         * @param width        video width
         * @param height       video height
         * @param stride       the stride, use 0 for unknown
         * @param orientation  the orientation of this frame, use 0 degree for default
         * @param color_format the color format of the buffer
         * @return true if the push was successful
         */
        public boolean push(final byte[] byteArray, final int width, final int height, final int stride, @Orientation final int orientation,
                            @Format final int color_format) {
            ensureBackgroundThread();
            if (byteArray == null) {
                throw RtccExceptions.newNullPointerException("[data] must not be null");
            }
            if (!ensureCanSendMedia()) {
                return false;
            }
            if (!call().video().isSending()) {
                log.e("[Call] is not ready to send video");
                return false;
            }
            if (!Preconditions.enforceVideoSize(log, width, height)) {
                return false;
            }
            if (orientation < 0 || orientation > 360) {
                log.e("[orientation] must be in range [0 - 360] but is [%d]", orientation);
                return false;
            }
            return Jni.nSendVideoByteArray(byteArray, width, height, stride, orientation, color_format);
        }

        /**
         * @param data        a video frame data in BGR format
         * @param width       video width
         * @param height      video height
         * @param orientation video orientation
         * @return true if the bitmap was sent, false otherwise
         * @deprecated This method has been deprecated. Please use one of the {@link #push} API instead.
         */
        @Deprecated
        public boolean push(final byte[] data, @Size(min = 1) final int width, @Size(min = 1) final int height, @IntRange(from = 0, to = 360) final int orientation) {
            // Forwards with stride 0 (unknown) and FORMAT_BGR. The @Size and @IntRange hints are
            // not enforced here; the forwarded push does the range check on orientation.
            return this.push(data, width, height, 0, orientation, FORMAT_BGR);
        }
    }
}
