/*
 * Draws a framing overlay on a canvas: a rectangle of a set aspect ratio, shrunk by an inset ratio
 * and centred in the view, with everything outside it shaded, its outline stroked and short
 * L-shaped brackets drawn on its corners. configure loads colours and sizes from resources and
 * then builds the geometry from the view's size. rebuildPath turns width, height, aspectRatio and
 * insetRatio into the integer bounds and the corner path that draw paints. setAspectRatio and
 * setInsetRatio only store values, so rebuildPath must run after them before the bounds reflect
 * the change. draw paints nothing unless enabled is set and isDrawable accepts the current state.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;

class Collimator {
  private float aspectRatio = 0f;
  private float insetRatio = 0f;
  private boolean enabled = false;
  private final Rect bounds = new Rect();
  private final Paint edgePaint;
  private final Paint cornerPaint;
  private final Paint backgroundPaint;
  private final Path path = new Path();
  private float cornerLength;

  Collimator() {
    edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
      {
        setStyle(Style.STROKE);
        setStrokeCap(Cap.ROUND);
        setStrokeJoin(Join.ROUND);
      }
    };

    cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
      {
        setStyle(Style.STROKE);
        setStrokeCap(Cap.SQUARE);
        setStrokeJoin(Join.ROUND);
      }
    };

    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
      {
        setStyle(Style.FILL);
      }
    };
  }

  public void configure(View view) {
    final Context context = view.getContext();
    final Resources resources = context.getResources();

    edgePaint.setStrokeWidth(resources.getDimension(R.dimen.universal_collimator_edge_stroke_width));
    edgePaint.setPathEffect(new CornerPathEffect(resources.getDimension(R.dimen.universal_collimator_corner_stroke_width)));
    edgePaint.setColor(ContextCompat.getColor(context, R.color.universal_collimator_edge));

    cornerPaint.setStrokeWidth(resources.getDimension(R.dimen.universal_collimator_corner_stroke_width));
    cornerPaint.setPathEffect(new CornerPathEffect(resources.getDimension(R.dimen.universal_collimator_corner_stroke_width)));
    cornerPaint.setColor(ContextCompat.getColor(context, R.color.universal_collimator_corner));
    cornerLength = resources.getDimension(R.dimen.universal_collimator_corner_length);

    backgroundPaint.setColor(ContextCompat.getColor(context, R.color.universal_collimator_background));
    // Before the view is laid out its size is 0 by 0, which leaves bounds empty, so isDrawable
    // stays false until rebuildPath runs again with a real size.
    rebuildPath(view.getWidth(), view.getHeight());
  }

  public void setInsetRatio(float insetRatio) {
    // A negative ratio is stored as its magnitude. Values of 1 or more are still stored, and
    // isDrawable then rejects them.
    this.insetRatio = Math.abs(insetRatio);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setAspectRatio(final float aspectRatio) {
    this.aspectRatio = Math.abs(aspectRatio);
  }

  void rebuildPath(final int width, final int height) {
    RectF rect;
    // Picks the largest rectangle of the aspect ratio that fits the view: full width if the
    // matching height fits, else full height. For example, 1000x600 at ratio 4/3 gives 1000/1.333
    // = 750 > 600, so the rectangle is 800x600.
    if (width / aspectRatio <= height) {
      rect = new RectF(0, 0, width, width / aspectRatio);
    } else {
      rect = new RectF(0, 0, height * aspectRatio, height);
    }
    // inset shrinks each side, so the total shrink is twice the ratio: at 0.1, 800x600 becomes
    // 640x480, centred at (180, 60). A ratio of 0.5 or more leaves no positive width, which
    // isDrawable rejects through the bounds check.
    rect.inset(rect.width() * insetRatio, rect.height() * insetRatio);
    rect.offsetTo((width - rect.width()) / 2, (height - rect.height()) / 2);
    // Expands outward to whole pixels, so the frame never ends up smaller than the float
    // rectangle.
    rect.roundOut(bounds);

    // Each bracket arm is capped at half the side, so opposite brackets on a small frame meet
    // rather than cross. The corner length is truncated to whole pixels.
    final int cH = Math.min(bounds.height() / 2, (int) cornerLength);
    final int cW = Math.min(bounds.width() / 2, (int) cornerLength);

    // Each corner is its own subpath, started with moveTo, running from one edge into the corner
    // and out along the other edge.
    path.reset();
    // top-left corner
    path.moveTo(bounds.left, bounds.top + cH);
    path.lineTo(bounds.left, bounds.top);
    path.lineTo(bounds.left + cW, bounds.top);

    // top-right corner
    path.moveTo(bounds.right - cW, bounds.top);
    path.lineTo(bounds.right, bounds.top);
    path.lineTo(bounds.right, bounds.top + cH);

    // bottom-right corner
    path.moveTo(bounds.right, bounds.bottom - cH);
    path.lineTo(bounds.right, bounds.bottom);
    path.lineTo(bounds.right - cW, bounds.bottom);

    // bottom-left corner
    path.moveTo(bounds.left + cW, bounds.bottom);
    path.lineTo(bounds.left, bounds.bottom);
    path.lineTo(bounds.left, bounds.bottom - cH);
  }

  public boolean isDrawable() {
    // aspectRatio starts at 0, so nothing is drawable until setAspectRatio and rebuildPath have
    // both run.
    return (aspectRatio > 0) && (insetRatio >= 0) && (insetRatio < 1) && (bounds.width() > 0) && (bounds.height() > 0);
  }

  public void draw(@NonNull final Canvas canvas) {
    if (enabled && isDrawable()) {
      final int width = canvas.getWidth();
      final int height = canvas.getHeight();

      // Four rectangles tile the area outside bounds: full-width bands above and below, and side
      // strips that run from bounds.top to bounds.bottom + 1. The right strip starts one pixel
      // past bounds.right.
      canvas.drawRect(0, 0, width, bounds.top, backgroundPaint);
      canvas.drawRect(0, bounds.top, bounds.left, bounds.bottom + 1, backgroundPaint);
      canvas.drawRect(bounds.right + 1, bounds.top, width, bounds.bottom + 1, backgroundPaint);
      canvas.drawRect(0, bounds.bottom + 1, width, height, backgroundPaint);

      // The outline is stroked first, so the thicker corner brackets are drawn on top of it.
      canvas.drawRect(bounds, edgePaint);
      canvas.drawPath(path, cornerPaint);
    }
  }
}
