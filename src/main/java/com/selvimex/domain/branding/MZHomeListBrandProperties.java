/*
 * Holds the home-row branding as thirty String fields, each with a getter, and no setters or
 * declared constructor, so an instance carries only what was placed in its fields when it was
 * filled in. Each getter hands its field back as is, with no parsing, default or check. Code that
 * draws a home row must turn each colour or size text into a usable value itself, and fall back on
 * its own look whenever a getter returns null.
 */
package com.selvimex.domain.branding;

/**
 * Branding values for home grid and home list rows, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZHomeListBrandProperties {
	/**
	 * Icon names, colours and sizes sit in separate fields, so the branding may give an icon
	 * without its colour or size, and each getter can return null on its own.
	 */
	private String callImgName;
	private String downloadImgName;
	private String editedSyncImgName;
	private String fontSize;
	private String gridViewBGColor;
	private String gridViewBGImge;
	private String modelSerialFormValueColor;
	private String primCaptFontColor;
	private String primCaptFontSize;
	/**
	 * The thirteen fields starting with sb_TTFName are kept as separate fields rather than in a
	 * map, and nothing here lists or loops over them, so adding another one needs its own field
	 * and getter.
	 */
	private String sb_TTFNameAdvancedInspection;
	private String sb_TTFNameInspection;
	private String sb_TTFNameKnowledge;
	private String sb_TTFNameLocator;
	private String sb_TTFNameOffers;
	private String sb_TTFNameParts;
	private String sb_TTFNamePartsCatalog;
	private String sb_TTFNamePartsOrder;
	private String sb_TTFNameRatings;
	private String sb_TTFNameRegistration;
	private String sb_TTFNameService;
	private String sb_TTFNameSupport;
	private String sb_TTFNameWarranty;
	/**
	 * Primary and secondary caption styling is split into independent colour and size fields, so
	 * either half of a pair can be missing while the other is set.
	 */
	private String secCaptFontSize;
	private String secondaryCaptFontColor;
	private String smartblockNameColor;
	private String smartblockNameSize;
	private String smartblockTTFColor;
	private String smartblockTTFSize;
	private String statusColor;
	private String syncImgName;

	/**
	 * Every getter in this class returns its field unchanged, so a blank or malformed text is
	 * passed on exactly as stored and any check belongs to the caller. Because String is
	 * immutable, the caller cannot change the stored value through what it gets back.
	 */
	public String getCallImgName() {
		return callImgName;
	}

	public String getDownloadImgName() {
		return downloadImgName;
	}

	public String getEditedSyncImgName() {
		return editedSyncImgName;
	}

	public String getFontSize() {
		return fontSize;
	}

	public String getGridViewBGColor() {
		return gridViewBGColor;
	}

	public String getGridViewBGImge() {
		return gridViewBGImge;
	}

	public String getModelSerialFormValueColor() {
		return modelSerialFormValueColor;
	}

	public String getPrimCaptFontColor() {
		return primCaptFontColor;
	}

	public String getPrimCaptFontSize() {
		return primCaptFontSize;
	}

	public String getSb_TTFNameAdvancedInspection() {
		return sb_TTFNameAdvancedInspection;
	}

	public String getSb_TTFNameInspection() {
		return sb_TTFNameInspection;
	}

	public String getSb_TTFNameKnowledge() {
		return sb_TTFNameKnowledge;
	}

	public String getSb_TTFNameLocator() {
		return sb_TTFNameLocator;
	}

	public String getSb_TTFNameOffers() {
		return sb_TTFNameOffers;
	}

	public String getSb_TTFNameParts() {
		return sb_TTFNameParts;
	}

	public String getSb_TTFNamePartsCatalog() {
		return sb_TTFNamePartsCatalog;
	}

	public String getSb_TTFNamePartsOrder() {
		return sb_TTFNamePartsOrder;
	}

	public String getSb_TTFNameRatings() {
		return sb_TTFNameRatings;
	}

	public String getSb_TTFNameRegistration() {
		return sb_TTFNameRegistration;
	}

	public String getSb_TTFNameService() {
		return sb_TTFNameService;
	}

	public String getSb_TTFNameSupport() {
		return sb_TTFNameSupport;
	}

	public String getSb_TTFNameWarranty() {
		return sb_TTFNameWarranty;
	}

	public String getSecCaptFontSize() {
		return secCaptFontSize;
	}

	public String getSecondaryCaptFontColor() {
		return secondaryCaptFontColor;
	}

	public String getSmartblockNameColor() {
		return smartblockNameColor;
	}

	public String getSmartblockNameSize() {
		return smartblockNameSize;
	}

	public String getSmartblockTTFColor() {
		return smartblockTTFColor;
	}

	public String getSmartblockTTFSize() {
		return smartblockTTFSize;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public String getSyncImgName() {
		return syncImgName;
	}
}
