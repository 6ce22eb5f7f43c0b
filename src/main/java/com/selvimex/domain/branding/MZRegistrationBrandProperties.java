/*
 * Carries the registration screens' branding as eighty-five String fields, each with a getter, and
 * no setters or declared constructor, so an instance holds only what was placed in its fields when
 * it was filled in. By name, the fields cover the action bar, the dashboard and its options, info
 * labels and headers, a parallel set of fields starting with new, summary rows, status icons,
 * warranty items and a spinner action bar. Every getter returns its field as stored, so callers
 * must parse colours and sizes and use their own look when a value is null.
 */
package com.selvimex.domain.branding;

/**
 * Branding values for product registration screens, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZRegistrationBrandProperties {
	/**
	 * Action bar text takes a colour and a size. The spinnerActionBar pair at the end of the field
	 * list is separate and is read independently of this one.
	 */
	private String actionBarTextColor;
	private String actionBarTextSize;
	/**
	 * Arrow icons share one colour and size pair. The left and right arrow glyphs are named in
	 * their own fields, and deactiveArrowFontImgColor holds a separate colour.
	 */
	private String arrowFontImgColor;
	private String arrowFontImgSize;
	/**
	 * The attachment, dots and summary down-arrow icons each come as a name, colour and size
	 * triple. The dots also carry dotsFontImageColorHighlite, a second colour stored apart from
	 * the plain one.
	 */
	private String attachmentTextImage;
	private String attachmentTextImageColor;
	private String attachmentTextImageSize;
	private String calenderFontImgName;
	private String commentsHintTextColor;
	private String commentsHintTextSize;
	private String dashboardHeaderTextColor;
	private String dashboardHeaderTextSize;
	private String dashboardLogoImgName;
	/**
	 * The dashboard option icons are six names: Dashboard, Import, Inbox, NewRegister, Search and
	 * SwRegister. dashboardOptionDashboardImgFontColor is the only colour field in that group, and
	 * the group has no size field.
	 */
	private String dashboardOptionDashboardImgFont;
	private String dashboardOptionDashboardImgFontColor;
	private String dashboardOptionHeaderTextColor;
	private String dashboardOptionHeaderTextSize;
	private String dashboardOptionImportImgFont;
	private String dashboardOptionInboxImgFont;
	private String dashboardOptionNewRegisterImgFont;
	private String dashboardOptionSearchImgFont;
	private String dashboardOptionSwRegisterImgFont;
	private String dashboardOptionTextColor;
	private String dashboardOptionTextSize;
	private String dashboardSquareImgFont;
	private String deactiveArrowFontImgColor;
	private String dotsFontImage;
	private String dotsFontImageColor;
	private String dotsFontImageColorHighlite;
	private String dotsFontImageSize;
	private String dropdownFontImgName;
	/**
	 * fontImgColor and fontImgSize carry no area in their names. Which icons they cover is decided
	 * by the code that reads them.
	 */
	private String fontImgColor;
	private String fontImgSize;
	private String infoLabelTextColor;
	private String infoLabelTextSize;
	private String infoLabelValueTextColor;
	private String infoLabelValueTextSize;
	private String informationHeaderTextColor;
	private String informationHeaderTextSize;
	private String leftArrowFontImg;
	private String mandatoryFieldTextColor;
	private String mandatoryFieldTextSize;
	/**
	 * Fields starting with new form a parallel set beside the unprefixed ones, such as
	 * newInfoLabelTextColor beside infoLabelTextColor. The two sets are stored separately, so
	 * setting one does not style the other.
	 */
	private String newGetStartedTextColor;
	private String newGetStartedTextSize;
	private String newHeaderTextColor;
	private String newHeaderTextSize;
	private String newHelpFontImgColor;
	private String newHelpFontImgName;
	private String newHelpFontImgSize;
	private String newHelpTextColor;
	private String newHelpTextSize;
	private String newInfoLabelTextColor;
	private String newInfoLabelTextSize;
	private String newInfoLabelValueTextColor;
	private String newInformationHeaderTextColor;
	private String newInformationHeaderTextSize;
	private String newScanImgColor;
	private String newScanImgName;
	private String newScanImgSize;
	private String newStatusTextColor;
	private String newStatusTextSize;
	private String productInformationHeaderTextColor;
	private String regButtonTextColor;
	private String regButtonTextSize;
	private String rightArrowFontImg;
	private String searchFontImgName;
	/**
	 * The blank, error and warn status icons are each given by a name and a colour, with no size.
	 */
	private String statusBlankImgColor;
	private String statusBlankImgName;
	private String statusErrorFontImgColor;
	private String statusErrorFontImgName;
	private String statusWarnImgColor;
	private String statusWarnImgName;
	private String summaryChildTextColor;
	private String summaryChildTextSize;
	private String summaryParentDownArrowImgColor;
	private String summaryParentDownArrowImgName;
	private String summaryParentDownArrowImgSize;
	private String summaryParentTextColor;
	private String summaryParentTextSize;
	/**
	 * The warranty item checkbox is given by a name and a colour. The warranty item count value is
	 * given by a colour and a size.
	 */
	private String warrantyItemCheckBoxFontImgColor;
	private String warrantyItemCheckBoxFontImgName;
	private String warrantyItemCountValueTextColor;
	private String warrantyItemCountValueTextSize;
	private String spinnerActionBarTextColor;
	private String spinnerActionBarTextSize;

	/**
	 * Each getter returns its field's reference unchanged, and String is immutable, so callers
	 * cannot alter the branding through the returned value. A blank or malformed text reaches them
	 * exactly as stored.
	 */
	public String getActionBarTextColor() {
		return actionBarTextColor;
	}

	public String getActionBarTextSize() {
		return actionBarTextSize;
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

	public String getCalenderFontImgName() {
		return calenderFontImgName;
	}

	public String getCommentsHintTextColor() {
		return commentsHintTextColor;
	}

	public String getCommentsHintTextSize() {
		return commentsHintTextSize;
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

	public String getDashboardOptionDashboardImgFont() {
		return dashboardOptionDashboardImgFont;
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

	public String getDashboardOptionImportImgFont() {
		return dashboardOptionImportImgFont;
	}

	public String getDashboardOptionInboxImgFont() {
		return dashboardOptionInboxImgFont;
	}

	public String getDashboardOptionNewRegisterImgFont() {
		return dashboardOptionNewRegisterImgFont;
	}

	public String getDashboardOptionSearchImgFont() {
		return dashboardOptionSearchImgFont;
	}

	public String getDashboardOptionSwRegisterImgFont() {
		return dashboardOptionSwRegisterImgFont;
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

	public String getDeactiveArrowFontImgColor() {
		return deactiveArrowFontImgColor;
	}

	/**
	 * The dots getters return four independent values. A caller that wants the highlighted colour
	 * must call getDotsFontImageColorHighlite, which returns null if only the plain colour was
	 * set.
	 */
	public String getDotsFontImage() {
		return dotsFontImage;
	}

	public String getDotsFontImageColor() {
		return dotsFontImageColor;
	}

	public String getDotsFontImageColorHighlite() {
		return dotsFontImageColorHighlite;
	}

	public String getDotsFontImageSize() {
		return dotsFontImageSize;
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

	public String getInfoLabelTextColor() {
		return infoLabelTextColor;
	}

	public String getInfoLabelTextSize() {
		return infoLabelTextSize;
	}

	public String getInfoLabelValueTextColor() {
		return infoLabelValueTextColor;
	}

	public String getInfoLabelValueTextSize() {
		return infoLabelValueTextSize;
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

	/**
	 * Each new-prefixed getter reads only its own field and never falls back on the matching
	 * unprefixed value. For example, a branding that sets only infoLabelTextColor leaves
	 * getNewInfoLabelTextColor returning null.
	 */
	public String getNewGetStartedTextColor() {
		return newGetStartedTextColor;
	}

	public String getNewGetStartedTextSize() {
		return newGetStartedTextSize;
	}

	public String getNewHeaderTextColor() {
		return newHeaderTextColor;
	}

	public String getNewHeaderTextSize() {
		return newHeaderTextSize;
	}

	public String getNewHelpFontImgColor() {
		return newHelpFontImgColor;
	}

	public String getNewHelpFontImgName() {
		return newHelpFontImgName;
	}

	public String getNewHelpFontImgSize() {
		return newHelpFontImgSize;
	}

	public String getNewHelpTextColor() {
		return newHelpTextColor;
	}

	public String getNewHelpTextSize() {
		return newHelpTextSize;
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

	public String getNewInformationHeaderTextColor() {
		return newInformationHeaderTextColor;
	}

	public String getNewInformationHeaderTextSize() {
		return newInformationHeaderTextSize;
	}

	public String getNewScanImgColor() {
		return newScanImgColor;
	}

	public String getNewScanImgName() {
		return newScanImgName;
	}

	public String getNewScanImgSize() {
		return newScanImgSize;
	}

	public String getNewStatusTextColor() {
		return newStatusTextColor;
	}

	public String getNewStatusTextSize() {
		return newStatusTextSize;
	}

	public String getProductInformationHeaderTextColor() {
		return productInformationHeaderTextColor;
	}

	public String getRegButtonTextColor() {
		return regButtonTextColor;
	}

	public String getRegButtonTextSize() {
		return regButtonTextSize;
	}

	public String getRightArrowFontImg() {
		return rightArrowFontImg;
	}

	public String getSearchFontImgName() {
		return searchFontImgName;
	}

	public String getStatusBlankImgColor() {
		return statusBlankImgColor;
	}

	public String getStatusBlankImgName() {
		return statusBlankImgName;
	}

	public String getStatusErrorFontImgColor() {
		return statusErrorFontImgColor;
	}

	public String getStatusErrorFontImgName() {
		return statusErrorFontImgName;
	}

	public String getStatusWarnImgColor() {
		return statusWarnImgColor;
	}

	public String getStatusWarnImgName() {
		return statusWarnImgName;
	}

	/**
	 * The summary child rows have only a text colour and size. The parent rows add a down-arrow
	 * icon with its own name, colour and size, all read separately.
	 */
	public String getSummaryChildTextColor() {
		return summaryChildTextColor;
	}

	public String getSummaryChildTextSize() {
		return summaryChildTextSize;
	}

	public String getSummaryParentDownArrowImgColor() {
		return summaryParentDownArrowImgColor;
	}

	public String getSummaryParentDownArrowImgName() {
		return summaryParentDownArrowImgName;
	}

	public String getSummaryParentDownArrowImgSize() {
		return summaryParentDownArrowImgSize;
	}

	public String getSummaryParentTextColor() {
		return summaryParentTextColor;
	}

	public String getSummaryParentTextSize() {
		return summaryParentTextSize;
	}

	public String getWarrantyItemCheckBoxFontImgColor() {
		return warrantyItemCheckBoxFontImgColor;
	}

	public String getWarrantyItemCheckBoxFontImgName() {
		return warrantyItemCheckBoxFontImgName;
	}

	public String getWarrantyItemCountValueTextColor() {
		return warrantyItemCountValueTextColor;
	}

	public String getWarrantyItemCountValueTextSize() {
		return warrantyItemCountValueTextSize;
	}

	/**
	 * The two spinner getters are named getspinner with a lower-case s and must be called by
	 * exactly that name. Like every other getter here, they return their field as stored.
	 */
	public String getspinnerActionBarTextColor() {
		return spinnerActionBarTextColor;
	}

	public String getspinnerActionBarTextSize() {
		return spinnerActionBarTextSize;
	}
}
