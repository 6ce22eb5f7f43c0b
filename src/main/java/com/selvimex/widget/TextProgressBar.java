/*
 * Draws the bar as usual, then paints the current text centred over it, in black at 12sp. setText
 * stores the text and schedules a redraw; both methods lock the view, so the text cannot change
 * mid-draw.
 */
package com.selvimex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with a text (e.g. "50%") drawn centred on it.
 */
public class TextProgressBar extends ProgressBar {
    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.BLACK);
        // scaledDensity turns 12sp into pixels and follows the user's font size, e.g. 2.0 gives 24
        // px.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public synchronized void setText(String text) {
        // A null text becomes "", so onDraw can measure and draw it without a check.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the text bounds' centre from the view's centre centres the glyphs, e.g. a
        // width of 200 and a bounds centre x of 30 give x = 70; y is shifted by the bounds'
        // vertical centre in the same way.
        float x = getWidth() / 2f - bounds.centerX();
        float y = getHeight() / 2f - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }
}
