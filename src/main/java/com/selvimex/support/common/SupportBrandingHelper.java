package com.selvimex.support.common;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Swaps the support screens' icons by resource name (a drawable for an image, an icon-font string
 * for a text icon). The view is left unchanged when the name is empty or matches no resource.
 */
public class SupportBrandingHelper {

	public static void changeBrandIcon(ImageView imageViewIcon, String iconName) {
		if (!isEmptyOrNull(iconName)) {
			AppCompatActivity activity = SupportSpecs.getInstance().getActivityInstance();
			int id = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
			if (id != 0) {
				imageViewIcon.setImageBitmap(null);
				imageViewIcon.setImageDrawable(activity.getResources().getDrawable(id));
			}
		}
	}

	public static void changeBrandIcon(TextView textViewIcon, String iconCode) {
		if (!isEmptyOrNull(iconCode)) {
			AppCompatActivity activity = SupportSpecs.getInstance().getActivityInstance();
			int id = activity.getResources().getIdentifier(iconCode, "string", activity.getPackageName());
			if (id != 0) {
				textViewIcon.setText(null);
				textViewIcon.setText(activity.getResources().getText(id));
			}
		}
	}

	public static boolean isEmptyOrNull(String data) {
		return data == null || data.equals("");
	}
}
