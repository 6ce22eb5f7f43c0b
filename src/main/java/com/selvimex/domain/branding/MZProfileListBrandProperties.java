package com.selvimex.domain.branding;

/**
 * Branding values for the help options list, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZProfileListBrandProperties {
	private String fontImgColorAbout;
	private String fontImgColorContactUs;
	private String fontImgColorEula;
	private String fontImgColorHelp;
	private String fontImgColorPrivacyPolicy;
	private String fontImgNameAbout;
	private String fontImgNameContactUs;
	private String fontImgNameEula;
	private String fontImgNameHelp;
	private String fontImgNamePrivacyPolicy;
	private String labelFontColor;
	private String labelFontSize;

	public String getFontImgColorAbout() {
		return fontImgColorAbout;
	}

	public String getFontImgColorContactUs() {
		return fontImgColorContactUs;
	}

	public String getFontImgColorEula() {
		return fontImgColorEula;
	}

	public String getFontImgColorHelp() {
		return fontImgColorHelp;
	}

	public String getFontImgColorPrivacyPolicy() {
		return fontImgColorPrivacyPolicy;
	}

	public String getFontImgNameAbout() {
		return fontImgNameAbout;
	}

	public String getFontImgNameContactUs() {
		return fontImgNameContactUs;
	}

	public String getFontImgNameEula() {
		return fontImgNameEula;
	}

	public String getFontImgNameHelp() {
		return fontImgNameHelp;
	}

	public String getFontImgNamePrivacyPolicy() {
		return fontImgNamePrivacyPolicy;
	}

	public String getLabelFontColor() {
		return labelFontColor;
	}

	public String getLabelFontSize() {
		return labelFontSize;
	}
}
