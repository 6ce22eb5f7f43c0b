/*
 * Static view helpers: adding a source view's padding to a target after layout, adding and
 * removing windows while swallowing exceptions, thumbnail outline and elevation, and conversions
 * between coordinates. The conversions move between float fractions, 16-bit integer fractions and
 * pixel positions inside a content rectangle. Plain fractions scale by MAX_INT (0xFFFF, 65535).
 * Bounded coordinates scale by MAX_IN_BOUNDS (0xFFFE), which leaves 0xFFFF to carry "no
 * coordinate"; on the float side that value pairs with -1f.
 */
package com.lanmezo.universal.internal.view;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;

@Keep
public class ViewUtils {

  public static final int MINIMUM_TIME_INTERVAL_FOR_POINTER = 30;

  /**
   * Stored as floats so the divisions below are done in floating point.
   */
  public static final float MAX_INT = Integer.parseInt("FFFF", 16);
  public static final float MAX_IN_BOUNDS = Integer.parseInt("FFFE", 16);

  public static void addPaddingTakenByFitSystemWindows(final View source, final View target) {
    source.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          // The listener removes itself on its first call, so the padding is added only once.
          // removeOnGlobalLayoutListener needs API 16; older versions use the earlier method name.
          source.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          source.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Source padding is added on top of the target's own padding, as measured when the first
        // global layout happens.
        int paddingLeft = target.getPaddingLeft() + source.getPaddingLeft();
        int paddingTop = target.getPaddingTop() + source.getPaddingTop();
        int paddingRight = target.getPaddingRight() + source.getPaddingRight();
        int paddingEnd = target.getPaddingBottom() + source.getPaddingBottom();
        target.setPadding(paddingLeft, paddingTop, paddingRight, paddingEnd);
      }
    });
  }

  /**
   * Any failure from addView is swallowed, so the caller cannot tell whether the view was added.
   */
  public static void addViewSilently(@NonNull WindowManager windowManager, @NonNull View view, WindowManager.LayoutParams params) {
    try {
      windowManager.addView(view, params);
    } catch (Exception e) {

    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  static void applyThumbnailEffects(@NonNull View view, boolean fullscreen) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    final Resources resources = view.getResources();
    boolean background = resources.getBoolean(R.bool.universal_thumbnail_outline);
    if (background) {
      // The rounded outline is installed only for fullscreen. When not fullscreen, clipping is
      // turned off but any existing provider stays in place.
      if (fullscreen && !(view.getOutlineProvider() instanceof RoundedOutlineProvider)) {
        view.setOutlineProvider(new RoundedOutlineProvider());
      }
      view.setClipToOutline(fullscreen);
    }
    boolean elevation = resources.getBoolean(R.bool.universal_thumbnail_elevation);
    if (elevation) {
      view.setElevation(fullscreen ? resources.getDimensionPixelSize(R.dimen.universal_thumbnail_elevation) : 0);
    }
  }

  public static int floatPercentToIntPercent(float percent) {
    // No clamping: 0.5 gives 32767 (32767.5 truncated), and values above 1 go past 0xFFFF.
    return (int) (percent * MAX_INT);
  }


  public static int floatPercentToIntPercentBounded(float coord, boolean flipped) {
    // -1f maps to the 0xFFFF marker. Other values are mirrored when flipped and scaled by 0xFFFE:
    // 0.25 flipped gives 0.75 * 65534 = 49150.
    if (coord == -1f) {
      return (int) MAX_INT;
    } else {
      if (flipped) {
        coord = 1f - coord;
      }
      return (int) (coord * MAX_IN_BOUNDS);
    }
  }

  public static float intPercentBoundedToFloatPixel(int coord, int max, boolean flipped) {
    float percent = coord / MAX_IN_BOUNDS;
    // Anything above 0xFFFE, including the 0xFFFF marker, returns -1. For example, 32767 with max
    // 1920 gives 0.5 * 1920 = 960.
    if (percent > 1f) {
      return -1f;
    }
    if (flipped) {
      percent = 1f - percent;
    }
    return percent * max;
  }

  public static float intPercentToFloatPercent(int coord) {
    return coord / MAX_INT;
  }

  public static void remapLocalCoordinates(float[] coords, float x, float y, RectF contentRect) {
    if (coords == null || coords.length < 2) {
      throw new IllegalArgumentException("coordinates must be an array of two floats");
    }
    float width = contentRect.width();
    float height = contentRect.height();
    // A zero-width or zero-height content rectangle gives -1 for both coordinates.
    if (width == 0f || height == 0f) {
      coords[1] = -1f;
      coords[0] = -1;
      return;
    }
    // Clamped to 0..1, so a point outside the content maps to its nearest edge. For example, left
    // 100 and width 800 turn x 500 into 0.5.
    coords[0] = Math.max(0, Math.min(1f, (x - contentRect.left) / width));
    coords[1] = Math.max(0, Math.min(1f, (y - contentRect.top) / height));
  }

  public static void remapRemoteCoordinates(float[] localCoords, float normalizedX, float normalizedY, RectF contentRect) {
    if (localCoords == null || localCoords.length < 2) {
      throw new IllegalArgumentException("coordinates must be an array of two floats");
    }
    // Inverse of remapLocalCoordinates, without clamping, so fractions outside 0..1 land outside
    // the rectangle.
    localCoords[0] = contentRect.left + (normalizedX * contentRect.width());
    localCoords[1] = contentRect.top + (normalizedY * contentRect.height());
  }


  public static void removeViewSilently(@NonNull WindowManager windowManager, @Nullable View view, boolean now) {
    try {
      if (now) {
        windowManager.removeViewImmediate(view);
      } else {
        windowManager.removeView(view);
      }
    } catch (Exception e) {

    }
  }

  public static float remap(float x, float minIn, float maxIn, float minOut, float maxOut) {
    // Linear mapping; equal minIn and maxIn divide by zero. For example, remap(5, 0, 10, 0, 100)
    // gives 50.
    return minOut + (maxOut - minOut) * (x - minIn) / (maxIn - minIn);
  }

  public static int remap(int x, int minIn, int maxIn, int minOut, int maxOut) {
    return (int) (minOut + (float) ((maxOut - minOut) * (x - minIn)) / (maxIn - minIn));
  }

  public static void remapRemoteCoordinates(float[] coords, float x, float y, int width, int height) {
    if (coords == null || coords.length < 2) {
      throw new IllegalArgumentException("coordinates must be an array of two floats");
    }
    // Scales fractions to pixels with no origin offset, unlike the RectF overload.
    coords[0] = x * width;
    coords[1] = y * height;
  }
}
