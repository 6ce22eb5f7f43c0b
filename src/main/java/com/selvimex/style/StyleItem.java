package com.selvimex.style;

/**
 * Style of an icon glyph (e.g. the required-field mark): the glyph (icon font text), its colour and font size in sp.
 */
public class StyleItem {
	private String icon;
	private String iconColor;
	private String fontSize;

	public String getIcon() { return icon; }

	public void setIcon(String icon) { this.icon = icon; }

	public String getIconColor() { return iconColor; }

	public void setIconColor(String iconColor) { this.iconColor = iconColor; }

	public String getFontSize() { return fontSize; }

	public void setFontSize(String fontSize) { this.fontSize = fontSize; }
}
