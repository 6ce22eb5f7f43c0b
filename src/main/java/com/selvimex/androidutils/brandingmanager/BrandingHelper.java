package com.selvimex.androidutils.brandingmanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Swaps the icons of branded screens for the ones their brand properties name: an image view shows
 * the drawable of that name, a text view (icon font) shows the glyph text given.
 */
public class BrandingHelper {

	private static BrandingHelper ourInstance = new BrandingHelper();

	public static BrandingHelper getInstance() {
		return ourInstance;
	}

	private BrandingHelper() {
	}

	/**
	 * Nothing changes when no icon is named or an image view's drawable does not exist.
	 */
	public static void changeBrandIcon(View view, String iconName, Context context) {
		if (view == null || iconName == null || iconName.trim().length() == 0) {
			return;
		}
		if (view instanceof ImageView) {
			Context ctx = context != null ? context : view.getContext();
			int resId = ctx.getResources().getIdentifier(iconName.trim(), "drawable", ctx.getPackageName());
			if (resId != 0) {
				((ImageView) view).setImageResource(resId);
			}
		} else if (view instanceof TextView) {
			((TextView) view).setText(iconName);
		}
	}
}
