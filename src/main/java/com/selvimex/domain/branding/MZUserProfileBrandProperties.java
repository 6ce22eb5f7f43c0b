package com.selvimex.domain.branding;

/**
 * Branding values for the user profile screen, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZUserProfileBrandProperties {
	private String labelFontColor;
	private String labelFontSize;
	private String valueFontColor;
	private String valueFontSize;

	public String getLabelFontColor() {
		return labelFontColor;
	}

	public String getLabelFontSize() {
		return labelFontSize;
	}

	public String getValueFontColor() {
		return valueFontColor;
	}

	public String getValueFontSize() {
		return valueFontSize;
	}
}
