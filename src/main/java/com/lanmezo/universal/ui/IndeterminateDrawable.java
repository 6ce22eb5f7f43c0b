/*
 * Draws a turning progress ring as one stroked arc whose start angle and length come from two
 * endlessly repeating animators. The Builder gathers colour, stroke width, padding and durations,
 * and the private constructor turns them into the paint and the animators. Each animator stores
 * its current value in a field and invalidates the drawable, and draw reads both fields, so the
 * ring moves only while start has the animators running. arcBounds stays empty until
 * onBoundsChange insets the bounds into it.
 */
package com.lanmezo.universal.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An indeterminate progress ring: an arc that turns and grows and shrinks while started.
 */
public class IndeterminateDrawable extends Drawable implements Animatable {

    /**
     * Lower and upper arc lengths in degrees; the sweep animator moves between them, and
     * sweepAngle starts at the lower one.
     */
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 300f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float padding;
    private final ValueAnimator rotation;
    private final ValueAnimator sweep;
    private float rotationAngle;
    private float sweepAngle = MIN_SWEEP;

    private IndeterminateDrawable(@NonNull Builder builder) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(builder.color);
        paint.setStrokeWidth(builder.strokeWidth);
        padding = builder.padding;
        // One full turn per rotationDuration milliseconds at constant speed, thanks to the linear
        // interpolator, repeated without end.
        rotation = ValueAnimator.ofFloat(0f, 360f).setDuration(builder.rotationDuration);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotationAngle = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        sweep = ValueAnimator.ofFloat(MIN_SWEEP, MAX_SWEEP).setDuration(builder.sweepDuration);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        // Reverse mode runs every second cycle from 300 back to 20 degrees, so the arc shrinks
        // smoothly instead of jumping back to its shortest.
        sweep.setRepeatMode(ValueAnimator.REVERSE);
        sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // useCenter is false, so only the curved stroke is drawn, not a wedge to the centre.
        canvas.drawArc(arcBounds, rotationAngle, sweepAngle, false, paint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Half the stroke is added because a stroke is centred on its path; e.g. padding 4 and
        // stroke 6 give inset 7, so 100 by 100 bounds yield an arc rectangle from 7 to 93 and the
        // stroke's outer edge ends 4 from the border.
        final float inset = padding + paint.getStrokeWidth() / 2f;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Skips a second start, which would send both animators back to their first values.
        if (isStarted()) return;
        rotation.start();
        sweep.start();
    }

    @Override
    public void stop() {
        // Cancel leaves both angle fields at their last values, so later draws show the ring
        // frozen where it stopped.
        rotation.cancel();
        sweep.cancel();
    }

    @Override
    public boolean isRunning() {
        return rotation.isRunning();
    }

    public boolean isStarted() {
        return rotation.isStarted();
    }

    public static class Builder {
        @ColorInt
        int color = Color.BLACK;
        float padding;
        float strokeWidth;
        int rotationDuration = 2000;
        int sweepDuration = 600;

        public Builder(@NonNull Context context) {
            // Default stroke of 3 dp converted to pixels with the display density, e.g. 9 px at
            // density 3.
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder padding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder rotationDuration(int rotationDuration) {
            this.rotationDuration = rotationDuration;
            return this;
        }

        public Builder sweepDuration(int sweepDuration) {
            this.sweepDuration = sweepDuration;
            return this;
        }

        @NonNull
        public IndeterminateDrawable build() {
            return new IndeterminateDrawable(this);
        }
    }
}
