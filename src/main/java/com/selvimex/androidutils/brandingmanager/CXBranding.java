package com.selvimex.androidutils.brandingmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.selvimex.domain.cxcloudconfig.Branding;

/**
 * Applies the tenant's cloud branding (colours of the action bar, buttons, login and search
 * screens) to views. Without a configuration, or for a colour the configuration leaves out, the
 * views keep the colours of their layouts and themes.
 */
public class CXBranding {

	private static CXBranding ourInstance = new CXBranding();

	private CxCloudConfigSource cxCloudConfigSource;

	public static CXBranding getInstance() {
		return ourInstance;
	}

	private CXBranding() {
	}

	public CxCloudConfigSource getCxCloudConfigSource() {
		return cxCloudConfigSource;
	}

	public void setCxCloudConfigSource(CxCloudConfigSource cxCloudConfigSource) {
		this.cxCloudConfigSource = cxCloudConfigSource;
	}

	/**
	 * The branding of the configuration, or null when there is none.
	 */
	public Branding getBrandingObj() {
		return cxCloudConfigSource != null ? cxCloudConfigSource.getBranding() : null;
	}

	//region colours of the configuration (null when not configured)

	private static Integer parse(String color) {
		if (color == null || color.trim().length() == 0) {
			return null;
		}
		try {
			return Color.parseColor(color.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private Integer navBarColor() {
		Branding branding = getBrandingObj();
		return branding != null ? parse(branding.getNavBarColor()) : null;
	}

	private Integer backgroundColor() {
		Branding branding = getBrandingObj();
		return branding != null ? parse(branding.getBgColor()) : null;
	}

	private Integer buttonColor() {
		Branding branding = getBrandingObj();
		return branding != null && branding.getButtonBranding() != null
				? parse(branding.getButtonBranding().getButtonBgColor()) : null;
	}

	/**
	 * Foreground of the action bar (its back arrow, title and icons).
	 */
	private Integer actionBarForegroundColor() {
		Branding branding = getBrandingObj();
		return branding != null && branding.getActionBarChanges() != null
				&& branding.getActionBarChanges().getActionBarBackArrow() != null
				? parse(branding.getActionBarChanges().getActionBarBackArrow().getFontColor()) : null;
	}

	private Integer loginBackgroundColor() {
		Branding branding = getBrandingObj();
		return branding != null && branding.getLogin() != null ? parse(branding.getLogin().getBgColor()) : null;
	}

	private Integer loginForegroundColor() {
		Branding branding = getBrandingObj();
		return branding != null && branding.getLogin() != null ? parse(branding.getLogin().getFgColor()) : null;
	}

	//endregion

	private static void tint(View view, Integer color) {
		if (view == null || color == null) {
			return;
		}
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}

	private static void background(View view, Integer color) {
		if (view != null && color != null) {
			view.setBackgroundColor(color);
		}
	}

	public void setAppTheme(Activity activity, int themeResId) {
		if (activity != null) {
			activity.setTheme(themeResId);
		}
	}

	public void setActionBarColor(Context context, View actionBarView) {
		background(actionBarView, navBarColor());
	}

	public void setActionBarTitleColor(Context context, View titleView) {
		tint(titleView, actionBarForegroundColor());
	}

	public void setActionBarBackArrowColor(Context context, View backArrowView) {
		tint(backArrowView, actionBarForegroundColor());
	}

	public void setBottomBarColor(Context context, View bottomBarView) {
		background(bottomBarView, navBarColor());
	}

	public void setButtonColor(Context context, View button) {
		background(button, buttonColor());
	}

	/**
	 * A button made of a layout with a text and an icon: the layout (or, without one, the text)
	 * takes the button colour.
	 */
	public void setButtonColor(Context context, View buttonLayout, View buttonText, View buttonIcon) {
		background(buttonLayout != null ? buttonLayout : buttonText, buttonColor());
	}

	public void setLoginBGColor(Context context, View loginLayout) {
		Integer color = loginBackgroundColor();
		background(loginLayout, color != null ? color : backgroundColor());
	}

	public void setDynamicLayoutBGColor(Context context, View layout) {
		background(layout, backgroundColor());
	}

	public void setDynamicKeyWordsBGColor(Context context, View keywordLayout) {
		background(keywordLayout, buttonColor());
	}

	public void setDynamicKeyWordsTextColor(Context context, View keywordText) {
		tint(keywordText, loginForegroundColor());
	}

	public void setSearchEditTxtColor(Context context, View searchText) {
		tint(searchText, actionBarForegroundColor());
	}

	public void setInfoIconTextColor(Context context, View infoIcon) {
		tint(infoIcon, buttonColor());
	}

	public void setFavouriteIconSelectedColor(Context context, View favouriteIcon) {
		tint(favouriteIcon, buttonColor());
	}

	public void setFavouriteIconUnSelectedColor(Context context, View favouriteIcon) {
		tint(favouriteIcon, actionBarForegroundColor());
	}

	/**
	 * Tab texts take the action bar's foreground colour.
	 */
	public void setTabColors(Context context, ActionBar actionBar, View smallestText, View largestText) {
		Integer color = actionBarForegroundColor();
		tint(smallestText, color);
		tint(largestText, color);
	}

	/**
	 * The selected tab's custom view is underlined in the button colour.
	 */
	public void setTabIndicatorColor(Context context, ActionBar.Tab tab) {
		if (tab != null && tab.getCustomView() != null) {
			background(tab.getCustomView(), buttonColor());
		}
	}

	/**
	 * A rounded rectangle filled with bgColor and framed by a stroke of strokeWidth px in
	 * strokeColor; a colour that does not parse is left transparent.
	 */
	public Drawable getLayerListDrawable(String bgColor, String strokeColor, int strokeWidth, int cornerRadius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius(cornerRadius);
		Integer fill = parse(bgColor);
		shape.setColor(fill != null ? fill : Color.TRANSPARENT);
		Integer stroke = parse(strokeColor);
		if (stroke != null && strokeWidth > 0) {
			shape.setStroke(strokeWidth, stroke);
		}
		return new LayerDrawable(new Drawable[]{shape});
	}
}
