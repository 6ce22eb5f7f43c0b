/*
 * Static helpers for Android UI code: loading the app and bundled icons, decoding down-sampled
 * bitmaps, converting between dp and pixels, reading screen and window state, showing or hiding
 * the soft keyboard, pinning or releasing activity orientation, and building a "tada" attention
 * animator. The class has no fields, so the methods share no state and can be called in any order.
 * extractThumbnail gets its scale from calculateInSampleSize. Both universal icon methods fall
 * back to applicationDrawableIcon when the bundled universal_icon cannot be loaded. Several
 * methods choose a newer or older platform API by SDK level.
 */
package com.lanmezo.universal.util;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;

import java.io.File;

/**
 * The suppression covers the deprecated platform calls used below, such as
 * Resources.getDrawable(int), Display.getMetrics, getDefaultDisplay and PowerManager.isScreenOn.
 */
@SuppressWarnings("deprecation")
public class UiUtils {

    /**
     * Returns the launcher icon's bitmap only when the icon is a BitmapDrawable; any other
     * drawable type gives null, and so does a failed icon lookup.
     */
    @Nullable
    public static Bitmap applicationBitmapIcon(@NonNull Context context) {
        final Drawable icon = applicationDrawableIcon(context);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Looks up the calling package's own icon through PackageManager and turns
     * NameNotFoundException into null, so callers only need a null check.
     */
    @Nullable
    public static Drawable applicationDrawableIcon(@NonNull Context context) {
        final PackageManager pm = context.getPackageManager();
        final String packageName = context.getPackageName();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the outWidth and outHeight that a bounds-only decode filled in and returns a
     * power-of-two sample size. It starts at 1 and doubles while half of each side, divided by the
     * factor, still meets the desired size. Example: 4000x3000 with 1000x750 desired gives halves
     * of 2000x1500; factors 1 and 2 pass, at 4 the check 500 >= 1000 fails, so 4 is returned and
     * the decode is about 1000x750. If neither side exceeds the desired size, the result is 1.
     */
    public static int calculateInSampleSize(@NonNull BitmapFactory.Options options, int desiredWidth, int desiredHeight) {
        final int photoHeight = options.outHeight;
        final int photoWidth = options.outWidth;

        int scaleFactor = 1;

        if (photoHeight > desiredHeight || photoWidth > desiredWidth) {
            final int halfPhotoHeight = photoHeight / 2;
            final int halfPhotoWidth = photoWidth / 2;
            // Calculate the largest scaleFactor value that is a power of 2 and keeps both
            // height and width greater than the requested height and width.
            while (halfPhotoHeight / scaleFactor >= desiredHeight
                    && halfPhotoWidth / scaleFactor >= desiredWidth) {
                scaleFactor *= 2;
            }
        }

        return scaleFactor;
    }

    /**
     * Return true if overlays are allowed.
     *
     * @param context the context.
     * @return if overlays are allowed.
     */
    @SuppressLint("NewApi")
    public static boolean canDrawOverlays(@NonNull Context context) {
        // From Marshmallow the overlay grant is a special permission read through
        // Settings.canDrawOverlays; on older versions the SYSTEM_ALERT_WINDOW permission is
        // checked in the package manager instead.
        if (net.midanex.sdk.util.Utils.hasMarshmallow()) {
            return Settings.canDrawOverlays(context);
        } else {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            return packageManager.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, packageName) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Scales by densityDpi against the 160 dpi baseline, e.g. 16 dp at 480 dpi gives 16 * 480 /
     * 160 = 48 px.
     */
    public static float dp2px(float dp, @NonNull final Resources resources) {
        final float screenDpi = resources.getDisplayMetrics().densityDpi;
        return dp * screenDpi / 160;
    }

    /**
     * The rotationAnimation field exists from API 18. The attributes are read, changed and passed
     * back because setAttributes is what applies the change to the window. Older versions are left
     * untouched.
     */
    public static void enableJumpcutRotationAnimation(@NonNull Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
            window.setAttributes(lp);
            return;
        }
    }

    /**
     * Decodes in two passes. The bounds-only first pass fills in just the image size, which sets
     * inSampleSize, and the second pass decodes the reduced bitmap. RGB_565 uses 2 bytes per pixel
     * and no alpha, half the memory of ARGB_8888. Any exception yields null, and the blocking file
     * read is why the method is meant for a worker thread.
     */
    @Nullable
    @WorkerThread
    public static Bitmap extractThumbnail(@NonNull File file, int desireWidth, int desireHeight) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565; // the important part
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // Calculate inSampleSize
            options.inSampleSize = UiUtils.calculateInSampleSize(options, desireWidth, desireHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // For an unreadable file the bounds pass leaves outWidth at -1, so the sample size
            // stays 1 and this decode returns null.
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * LightingColorFilter multiplies each RGB channel by the matching channel of color and adds
     * nothing, so white pixels become color and black pixels stay black. mutate() gives this
     * drawable its own state, so other drawables loaded from the same resource are not tinted as
     * well.
     */
    public static Drawable getColoredDrawable(@NonNull Context context, @DrawableRes int drawableResId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableResId);
        ColorFilter filter = new LightingColorFilter(color, 0x000000);
        if (drawable != null) {
            drawable.mutate().setColorFilter(filter);
        }
        return drawable;
    }

    /**
     * From API 17 the real metrics include the areas taken by system bars, while the older
     * getMetrics path can report a smaller size. A null window manager returns (-1, -1) as a
     * marker instead of throwing.
     */
    public static Point getScreenSize(@NonNull final WindowManager wm) {
        if (wm == null) {
            return new Point(-1, -1);
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Hides the keyboard for whichever window the view is attached to, found through the view's
     * window token; flags 0 adds no extra hide conditions.
     */
    public static void hideSoftKeyboard(@NonNull final Context context, @NonNull final View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Masks the size bits out of screenLayout; large and xlarge count as large, normal and small
     * do not.
     */
    public static boolean isLargeScreen(@NonNull Context context) {
        final int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * From the hasKitKatWatch level, isInteractive reports whether the device is awake for user
     * interaction; below it, the older isScreenOn is used.
     */
    @SuppressLint("NewApi")
    public static boolean isScreenOn(@NonNull Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (net.midanex.sdk.util.Utils.hasKitKatWatch()) {
            return pm.isInteractive();
        } else {
            return pm.isScreenOn();
        }
    }

    /**
     * Compares against the activity's content frame, android.R.id.content, so only views inside
     * the activity's own layout count; window decor outside that frame does not.
     */
    public static boolean isViewChildOf(@NonNull final View v, @NonNull final Activity a) {
        final View w = a.findViewById(android.R.id.content);
        return isViewChildOf(v, w);
    }

    /**
     * Passes any ActivityInfo.SCREEN_ORIENTATION_* constant straight through, as
     * requestOrientation below does.
     */
    public static void lockOrientation(@NonNull Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Inverse of dp2px: 48 px at 480 dpi gives 48 / (480 / 160) = 16 dp.
     */
    public static float px2dp(float px, @NonNull final Resources resources) {
        final float screenDpi = resources.getDisplayMetrics().densityDpi;
        return px / (screenDpi / 160);
    }

    /**
     * Request an orientation.
     *
     * @param activity    the activity.
     * @param orientation the orientation.
     */
    public static void requestOrientation(@NonNull final Activity activity, final int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * The flag keeps the screen on only while this window is visible, and clearing it gives screen
     * timeout back to the system. A null window is ignored.
     */
    public static void setKeepScreenOn(@NonNull Window window, boolean keepScreenOn) {
        if (window == null) {
            return;
        }
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void showSoftKeyboard(@NonNull final View view) {
        // The keyboard is requested only while no hardware keyboard is exposed. SHOW_IMPLICIT
        // marks the request as not coming directly from the user.
        if (view.getContext().getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Builds a one-second animator but does not start it. Scale drops to 0.9 by 20%, holds 1.1
     * until 90% and ends at 1. Rotation flips between -3 and +3 degrees times shakeFactor, e.g.
     * plus or minus 6 degrees for a factor of 2, and ends at 0. The caller must start() the
     * result.
     */
    public static ObjectAnimator tada(final View target, final float shakeFactor) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f)
        );
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
    }

    /**
     * Prefers the bundled universal_icon decoded as a bitmap. decodeResource returns null when the
     * resource is not a decodable bitmap, such as a vector drawable. Both that case and any
     * exception fall through to the launcher icon, which is used only if it is a BitmapDrawable.
     */
    @Nullable
    public static Bitmap universalBitmapIcon(@NonNull Context context) {
        try {
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.universal_icon);
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Exception e) {
            // SWALLOW EXCEPTION
        }
        final Drawable icon = applicationDrawableIcon(context);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Same order of preference as universalBitmapIcon, but any drawable type is accepted, so a
     * vector universal_icon is returned as is. On failure it falls back to
     * applicationDrawableIcon, which can itself return null.
     */
    @Nullable
    public static Drawable universalDrawableIcon(@NonNull Context context) {
        try {
            final Drawable logo = ContextCompat.getDrawable(context, R.drawable.universal_icon);
            if (logo != null) {
                return logo;
            }
        } catch (Exception e) {
            // SWALLOW EXCEPTION
        }
        return applicationDrawableIcon(context);
    }

    /**
     * UNSPECIFIED gives the choice of orientation back to the system, undoing either
     * lockOrientation overload.
     */
    public static void unlockOrientation(@NonNull Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Walks up the parent chain starting from child's parent, so a view never counts as its own
     * child. The loop stops at the first parent that is not a View, such as a window's view root
     * or null for a detached view.
     */
    public static boolean isViewChildOf(@NonNull final View child, @NonNull final View parent) {
        ViewParent p;
        View v = child;
        do {
            p = v.getParent();
            if (p instanceof View) {
                if (p == parent) {
                    return true;
                } else {
                    v = (View) p;
                }
            }
        } while (p instanceof View);
        return false;
    }

    /**
     * From KitKat, SCREEN_ORIENTATION_LOCKED freezes the current rotation directly. Older versions
     * work out an explicit orientation from the display rotation and its pixel dimensions.
     */
    public static void lockOrientation(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            // Compute the orientation matching the current rotation and display dimensions
            Display display = activity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(displayMetrics);
            } else {
                display.getMetrics(displayMetrics);
            }
            int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // Example: rotation 0 with 1080x1920 metrics gives portrait, and with 1920x1080 gives
            // landscape; rotation 180 selects the reverse variant of each.
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    // display is currently taller than wide (or square):
                    if (displayMetrics.widthPixels <= displayMetrics.heightPixels) {
                        orientation = rotation == Surface.ROTATION_0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else {
                        orientation = rotation == Surface.ROTATION_0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    break;
                // With portrait-shaped metrics, ROTATION_90 maps to reverse portrait and
                // ROTATION_270 to portrait. With landscape-shaped metrics, ROTATION_90 maps to
                // landscape and ROTATION_270 to reverse landscape. An unknown rotation value takes
                // the ROTATION_270 mapping, because it is not ROTATION_90.
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                default:
                    // display is currently taller than wide (or square):
                    if (displayMetrics.widthPixels <= displayMetrics.heightPixels) {
                        orientation = rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else {
                        orientation = rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                    break;
            }
            activity.setRequestedOrientation(orientation);
        }
    }
}
