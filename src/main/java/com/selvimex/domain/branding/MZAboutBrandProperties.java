package com.selvimex.domain.branding;

/**
 * Branding values for the About screen, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZAboutBrandProperties {
	private String appImageName;
	private String bigFontSize;
	private String darkFontColor;
	private String lightFontColor;
	private String mizeImageName;
	private String normalFontSize;

	public String getAppImageName() {
		return appImageName;
	}

	public String getBigFontSize() {
		return bigFontSize;
	}

	public String getDarkFontColor() {
		return darkFontColor;
	}

	public String getLightFontColor() {
		return lightFontColor;
	}

	public String getMizeImageName() {
		return mizeImageName;
	}

	public String getNormalFontSize() {
		return normalFontSize;
	}
}
