/*
 * Builds the strip in code: a RelativeLayout holds a horizontal scroll view around one row, which
 * is filled by walking the downloaded entries once. Each entry becomes a fixed square item. It is
 * a decoded thumbnail when its value is image bytes that decode, and a text of its name otherwise.
 * Its click handler calls openFullScreen, which serialises the whole attachment list and picks the
 * start attachment by name.
 */
package com.selvimex.androidutils.attachments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.domain.common.EntityAttachment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A strip of the downloaded attachments of a record (file name -> bytes): images as thumbnails,
 * other files by name. Tapping one opens the record's attachments full screen at that one.
 */
public class AttachmentsView {

	private static final int THUMB_SIZE_DP = 96;

	public RelativeLayout getAttachmentsLayout(final AppCompatActivity activity,
											   Iterator<? extends Map.Entry<String, ?>> downloaded,
											   final List<EntityAttachment> attachments) {
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setId(R.id.attachments_view_layout);
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		LinearLayout strip = new LinearLayout(activity);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		scroll.addView(strip);
		layout.addView(scroll, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// With a density of 2.0, size is 96 × 2 = 192 px and the margin 192 / 12 = 16 px on every
		// side.
		int size = (int) (THUMB_SIZE_DP * activity.getResources().getDisplayMetrics().density);
		int margin = size / 12;
		// A null iterator gives an empty strip; the iterator is consumed here, so it cannot be
		// walked again afterwards.
		while (downloaded != null && downloaded.hasNext()) {
			Map.Entry<String, ?> entry = downloaded.next();
			final String fileName = entry.getKey();
			Bitmap bitmap = null;
			if (entry.getValue() instanceof byte[]) {
				byte[] bytes = (byte[]) entry.getValue();
				// BitmapFactory returns null for bytes it cannot decode, which sends non-image
				// files to the text branch below; values that are not byte arrays end up there
				// too.
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			View item;
			if (bitmap != null) {
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageBitmap(bitmap);
				item = image;
			} else {
				TextView name = new TextView(activity);
				name.setText(fileName);
				name.setMaxLines(3);
				item = name;
			}
			item.setContentDescription(fileName);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFullScreen(activity, attachments, fileName);
				}
			});
			strip.addView(item, params);
		}
		return layout;
	}

	/**
	 * Opens AttachmentFullScreenActivity on the record's attachments, at the one named fileName.
	 */
	private void openFullScreen(AppCompatActivity activity, List<EntityAttachment> attachments, String fileName) {
		// Without the record list there is nothing to page through, so the tap does nothing.
		if (attachments == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(AttachmentFullScreenActivity.EXTRA_ATTACHMENTS, new Gson().toJson(attachments));
		for (EntityAttachment attachment : attachments) {
			// Matched by name but passed on as the URL, because the full-screen activity finds its
			// start page by URL; with no match the extra is left out and it opens at the first
			// page.
			if (attachment.getName() != null && attachment.getName().equals(fileName)) {
				bundle.putString(AttachmentFullScreenActivity.EXTRA_SELECTED, attachment.getUrl());
				break;
			}
		}
		Intent intent = new Intent(activity, AttachmentFullScreenActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
