package com.selvimex.androidutils.hotspot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A tappable area of a parts image (a rectangle in image pixels) with the details it was made
 * from (HOTSPOT_DETAILS: the hot spot's JSON).
 */
public class HotSpot {

	private final ImageView imageView;
	private final Canvas canvas;
	private final Bundle hotSpotDetails;
	private final RectF area;

	public HotSpot(ImageView imageView, Canvas canvas, String detailsJson, RectF area) {
		this.imageView = imageView;
		this.canvas = canvas;
		this.area = area;
		hotSpotDetails = new Bundle();
		hotSpotDetails.putString("HOTSPOT_DETAILS", detailsJson);
	}

	public Bundle getHotSpotDetails() {
		return hotSpotDetails;
	}

	public RectF getArea() {
		return area;
	}

	/**
	 * Frames the area (x1, y1)-(x2, y2) on the image in the colour given and fills it with that
	 * colour at the alpha given (0 = frame only); coordinates that do not parse draw nothing.
	 */
	public void drawHotSpot(String x1, String y1, String x2, String y2, int color, int fillAlpha) {
		RectF rect = ImageHotSpotManager.parseRect(x1, y1, x2, y2);
		if (rect == null || canvas == null) {
			return;
		}
		Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(3f);
		stroke.setColor(color);
		canvas.drawRect(rect, stroke);
		if (fillAlpha > 0) {
			Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
			fill.setStyle(Paint.Style.FILL);
			fill.setColor(color);
			fill.setAlpha(Math.min(255, fillAlpha));
			canvas.drawRect(rect, fill);
		}
		if (imageView != null) {
			imageView.invalidate();
		}
	}
}
