/*
 * Records finger strokes into a single Path, drawn in black over a white background, and tracks
 * whether anything has been drawn. onTouchEvent extends the path and clear resets it.
 * getSignatureBitmap renders the same path and paint onto a fresh white bitmap sized to the view.
 */
package com.selvimex.androidutils.imageannotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the customer signs on with a finger; the strokes can be cleared or taken as a bitmap.
 */
public class SignatureView extends View {

	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set by a move or an up event and cleared only by clear. A plain tap counts as signed,
	 * because ACTION_UP adds a line to the touch point.
	 */
	private boolean signed;

	public SignatureView(Context context) {
		this(context, null);
	}

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5f);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starts a new subpath at each touch-down, so separate strokes are not joined by a
				// line.
				path.moveTo(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				path.lineTo(event.getX(), event.getY());
				signed = true;
				invalidate();
				return true;
			default:
				// Other actions, such as cancel, are not consumed and add nothing to the path.
				return false;
		}
	}

	public boolean isSigned() {
		return signed;
	}

	public void clear() {
		path.reset();
		signed = false;
		invalidate();
	}

	/**
	 * The signature drawn on white, the size of the pad (at least 1 x 1).
	 */
	public Bitmap getSignatureBitmap() {
		// Math.max keeps createBitmap from getting a zero size before layout, which would throw.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(path, paint);
		return bitmap;
	}
}
