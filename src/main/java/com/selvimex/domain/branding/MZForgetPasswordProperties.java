package com.selvimex.domain.branding;

/**
 * Branding values for the forgot-password screen, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZForgetPasswordProperties {
	private String forgetPasswordIcon;
	private String labelColor;
	private String labelFontSize;

	public String getForgetPasswordIcon() {
		return forgetPasswordIcon;
	}

	public String getLabelColor() {
		return labelColor;
	}

	public String getLabelFontSize() {
		return labelFontSize;
	}
}
