package com.selvimex.domain.branding;

/**
 * Branding values for the floating/left navigation menu, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZFloatingMenuBrandProperties {
	private String backgroundColor;

	public String getBackgroundColor() {
		return backgroundColor;
	}
}
