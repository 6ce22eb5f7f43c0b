package com.selvimex.channelconnect.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Applies the branding values (icon names, font sizes, colours) to views. An icon name is a
 * drawable name for an ImageView and a string name (a font glyph) for a TextView. The view is left
 * unchanged when the value is empty or matches no resource.
 */
public class BrandingHelper {

	private static BrandingHelper instance;

	public static BrandingHelper getInstance() {
		if (instance == null) {
			instance = new BrandingHelper();
		}
		return instance;
	}

	public static void changeBrandIcon(ImageView imageViewIcon, String iconName) {
		changeBrandIcon(imageViewIcon, iconName, imageViewIcon.getContext());
	}

	public static void changeBrandIcon(ImageView imageViewIcon, String iconName, Context context) {
		if (!isEmptyOrNull(iconName) && context != null) {
			int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
			if (id != 0) {
				imageViewIcon.setImageBitmap(null);
				imageViewIcon.setImageDrawable(context.getResources().getDrawable(id));
			}
		}
	}

	public static void changeBrandIcon(TextView textViewIcon, String iconCode) {
		changeBrandIcon(textViewIcon, iconCode, textViewIcon.getContext());
	}

	public static void changeBrandIcon(TextView textViewIcon, String iconCode, Context context) {
		if (!isEmptyOrNull(iconCode) && context != null) {
			int id = context.getResources().getIdentifier(iconCode, "string", context.getPackageName());
			if (id != 0) {
				textViewIcon.setText(null);
				textViewIcon.setText(context.getResources().getText(id));
			}
		}
	}

	/** The size is in sp ("14" or "14sp"); a value that is no number leaves the view as it is. */
	public static void setFontSizeToTextView(TextView textView, String fontSize) {
		if (textView == null || isEmptyOrNull(fontSize)) {
			return;
		}
		try {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(fontSize.trim().replace("sp", "")));
		} catch (NumberFormatException e) {
			// not a size: keep the layout's size
		}
	}

	/** The colour is a #RRGGBB or #AARRGGBB string; a value that is no colour leaves the view as it is. */
	public static void setTextColorToTextViewText(TextView textView, String color) {
		if (textView == null || isEmptyOrNull(color)) {
			return;
		}
		try {
			textView.setTextColor(Color.parseColor(color.trim()));
		} catch (IllegalArgumentException e) {
			// not a colour: keep the layout's colour
		}
	}

	public static void setColorToLayout(LinearLayout layout, String color) {
		if (layout == null || isEmptyOrNull(color)) {
			return;
		}
		try {
			layout.setBackgroundColor(Color.parseColor(color.trim()));
		} catch (IllegalArgumentException e) {
			// not a colour: keep the layout's background
		}
	}

	/**
	 * Only null and "" count as empty.
	 */
	public static boolean isEmptyOrNull(String data) {
		return data == null || data.equals("");
	}
}
