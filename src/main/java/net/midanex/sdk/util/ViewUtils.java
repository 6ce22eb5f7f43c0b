/*
 * Static helpers for video views that share no state. They fit a source rectangle into a
 * destination by scale mode, and work out measured sizes from MeasureSpecs and an aspect ratio.
 * They convert points between view pixels and fractions of a video rectangle, and draw bitmaps
 * without throwing. Others turn specs, motion actions and views into readable strings. Several
 * helpers write into a caller-supplied RectF, Dimension or float array instead of returning a new
 * object.
 */
package net.midanex.sdk.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.VideoModule;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ViewUtils {

    // Returns the scale factor applied to the source and writes where the scaled source lands,
    // centred in destination coordinates. Any zero dimension empties out and returns 0.
    public static float applyScalingTo(
            @NonNull ScaleType scaleType,
            @NonNull RectF out,
            float srcWidth,
            float srcHeight,
            float dstWidth,
            float dstHeight) {

        if (srcWidth == 0 || srcHeight == 0 || dstWidth == 0 || dstHeight == 0) {
            out.setEmpty();
            return 0;
        }

        switch (scaleType) {
            case FIT:
            case CROP: {
                float rw = dstWidth / srcWidth;
                float rh = dstHeight / srcHeight;

                float r;
                // FIT takes the smaller ratio so the whole source shows with bars; CROP takes the
                // larger so it covers the destination and overflows. Example: 640x480 into
                // 1080x1080 gives ratios 1.6875 and 2.25. FIT gives 1080x810 with top 135 and
                // bottom 945; CROP gives 1440x1080 with left -180 and right 1260.
                if (scaleType == ScaleType.FIT) {
                    r = Math.min(rw, rh);
                } else {
                    r = Math.max(rw, rh);
                }

                float computedWidth = srcWidth * r;
                float computedHeight = srcHeight * r;

                out.left = Math.round((dstWidth - computedWidth) * 0.5);
                out.top = Math.round((dstHeight - computedHeight) * 0.5);
                out.right = Math.round((dstWidth + computedWidth) * 0.5);
                out.bottom = Math.round((dstHeight + computedHeight) * 0.5);
                return r;
            }
            // FILL stretches to the whole destination, so the axes may scale differently and the
            // returned 1 is not the real factor of either.
            case FILL: {
                out.left = 0f;
                out.top = 0f;
                out.right = dstWidth;
                out.bottom = dstHeight;
                return 1f;
            }
            // None of the three constants reaches this branch; it returns 0 and leaves out
            // untouched.
            default:
                return 0f;
        }

    }

    // Chooses an onMeasure size from the parent's specs and the desiredWidth by desiredHeight
    // aspect ratio. The ratio divides by these values, so they must be non-zero when only one spec
    // is EXACTLY or both are AT_MOST.
    @NonNull
    public static Dimension getMeasuredDimension(int widthMeasureSpec,
                                                 int heightMeasureSpec,
                                                 float desiredWidth,
                                                 float desiredHeight) {

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        //region compute width & height based on specs
        int measuredWidth, measuredHeight;

        if (widthMode == View.MeasureSpec.EXACTLY &&
            heightMode == View.MeasureSpec.EXACTLY) {
            // Expected: parent is not blocking us and is providing an exact size
            // Result: we use that width and height and accept the potentially
            //  visual mismatch caused by the target stream not matching the
            //  view's aspect ratio
            measuredWidth = widthSize;
            measuredHeight = heightSize;
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            // Expected: Parent is providing an exact width, but not an exact height.
            // Result: We use that width and compute the height based on the target stream.
            //  If the Parent didn't specify an upper limit for the height, we use the computed
            //  one
            measuredWidth = widthSize;
            // Example: width EXACTLY 1080, height AT_MOST 2000 and desired 640x480 give
            // 1080*480/640 = 810, which is below the cap, so the result is 1080x810.
            measuredHeight = Math.round(measuredWidth * desiredHeight / desiredWidth);
            if (heightMode == View.MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(heightSize, measuredHeight);
            }
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Expected: Parent is providing an exact height, but not an exact width.
            // Result: We use that height and compute the width based on the target stream.
            //  If the Parent didn't specify an upper limit for the width, we use the computed
            //  one
            measuredHeight = heightSize;
            measuredWidth = Math.round(measuredHeight * desiredWidth / desiredHeight);
            if (widthMode == View.MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(widthSize, measuredWidth);
            }
        } else if (widthMode == View.MeasureSpec.AT_MOST &&
                heightMode == View.MeasureSpec.AT_MOST) {
            // Expected: Parent is providing an upper bound for both width and height
            // Result: we use the upper-bounds after calculating the scale factor
            //  necessary to conform to the target stream
            float widthScale = (float) widthSize / desiredWidth;
            float heightScale = (float) heightSize / desiredHeight;

            // The smaller scale keeps both sides within bounds. Example: bounds 1000x500 and
            // desired 640x480 give scales 1.5625 and 1.0417, so the result is 667x500.
            float scale = Math.min(widthScale, heightScale);
            measuredWidth = Math.round(scale * desiredWidth);
            measuredHeight = Math.round(scale * desiredHeight);
        } else {
            // Expected: Parent has no opinion
            // Result: use target stream size anyway
            measuredWidth = (int) desiredWidth;
            // Also reached when one spec is AT_MOST and the other UNSPECIFIED, so that bound is
            // ignored. The cast truncates fractions instead of rounding.
            measuredHeight = (int) desiredHeight;
        }
        //endregion
        return new Dimension(measuredWidth, measuredHeight);
    }

    public static String measureSpecModeToString(int mode) {
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                return "AT_MOST";
            case View.MeasureSpec.EXACTLY:
                return "EXACTLY";
            case View.MeasureSpec.UNSPECIFIED:
                return "UNSPECIFIED";
            default:
                return Integer.toString(mode);
        }
    }

    public static String measureSpecToString(int measureSpec) {
        int size = View.MeasureSpec.getSize(measureSpec);
        int mode = View.MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                return "AT_MOST " + size + "px";
            case View.MeasureSpec.EXACTLY:
                return "EXACTLY " + size + "px";
            case View.MeasureSpec.UNSPECIFIED:
                return "UNSPECIFIED " + size + "px";
            default:
                return Integer.toString(mode);
        }
    }

    // Fits the preview inside the spec sizes, keeping its aspect ratio; spec modes are ignored.
    // Example: a 640x480 preview in 1080x1920 gives ratios 1.6875 and 4, so the result is
    // 1080x810.
    public static void measureWithPreviewSize(
            @NonNull Dimension out,
            @NonNull Point previewSize,
            int widthMeasureSpec,
            int heightMeasureSpec) {

        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int previewWidth = previewSize.x;
        int previewHeight = previewSize.y;

        float widthRatio = (float) viewWidth / (float) previewWidth;
        float heightRatio = (float) viewHeight / (float) previewHeight;

        float ratio = Math.min(widthRatio, heightRatio);
        out.set(Math.round(previewWidth * ratio), Math.round(previewHeight * ratio));
    }

    // Copies the spec sizes into out whatever their modes.
    public static void measureWithSpecs(
            Dimension out,
            int widthMeasureSpec,
            int heightMeasureSpec) {
        out.set(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public static void measureWithVideoProfile(
            @NonNull Dimension out,
            @NonNull VideoModule.Profile profile,
            int widthMeasureSpec,
            int heightMeasureSpec) {

        // A square view counts as landscape; only width strictly less than height is vertical.
        boolean vertical = View.MeasureSpec.getSize(widthMeasureSpec) <
                View.MeasureSpec.getSize(heightMeasureSpec);
        measureWithVideoProfile(out, profile, vertical, widthMeasureSpec, heightMeasureSpec);
    }

    public static void measureWithVideoProfile(
            @NonNull Dimension out,
            @NonNull VideoModule.Profile profile,
            boolean vertical,
            int widthMeasureSpec,
            int heightMeasureSpec) {

        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Vertical puts profile.high on the height axis. Example: high 1280 and low 720 in a
        // vertical 1080x1920 view give video 720x1280 and ratios 1.5 and 1.5, so the result is
        // 1080x1920.
        int videoWidth = vertical ? profile.low : profile.high;
        int videoHeight = vertical ? profile.high : profile.low;

        float widthRatio = (float) viewWidth / (float) videoWidth;
        float heightRatio = (float) viewHeight / (float) videoHeight;

        float ratio = Math.min(widthRatio, heightRatio);
        out.set(Math.round(videoWidth * ratio), Math.round(videoHeight * ratio));
    }

    public static String motionEventActionToString(int action) {
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_HOVER_ENTER:
                return "ACTION_HOVER_ENTER";
            case MotionEvent.ACTION_HOVER_EXIT:
                return "ACTION_HOVER_EXIT";
            case MotionEvent.ACTION_HOVER_MOVE:
                return "ACTION_HOVER_MOVE";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case MotionEvent.ACTION_OUTSIDE:
                return "ACTION_OUTSIDE";
            case MotionEvent.ACTION_SCROLL:
                return "ACTION_SCROLL";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            default: {
                // pointer actions carry the pointer index in the upper byte
                int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP are not among the cases above, so even
                // pointer index 0 lands here. Example: 0x0105 gives index 1 and masked action 5,
                // so it prints ACTION_POINTER_DOWN(1).
                int masked = action & MotionEvent.ACTION_MASK;
                if (masked == MotionEvent.ACTION_POINTER_DOWN) {
                    return "ACTION_POINTER_DOWN(" + index + ")";
                }
                if (masked == MotionEvent.ACTION_POINTER_UP) {
                    return "ACTION_POINTER_UP(" + index + ")";
                }
                return Integer.toString(action);
            }
        }
    }

    // Converts a point in view pixels to fractions of the video rectangle. Clamping to 0..1 maps
    // touches in the bars to the nearest edge. Example: a rectangle with left 0 and top 135, sized
    // 1080x810, maps point (540, 540) to (0.5, 0.5).
    public static void remapLocalCoordinates(float[] x, float rx, float ry, RectF video) {
        if (x == null || x.length < 2) {
            throw new IllegalArgumentException("coordinates must be an array of two floats");
        }
        float w = video.width();
        float h = video.height();
        // A zero-sized rectangle can't be divided by, so -1, -1 is written, outside the normal
        // 0..1 range.
        if (w == 0 || h == 0) {
            x[0] = -1;
            x[1] = -1;
        } else {
            x[0] = Math.max(0, Math.min(1, (rx - video.left) / w));
            x[1] = Math.max(0, Math.min(1, (ry - video.top) / h));
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static void remapRemoteCoordinates(float[] x, float rx, float ry, int w, int h) {
        if (x == null || x.length < 2) {
            throw new IllegalArgumentException("coordinates must be an array of two floats");
        }
        x[0] = rx * w;
        x[1] = ry * h;
    }

    // Inverse of remapLocalCoordinates for points inside the rectangle: (0.5, 0.5) with the
    // rectangle above gives (540, 540).
    public static void remapRemoteCoordinates(float[] x, float rx, float ry, RectF video) {
        if (x == null || x.length < 2) {
            throw new IllegalArgumentException("coordinates must be an array of two floats");
        }
        x[0] = video.left + rx * video.width();
        x[1] = video.top + ry * video.height();
    }

    // Returns false without drawing when canvas or bitmap is null or the bitmap is recycled. Any
    // exception from drawBitmap is printed and also returned as false, so the caller learns
    // whether anything was drawn.
    public static boolean safeDrawBitmap(
            @Nullable Canvas canvas,
            @Nullable Bitmap bitmap,
            @Nullable Rect src,
            @NonNull Rect dst,
            @Nullable Paint paint) {

        if (canvas == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        try {
            canvas.drawBitmap(bitmap, src, dst, paint);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static boolean safeDrawBitmap(
            @Nullable Canvas canvas,
            @Nullable Bitmap bitmap,
            @Nullable Rect src,
            @NonNull RectF dst,
            @Nullable Paint paint) {

        if (canvas == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        try {
            canvas.drawBitmap(bitmap, src, dst, paint);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    // Describes a view as package:type/entry from its id's resource names. Falls back to
    // class@hash when the view has no id or the id can't be resolved.
    @NonNull
    public static String whoami(@NonNull View view) {
        int id = view.getId();
        StringBuilder sb = new StringBuilder();
        if (id != View.NO_ID) {
            Resources resources = view.getResources();
            String entryName, typeName, packageName;
            try {
                // The top byte of the id picks the package name: 0x7f is reported as app and 0x01
                // as android without a lookup. Any other value goes to Resources, which may throw
                // NotFoundException.
                switch (id & 0xff000000) {
                    case 0x7f000000:
                        packageName = "app";
                        break;
                    case 0x01000000:
                        packageName = "android";
                        break;
                    default:
                        packageName = resources.getResourcePackageName(id);
                        break;
                }
                typeName = resources.getResourceTypeName(id);
                entryName = resources.getResourceEntryName(id);

                return sb
                        .append(packageName)
                        .append(":")
                        .append(typeName)
                        .append("/")
                        .append(entryName).toString();
            } catch (Resources.NotFoundException e) {
                // unknown resource: fall back to the class name and hash
            }
        }

        // Builds the same shape as Object.toString: class name, @, and hashCode in hex.
        return view.getClass().getName() + "@" + Integer.toHexString(view.hashCode());
    }

}
