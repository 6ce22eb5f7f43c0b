package com.selvimex.domain.branding;

/**
 * Branding values for inspection form sections, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZSectionBrandProperties {
	private String checkIconName;
	private String warningIconName;

	public String getCheckIconName() {
		return checkIconName;
	}

	public String getWarningIconName() {
		return warningIconName;
	}
}
