package com.selvimex.androidutils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view the user can pinch to zoom (up to the maximum set by zoomTo), drag when zoomed, and
 * double tap to zoom in or back to fit. A single tap is reported to the single tap listener.
 */
public class ZoomImageView extends AppCompatImageView {

	public interface OnZoomImageViewSingleTapListener {
		void onSingleTapConfirmed();
	}

	private final Matrix imageMatrix = new Matrix();
	private float scale = 1f;
	private float maxScale = 3f;
	private boolean doubleTapEnabled = false;
	private OnZoomImageViewSingleTapListener singleTapListener;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTapConfirmed();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!doubleTapEnabled) {
					return false;
				}
				if (scale > 1f) {
					resetMatrix();
				} else {
					scaleBy(Math.min(2f, maxScale), e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					imageMatrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(imageMatrix);
				}
				return true;
			}
		});
	}

	public void setSingleTapListener(OnZoomImageViewSingleTapListener listener) {
		this.singleTapListener = listener;
	}

	public void setDoubleTapEnabled(boolean enabled) {
		this.doubleTapEnabled = enabled;
	}

	/**
	 * Sets the largest zoom the user can reach; the image stays at its current zoom, capped to the
	 * new maximum (duration, in ms, is how long a gesture zoom would animate; changes apply at once).
	 */
	public void zoomTo(float maxZoom, long durationMs) {
		maxScale = Math.max(1f, maxZoom);
		if (scale > maxScale) {
			scaleBy(maxScale / scale, getWidth() / 2f, getHeight() / 2f);
		}
	}

	/**
	 * Back to the whole image fitted in the view.
	 */
	public void resetMatrix() {
		if (imageMatrix == null) {
			// called by the ImageView constructor, before this view's fields are set
			return;
		}
		scale = 1f;
		imageMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(),
					getHeight() / (float) drawable.getIntrinsicHeight());
			imageMatrix.postScale(fit, fit);
			imageMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f,
					(getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
		}
		setImageMatrix(imageMatrix);
	}

	private void scaleBy(float factor, float focusX, float focusY) {
		float target = Math.max(1f, Math.min(maxScale, scale * factor));
		float applied = target / scale;
		scale = target;
		imageMatrix.postScale(applied, applied, focusX, focusY);
		setImageMatrix(imageMatrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = scaleDetector.onTouchEvent(event);
		handled = gestureDetector.onTouchEvent(event) || handled;
		return handled || super.onTouchEvent(event);
	}
}
