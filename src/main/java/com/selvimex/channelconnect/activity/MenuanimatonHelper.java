/*
 * Draws three stroked lines: the middle one stays fixed while the ends of the outer two move with
 * a fraction from 0 to 1. At 0 the outer lines are horizontal bars; at 1 they meet the middle
 * bar's left end and form an arrow head. The paint, the clamped fraction and the flip flag are the
 * only state draw reads, and each setter calls invalidateSelf so the host redraws.
 */
package com.selvimex.channelconnect.activity;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The action bar's menu icon: three bars that turn into a back arrow as the drawer opens.
 * setParameter takes the drawer's slide offset (0 closed, 1 open); setFlip mirrors the arrow.
 */
public class MenuanimatonHelper extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private float parameter;
    private boolean flip;

    public MenuanimatonHelper(Resources resources) {
        float density = resources.getDisplayMetrics().density;
        // 24 density-independent pixels in pixels. This is the intrinsic size and the fallback
        // when the bounds have no width or height.
        size = 24 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xff000000);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setParameter(float parameter) {
        // Clamped to 0..1, so an offset of 1.2 draws the finished arrow instead of pushing the
        // strokes past it.
        this.parameter = Math.max(0f, Math.min(1f, parameter));
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width() > 0 ? b.width() : size;
        float h = b.height() > 0 ? b.height() : size;
        // For a 48px box at the origin: left 7.2, right 40.8, top 14.4, mid 24, bottom 33.6, and
        // headX below is 7.2 + 33.6 * 0.4 = 20.64.
        float left = b.left + w * 0.15f, right = b.left + w * 0.85f;
        float top = b.top + h * 0.3f, mid = b.top + h * 0.5f, bottom = b.top + h * 0.7f;
        float p = parameter;
        canvas.save();
        // Mirrors horizontally about the centre so the arrow points right. save and restore keep
        // this scale from affecting later drawing on the canvas.
        if (flip) {
            canvas.scale(-1f, 1f, b.exactCenterX(), b.exactCenterY());
        }
        // the outer bars swing to the arrow head, the middle bar keeps its place
        float headX = left + (right - left) * 0.4f;
        // At p = 0 this line runs from (left, top) to (right, top). At p = 1 its left end drops to
        // mid and its right end moves in to headX, which gives the upper stroke of an arrow head
        // at the left.
        canvas.drawLine(left, lerp(top, mid, p), lerp(right, headX, p), top, paint);
        canvas.drawLine(left, mid, right, mid, paint);
        canvas.drawLine(left, lerp(bottom, mid, p), lerp(right, headX, p), bottom, paint);
        canvas.restore();
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) size;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the strokes cover only part of the bounds and the alpha
        // can change.
        return PixelFormat.TRANSLUCENT;
    }
}
