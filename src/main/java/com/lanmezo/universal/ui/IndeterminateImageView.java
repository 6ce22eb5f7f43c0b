/*
 * An image view that hosts an IndeterminateDrawable built from XML attributes, and runs its
 * animation only while the view is attached to a window and VISIBLE. Every path that can change
 * either condition (attach, detach, setVisibility, replacing the drawable) calls
 * updateIndeterminateDrawableState, which starts or stops the drawable to match. show and hide
 * fade alpha through the view animator. hide changes visibility only when its fade ends, so the
 * drawable keeps spinning while it fades out.
 */
package com.lanmezo.universal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.lanmezo.universal.R;

public class IndeterminateImageView extends AppCompatImageView {

    /**
     * Reused on every size change rather than allocated each time, and always spans the full view
     * from 0,0.
     */
    private final Rect bounds = new Rect();

    @Nullable
    private IndeterminateDrawable indeterminateDrawable;

    public IndeterminateImageView(Context context) {
        super(context);
        init(null, 0);
    }

    public IndeterminateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IndeterminateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Layout previews skip attribute reading and drawable creation, so no drawable is set and
        // every null check below applies.
        if(isInEditMode()) {
            return;
        }

        // An attribute missing from XML leaves the builder's own default in place, because only
        // values that are present are copied over.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.universal_IndeterminateImageView, defStyle, 0);
        IndeterminateDrawable.Builder builder = new IndeterminateDrawable.Builder(getContext());

        if (a.hasValue(R.styleable.universal_IndeterminateImageView_indeterminate_color)) {
            builder.color(a.getColor(R.styleable.universal_IndeterminateImageView_indeterminate_color, Color.BLACK));
        }

        if (a.hasValue(R.styleable.universal_IndeterminateImageView_indeterminate_padding)) {
            // getDimensionPixelSize rounds to whole pixels, so 8dp at density 1.5 gives 12, then
            // 12.0f; strokeWidth below uses getDimension and keeps fractions.
            int dimen = a.getDimensionPixelSize(R.styleable.universal_IndeterminateImageView_indeterminate_padding, 0);
            builder.padding((float) dimen);
        }

        if (a.hasValue(R.styleable.universal_IndeterminateImageView_indeterminate_strokeWidth)) {
            float value = a.getDimension(R.styleable.universal_IndeterminateImageView_indeterminate_strokeWidth, 0f);
            builder.strokeWidth(value);
        }

        if (a.hasValue(R.styleable.universal_IndeterminateImageView_indeterminate_rotationDuration)) {
            int value = a.getInt(R.styleable.universal_IndeterminateImageView_indeterminate_rotationDuration, 0);
            builder.rotationDuration(value);
        }

        if (a.hasValue(R.styleable.universal_IndeterminateImageView_indeterminate_sweepDuration)) {
            int value = a.getInt(R.styleable.universal_IndeterminateImageView_indeterminate_sweepDuration, 0);
            builder.sweepDuration(value);
        }

        // Recycled before building, since the builder already holds plain copies of every value it
        // needs.
        a.recycle();
        setIndeterminateDrawable(builder.build());
    }

    /**
     * Starts only a stopped drawable while attached and VISIBLE, and stops a running one as soon
     * as either condition fails. The isStarted guards make repeated calls harmless, with no double
     * start or stop.
     */
    private void updateIndeterminateDrawableState() {
        if (indeterminateDrawable == null) {
            return;
        }

        boolean attachedToWindow = ViewCompat.isAttachedToWindow(this);
        int visibility = getVisibility();

        if (!indeterminateDrawable.isStarted() && attachedToWindow && visibility == VISIBLE) {
            indeterminateDrawable.start();
        } else if (indeterminateDrawable.isStarted() && (!attachedToWindow || visibility != VISIBLE)) {
            indeterminateDrawable.stop();
        }
    }

    @Nullable
    public IndeterminateDrawable getIndeterminateDrawable() {
        return indeterminateDrawable;
    }

    /**
     * Returns early only if the view is already in the target state. For example, hide(true) on a
     * GONE view does nothing, but hide(false) on a GONE view runs the fade and then switches it to
     * INVISIBLE.
     */
    public void hide(final boolean gone) {
        if (getVisibility() == (gone ? GONE : INVISIBLE)) {
            return;
        }

        animate().alpha(0).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Goes through the overridden setVisibility, so the drawable is stopped only here,
                // after the fade.
                setVisibility(gone ? GONE : INVISIBLE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateIndeterminateDrawableState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateIndeterminateDrawableState();
        // The view still reports attached during this callback, so stop the drawable here.
        if (indeterminateDrawable != null && indeterminateDrawable.isStarted()) {
            indeterminateDrawable.stop();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The drawable receives the new bounds directly on each resize.
        bounds.set(0, 0, width, height);

        if (indeterminateDrawable != null) {
            indeterminateDrawable.onBoundsChange(bounds);
        }
    }

    public void setIndeterminateDrawable(@Nullable IndeterminateDrawable indeterminateDrawable) {
        // The field is assigned after setImageDrawable. The state update then starts the new
        // drawable at once if the view is already attached and visible.
        setImageDrawable(indeterminateDrawable);
        this.indeterminateDrawable = indeterminateDrawable;
        updateIndeterminateDrawableState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateIndeterminateDrawableState();
    }

    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }

        // Alpha starts at 0 so the fade-in shows. setVisibility runs before the animation, so the
        // drawable starts spinning as the fade begins.
        setAlpha(0);
        setVisibility(VISIBLE);
        // Clearing the listener keeps a pending fade-out from hiding the view.
        animate().alpha(1).setListener(null);
    }
}
