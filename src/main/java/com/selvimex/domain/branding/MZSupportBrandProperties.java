/*
 * Holds the support screens' branding values as private strings with getters only; no constructor
 * or setter assigns them, so every getter of a new instance returns null until something writes
 * the fields directly, such as a reflection-based deserializer.
 */
package com.selvimex.domain.branding;

/**
 * Branding values for support request screens, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZSupportBrandProperties {
	/**
	 * The action bar group has four sizes (cross image, drop-down image, record id, title) and one
	 * colour field that covers the action bar fields.
	 */
	private String actionBarCrossImgSize;
	private String actionBarDropDownImgSize;
	private String actionBarFieldsColor;
	private String actionBarRecordIdSize;
	private String actionBarTitleSize;
	/**
	 * Colour and size of the arrow font image; the left and right arrow values are held on their
	 * own in leftArrowFontImg and rightArrowFontImg.
	 */
	private String arrowFontImgColor;
	private String arrowFontImgSize;
	/**
	 * The attachment text image comes as three values: the image value itself, then its colour and
	 * its size.
	 */
	private String attachmentTextImage;
	private String attachmentTextImageColor;
	private String attachmentTextImageSize;
	/**
	 * Colour and size fields come in pairs throughout this class, and either half of a pair is
	 * null on its own when the branding gives only the other.
	 */
	private String buttonTextColor;
	private String buttonTextSize;
	/**
	 * The getter follows this field's spelling, so callers use getCalenderImageName.
	 */
	private String calenderImageName;
	/**
	 * Header text colour and size for the dashboard, kept apart from the dashboard option header
	 * pair below.
	 */
	private String dashboardHeaderTextColor;
	private String dashboardHeaderTextSize;
	private String dashboardLogoImgName;
	/**
	 * Values for the dashboard options: a colour for the dashboard image font, header text colour
	 * and size, font values for the inbox and new register images, and option text colour and
	 * size.
	 */
	private String dashboardOptionDashboardImgFontColor;
	private String dashboardOptionHeaderTextColor;
	private String dashboardOptionHeaderTextSize;
	private String dashboardOptionInboxImgFont;
	private String dashboardOptionNewRegisterImgFont;
	private String dashboardOptionTextColor;
	private String dashboardOptionTextSize;
	/**
	 * Font value for the dashboard square image; it has no colour or size field beside it.
	 */
	private String dashboardSquareImgFont;
	private String dropdownFontImgName;
	/**
	 * Generic font image colour and size, separate from the help, scan, search and support image
	 * groups below.
	 */
	private String fontImgColor;
	private String fontImgSize;
	/**
	 * Because this field name itself starts with get, the matching getters are
	 * getGetStartedTextColor and getGetStartedTextSize.
	 */
	private String getStartedTextColor;
	private String getStartedTextSize;
	/**
	 * The help image font is held as colour, name and size; the scan, search and support image
	 * fonts below use the same three-value layout.
	 */
	private String helpImgFontColor;
	private String helpImgFontName;
	private String helpImgFontSize;
	/**
	 * Text colour and size for howDoIfindBarcode.
	 */
	private String howDoIfindBarcodeTxtColor;
	private String howDoIfindBarcodeTxtSize;
	/**
	 * Four inbxProdId values: colour and size for the title text, then colour and size for the
	 * title value text.
	 */
	private String inbxProdIdTitleTxtColor;
	private String inbxProdIdTitleTxtSize;
	private String inbxProdIdTitleValueTxtColor;
	private String inbxProdIdTitleValueTxtSize;
	/**
	 * Colour and size of the information header text.
	 */
	private String informationHeaderTextColor;
	private String informationHeaderTextSize;
	/**
	 * Left arrow font image value, with rightArrowFontImg as its right-hand counterpart.
	 */
	private String leftArrowFontImg;
	/**
	 * Colour and size of the mandatory field text.
	 */
	private String mandatoryFieldTextColor;
	private String mandatoryFieldTextSize;
	/**
	 * The new info label has both colour and size, while its value text has a colour field only.
	 */
	private String newInfoLabelTextColor;
	private String newInfoLabelTextSize;
	private String newInfoLabelValueTextColor;
	/**
	 * Name of the polygon image.
	 */
	private String polygonImgName;
	/**
	 * Colour and size of the product serial text.
	 */
	private String productSerialTextColor;
	private String productSerialTextSize;
	private String rightArrowFontImg;
	/**
	 * The round circle font is held as a name and size, with no colour field.
	 */
	private String roundCircleFontName;
	private String roundCircleFontSize;
	private String scanImgFontColor;
	private String scanImgFontName;
	private String scanImgFontSize;
	private String searchImgFontColor;
	private String searchImgFontName;
	private String searchImgFontSize;
	/**
	 * Colour and size of the section number text.
	 */
	private String sectionNumberTextColor;
	private String sectionNumberTextSize;
	/**
	 * Colour and size of the short description text.
	 */
	private String shortDescriptionTextColor;
	private String shortDescriptionTextSize;
	/**
	 * Colour and size of the status text.
	 */
	private String statusTextColor;
	private String statusTextSize;
	private String supportImgFontColor;
	private String supportImgFontName;
	private String supportImgFontSize;
	/**
	 * Support text colour and size, separate from the support image font values above.
	 */
	private String supportTextColor;
	private String supportTextSize;

	/**
	 * Each getter returns its field exactly as stored, with no default or parsing, so a size given
	 * as "14" comes back as that string and the caller must convert it and handle null.
	 */
	public String getActionBarCrossImgSize() {
		return actionBarCrossImgSize;
	}

	public String getActionBarDropDownImgSize() {
		return actionBarDropDownImgSize;
	}

	public String getActionBarFieldsColor() {
		return actionBarFieldsColor;
	}

	public String getActionBarRecordIdSize() {
		return actionBarRecordIdSize;
	}

	public String getActionBarTitleSize() {
		return actionBarTitleSize;
	}

	public String getArrowFontImgColor() {
		return arrowFontImgColor;
	}

	public String getArrowFontImgSize() {
		return arrowFontImgSize;
	}

	public String getAttachmentTextImage() {
		return attachmentTextImage;
	}

	public String getAttachmentTextImageColor() {
		return attachmentTextImageColor;
	}

	public String getAttachmentTextImageSize() {
		return attachmentTextImageSize;
	}

	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public String getButtonTextSize() {
		return buttonTextSize;
	}

	public String getCalenderImageName() {
		return calenderImageName;
	}

	public String getDashboardHeaderTextColor() {
		return dashboardHeaderTextColor;
	}

	public String getDashboardHeaderTextSize() {
		return dashboardHeaderTextSize;
	}

	public String getDashboardLogoImgName() {
		return dashboardLogoImgName;
	}

	public String getDashboardOptionDashboardImgFontColor() {
		return dashboardOptionDashboardImgFontColor;
	}

	public String getDashboardOptionHeaderTextColor() {
		return dashboardOptionHeaderTextColor;
	}

	public String getDashboardOptionHeaderTextSize() {
		return dashboardOptionHeaderTextSize;
	}

	public String getDashboardOptionInboxImgFont() {
		return dashboardOptionInboxImgFont;
	}

	public String getDashboardOptionNewRegisterImgFont() {
		return dashboardOptionNewRegisterImgFont;
	}

	public String getDashboardOptionTextColor() {
		return dashboardOptionTextColor;
	}

	public String getDashboardOptionTextSize() {
		return dashboardOptionTextSize;
	}

	public String getDashboardSquareImgFont() {
		return dashboardSquareImgFont;
	}

	public String getDropdownFontImgName() {
		return dropdownFontImgName;
	}

	public String getFontImgColor() {
		return fontImgColor;
	}

	public String getFontImgSize() {
		return fontImgSize;
	}

	/**
	 * The property is getStartedTextColor, which gives this getter its doubled get prefix.
	 */
	public String getGetStartedTextColor() {
		return getStartedTextColor;
	}

	public String getGetStartedTextSize() {
		return getStartedTextSize;
	}

	public String getHelpImgFontColor() {
		return helpImgFontColor;
	}

	public String getHelpImgFontName() {
		return helpImgFontName;
	}

	public String getHelpImgFontSize() {
		return helpImgFontSize;
	}

	public String getHowDoIfindBarcodeTxtColor() {
		return howDoIfindBarcodeTxtColor;
	}

	public String getHowDoIfindBarcodeTxtSize() {
		return howDoIfindBarcodeTxtSize;
	}

	public String getInbxProdIdTitleTxtColor() {
		return inbxProdIdTitleTxtColor;
	}

	public String getInbxProdIdTitleTxtSize() {
		return inbxProdIdTitleTxtSize;
	}

	public String getInbxProdIdTitleValueTxtColor() {
		return inbxProdIdTitleValueTxtColor;
	}

	public String getInbxProdIdTitleValueTxtSize() {
		return inbxProdIdTitleValueTxtSize;
	}

	public String getInformationHeaderTextColor() {
		return informationHeaderTextColor;
	}

	public String getInformationHeaderTextSize() {
		return informationHeaderTextSize;
	}

	public String getLeftArrowFontImg() {
		return leftArrowFontImg;
	}

	public String getMandatoryFieldTextColor() {
		return mandatoryFieldTextColor;
	}

	public String getMandatoryFieldTextSize() {
		return mandatoryFieldTextSize;
	}

	public String getNewInfoLabelTextColor() {
		return newInfoLabelTextColor;
	}

	public String getNewInfoLabelTextSize() {
		return newInfoLabelTextSize;
	}

	public String getNewInfoLabelValueTextColor() {
		return newInfoLabelValueTextColor;
	}

	public String getPolygonImgName() {
		return polygonImgName;
	}

	public String getProductSerialTextColor() {
		return productSerialTextColor;
	}

	public String getProductSerialTextSize() {
		return productSerialTextSize;
	}

	public String getRightArrowFontImg() {
		return rightArrowFontImg;
	}

	public String getRoundCircleFontName() {
		return roundCircleFontName;
	}

	public String getRoundCircleFontSize() {
		return roundCircleFontSize;
	}

	public String getScanImgFontColor() {
		return scanImgFontColor;
	}

	public String getScanImgFontName() {
		return scanImgFontName;
	}

	public String getScanImgFontSize() {
		return scanImgFontSize;
	}

	public String getSearchImgFontColor() {
		return searchImgFontColor;
	}

	public String getSearchImgFontName() {
		return searchImgFontName;
	}

	public String getSearchImgFontSize() {
		return searchImgFontSize;
	}

	public String getSectionNumberTextColor() {
		return sectionNumberTextColor;
	}

	public String getSectionNumberTextSize() {
		return sectionNumberTextSize;
	}

	public String getShortDescriptionTextColor() {
		return shortDescriptionTextColor;
	}

	public String getShortDescriptionTextSize() {
		return shortDescriptionTextSize;
	}

	public String getStatusTextColor() {
		return statusTextColor;
	}

	public String getStatusTextSize() {
		return statusTextSize;
	}

	public String getSupportImgFontColor() {
		return supportImgFontColor;
	}

	public String getSupportImgFontName() {
		return supportImgFontName;
	}

	public String getSupportImgFontSize() {
		return supportImgFontSize;
	}

	public String getSupportTextColor() {
		return supportTextColor;
	}

	public String getSupportTextSize() {
		return supportTextSize;
	}
}
