package com.selvimex.domain.branding;

/**
 * Branding values for global search result cards, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZGlobalSearchCardBrandProperties {
	private String customerNameTextSize;
	private String fontImgColor;
	private String fontImgSize;
	private String productModelTextColor;
	private String productModelTextSize;
	private String productModelValueTextColor;
	private String productModelValueTextSize;
	private String productNoTextColor;
	private String productNoTextSize;

	public String getCustomerNameTextSize() {
		return customerNameTextSize;
	}

	public String getFontImgColor() {
		return fontImgColor;
	}

	public String getFontImgSize() {
		return fontImgSize;
	}

	public String getProductModelTextColor() {
		return productModelTextColor;
	}

	public String getProductModelTextSize() {
		return productModelTextSize;
	}

	public String getProductModelValueTextColor() {
		return productModelValueTextColor;
	}

	public String getProductModelValueTextSize() {
		return productModelValueTextSize;
	}

	public String getProductNoTextColor() {
		return productNoTextColor;
	}

	public String getProductNoTextSize() {
		return productNoTextSize;
	}
}
