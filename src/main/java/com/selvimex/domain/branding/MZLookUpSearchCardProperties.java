package com.selvimex.domain.branding;

/**
 * Branding values for lookup search cards, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZLookUpSearchCardProperties {
	private String backgroundColor;
	private String mainSearchFieldInfoTextColor;
	private String mainSearchFieldInfoTextSize;
	private String subSearchFieldInfoTextColor;
	private String subSearchFieldInfoTextSize;

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getMainSearchFieldInfoTextColor() {
		return mainSearchFieldInfoTextColor;
	}

	public String getMainSearchFieldInfoTextSize() {
		return mainSearchFieldInfoTextSize;
	}

	public String getSubSearchFieldInfoTextColor() {
		return subSearchFieldInfoTextColor;
	}

	public String getSubSearchFieldInfoTextSize() {
		return subSearchFieldInfoTextSize;
	}
}
