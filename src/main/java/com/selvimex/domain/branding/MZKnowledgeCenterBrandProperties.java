package com.selvimex.domain.branding;

/**
 * Branding values for the knowledge center home, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZKnowledgeCenterBrandProperties {
	private String helpIconFontColor;
	private String helpIconFontName;
	private String helpIconFontSize;
	private String homePageHeadingColor;
	private String homePageHeadingSize;
	private String KCLogoFontColor;
	private String KCLogoFontSize;
	private String polygonImgName;
	private String quickSearchFontColor;
	private String quickSearchFontSize;
	private String quickSearchValueColor;
	private String quickSearchValueSize;
	private String recentsHeadingColor;
	private String recentsHeadingSize;

	public String getHelpIconFontColor() {
		return helpIconFontColor;
	}

	public String getHelpIconFontName() {
		return helpIconFontName;
	}

	public String getHelpIconFontSize() {
		return helpIconFontSize;
	}

	public String getHomePageHeadingColor() {
		return homePageHeadingColor;
	}

	public String getHomePageHeadingSize() {
		return homePageHeadingSize;
	}

	public String getKCLogoFontColor() {
		return KCLogoFontColor;
	}

	public String getKCLogoFontSize() {
		return KCLogoFontSize;
	}

	public String getPolygonImgName() {
		return polygonImgName;
	}

	public String getQuickSearchFontColor() {
		return quickSearchFontColor;
	}

	public String getQuickSearchFontSize() {
		return quickSearchFontSize;
	}

	public String getQuickSearchValueColor() {
		return quickSearchValueColor;
	}

	public String getQuickSearchValueSize() {
		return quickSearchValueSize;
	}

	public String getRecentsHeadingColor() {
		return recentsHeadingColor;
	}

	public String getRecentsHeadingSize() {
		return recentsHeadingSize;
	}
}
