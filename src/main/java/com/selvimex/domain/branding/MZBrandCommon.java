package com.selvimex.domain.branding;

/**
 * Branding values for screens that share one colour set (inbox, inspections), read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZBrandCommon {
	private String fontColor;
	private String isSingleQuestion;
	private String navBarColor;
	private String navBarTitleColor;
	private String viewBgColor;

	public String getFontColor() {
		return fontColor;
	}

	public String getIsSingleQuestion() {
		return isSingleQuestion;
	}

	public String getNavBarColor() {
		return navBarColor;
	}

	public String getNavBarTitleColor() {
		return navBarTitleColor;
	}

	public String getViewBgColor() {
		return viewBgColor;
	}
}
