package com.selvimex.domain.branding;

/**
 * Branding values for the change-password profile screen, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZProfileBrandProperties {
	private String profileLblColor;
	private String profileLblFontSize;
	private String profileValueColor;
	private String profileValueFontSize;

	public String getProfileLblColor() {
		return profileLblColor;
	}

	public String getProfileLblFontSize() {
		return profileLblFontSize;
	}

	public String getProfileValueColor() {
		return profileValueColor;
	}

	public String getProfileValueFontSize() {
		return profileValueFontSize;
	}
}
