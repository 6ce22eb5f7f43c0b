package com.selvimex.androidutils.hotspot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws hot spots on a parts image and reports taps on them: the image is shown as a mutable copy
 * that the hot spots paint on, and a tap is mapped back to image pixels to find the hot spot under
 * it.
 */
public class ImageHotSpotManager {

	/**
	 * Shows a drawable copy of the bitmap in the view and returns a canvas over that copy.
	 */
	public Canvas getImageCanvas(ImageView imageView, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap mutable = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		imageView.setImageBitmap(mutable);
		return new Canvas(mutable);
	}

	/**
	 * One hot spot per JSON (x1Cords, y1Cords, x2Cords, y2Cords); one whose coordinates do not parse
	 * gets an empty area, so the list stays in step with the JSON list.
	 */
	public List<HotSpot> createHotSpotsList(AppCompatActivity activity, ImageView imageView, Canvas canvas, List<String> hotSpotJsons) {
		List<HotSpot> hotSpots = new ArrayList<>();
		for (String json : hotSpotJsons) {
			RectF area = null;
			try {
				JSONObject object = new JSONObject(json);
				area = parseRect(object.optString("x1Cords"), object.optString("y1Cords"),
						object.optString("x2Cords"), object.optString("y2Cords"));
			} catch (Exception ignore) {
			}
			hotSpots.add(new HotSpot(imageView, canvas, json, area != null ? area : new RectF()));
		}
		return hotSpots;
	}

	/**
	 * A tap on the image tells the listener the hot spot under it (the smallest when they overlap).
	 */
	public void handleImageZoomAndClick(final ImageView imageView, final List<HotSpot> hotSpots, final HotSpotClickListener listener) {
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				HotSpot hit = findHotSpot(imageView, hotSpots, event.getX(), event.getY());
				if (hit != null && listener != null) {
					listener.onHotSpotClicked(hit);
				}
				v.performClick();
				return true;
			}
		});
	}

	/**
	 * The hot spot at a point of the view, or null.
	 */
	static HotSpot findHotSpot(ImageView imageView, List<HotSpot> hotSpots, float viewX, float viewY) {
		float[] point = {viewX, viewY};
		Matrix inverse = new Matrix();
		if (imageView.getImageMatrix() != null && imageView.getImageMatrix().invert(inverse)) {
			inverse.mapPoints(point);
		}
		HotSpot best = null;
		for (HotSpot hotSpot : hotSpots) {
			RectF area = hotSpot.getArea();
			if (!area.isEmpty() && area.contains(point[0], point[1])
					&& (best == null || area.width() * area.height() < best.getArea().width() * best.getArea().height())) {
				best = hotSpot;
			}
		}
		return best;
	}

	static RectF parseRect(String x1, String y1, String x2, String y2) {
		try {
			float left = Float.parseFloat(x1.trim());
			float top = Float.parseFloat(y1.trim());
			float right = Float.parseFloat(x2.trim());
			float bottom = Float.parseFloat(y2.trim());
			return new RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
		} catch (Exception e) {
			return null;
		}
	}
}
