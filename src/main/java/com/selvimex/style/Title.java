package com.selvimex.style;

/**
 * Text style of a form element (title): colour (e.g. "#333333") and font size in sp (e.g. "14").
 */
public class Title {
	private String textColor;
	private String fontSize;

	public String getTextColor() { return textColor; }

	public void setTextColor(String textColor) { this.textColor = textColor; }

	public String getFontSize() { return fontSize; }

	public void setFontSize(String fontSize) { this.fontSize = fontSize; }
}
