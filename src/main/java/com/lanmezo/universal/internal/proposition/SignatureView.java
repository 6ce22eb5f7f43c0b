/*
 * Records finger strokes into one Path and draws it with a round-capped stroke paint, on screen in
 * onDraw and onto a white bitmap in getBitmap. Touch down starts a subpath and moves extend it.
 * Lifting the finger marks the view as signed and notifies the listener, and clear empties the
 * path and notifies it too.
 */
package com.lanmezo.universal.internal.proposition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A pad the guest signs on with a finger; the signature can be cleared and taken as a bitmap.
 */
@Keep
public class SignatureView extends View {

    /**
     * Called after clear and after each finished stroke, never while a stroke is being drawn.
     */
    public interface SignatureListener {
        void onSignatureCleared();

        void onSignatureChanged();
    }

    /**
     * Holds every stroke since the last clear; each touch down starts a new subpath with moveTo.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private SignatureListener listener;
    /**
     * Set only when a stroke ends, so a stroke still in progress does not count yet.
     */
    private boolean hasSignature;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        // 3 dp converted to pixels, for example 9 px at a density of 3.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setSignatureListener(@Nullable SignatureListener listener) {
        this.listener = listener;
    }

    public void setColor(@ColorInt int color) {
        // This also recolours strokes already drawn and the bitmap, since both draw the whole path
        // with this one paint.
        paint.setColor(color);
        invalidate();
    }

    public boolean hasSignature() {
        return hasSignature;
    }

    public void clear() {
        path.reset();
        hasSignature = false;
        invalidate();
        if (listener != null) listener.onSignatureCleared();
    }

    /** The signature on a white background; null before the view was laid out. */
    @Nullable
    public Bitmap getBitmap() {
        // Width and height stay 0 until the view is laid out.
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes nothing, so it receives none of the gesture's later events.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                // Consuming the down event is what makes the view receive the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                hasSignature = true;
                invalidate();
                if (listener != null) listener.onSignatureChanged();
                return true;
            default:
                // Other actions, such as a cancel, are not consumed; the points already added stay
                // in the path, and hasSignature is left as it was.
                return false;
        }
    }
}
