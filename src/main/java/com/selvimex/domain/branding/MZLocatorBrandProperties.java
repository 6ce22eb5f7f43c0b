/*
 * Carries the locator screen's branding as fifty-eight String fields, each with a getter, and no
 * setter or declared constructor, so the values stay as they were placed in the fields when the
 * object was filled in. By name the fields fall into three groups: eight starting with ab_, five
 * starting with markerInfo_, and forty-five ending in SLLstVwDetails. No getter parses, defaults
 * or checks its value, so a caller drawing the map or the details must convert colour and size
 * text itself and handle null for any entry.
 */
package com.selvimex.domain.branding;

/**
 * Branding values for the locator map and location details, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZLocatorBrandProperties {
	/**
	 * The eight ab_ fields give a font name, a colour and a size for the back arrow and for the
	 * compass icon, but only a colour and a size for the title text.
	 */
	private String ab_backArrowFontColor;
	private String ab_backArrowFontName;
	private String ab_backArrowFontSize;
	private String ab_iconCompassFontColor;
	private String ab_iconCompassFontName;
	private String ab_iconCompassFontSize;
	private String ab_titleTextColor;
	private String ab_titleTextSize;
	/**
	 * From here, the SLLstVwDetails fields mostly come as a label pair (TextColor, TextSize) and a
	 * value pair (ValueTextColor, ValueTextSize) for each item: category, certificate, certificate
	 * year, content label, email, hours, phone and website. Every field is its own nullable entry,
	 * so a label can be styled while its value keeps the screen's look.
	 */
	private String addressTextColorSLLstVwDetails;
	private String addressTextSizeSLLstVwDetails;
	private String addressValueTextSizeSLLstVwDetails;
	private String categoryTextColorSLLstVwDetails;
	private String categoryTextSizeSLLstVwDetails;
	private String categoryValueTextColorSLLstVwDetails;
	private String categoryValueTextSizeSLLstVwDetails;
	private String certificateTextColorSLLstVwDetails;
	private String certificateTextSizeSLLstVwDetails;
	private String certificateValueTextColorSLLstVwDetails;
	private String certificateValueTextSizeSLLstVwDetails;
	private String certificateYearTextColorSLLstVwDetails;
	private String certificateYearTextSizeSLLstVwDetails;
	private String certificateYearValueTextColorSLLstVwDetails;
	private String certificateYearValueTextSizeSLLstVwDetails;
	private String contentLabelTextColorSLLstVwDetails;
	private String contentLabelTextSizeSLLstVwDetails;
	private String contentLabelValueTextColorSLLstVwDetails;
	private String contentLabelValueTextSizeSLLstVwDetails;
	/**
	 * The details section background and the locator tab description background are single colour
	 * values with no size. The direction symbol is given by a font name and a size only.
	 */
	private String detailSectionBackgroundColorSLLstVwDetails;
	private String directionSymbolFontNameSLLstVwDetails;
	private String directionSymbolFontSizeSLLstVwDetails;
	private String emailTextColorSLLstVwDetails;
	private String emailTextSizeSLLstVwDetails;
	private String emailValueTextColorSLLstVwDetails;
	private String emailValueTextSizeSLLstVwDetails;
	/**
	 * These two fields start with the word get, so their getters are named with a doubled Get. By
	 * the usual bean naming, getGetDirectionTextColorSLLstVwDetails maps back to a property called
	 * getDirectionTextColorSLLstVwDetails, matching the field name.
	 */
	private String getDirectionTextColorSLLstVwDetails;
	private String getDirectionTextSizeSLLstVwDetails;
	private String hoursTextColorSLLstVwDetails;
	private String hoursTextSizeSLLstVwDetails;
	private String hoursValueTextColorSLLstVwDetails;
	private String hoursValueTextSizeSLLstVwDetails;
	private String locatorTabDescBackgroundColorSLLstVwDetails;
	/**
	 * The five markerInfo_ fields cover the marker info: an info icon given by font name, colour
	 * and size, and the location id given by colour and size only.
	 */
	private String markerInfo_iconInfoFontColor;
	private String markerInfo_iconInfoFontName;
	private String markerInfo_iconInfoFontSize;
	private String markerInfo_locationIdColor;
	private String markerInfo_locationIdSize;
	private String phoneTextColorSLLstVwDetails;
	private String phoneTextSizeSLLstVwDetails;
	private String phoneValueTextColorSLLstVwDetails;
	private String phoneValueTextSizeSLLstVwDetails;
	/**
	 * Snap and snap distance each have only one colour and one size, with no separate value pair
	 * like the items above. Their getters read them independently.
	 */
	private String snapDistanceTextColorSLLstVwDetails;
	private String snapDistanceTextSizeSLLstVwDetails;
	private String snapTextColorSLLstVwDetails;
	private String snapTextSizeSLLstVwDetails;
	private String websiteTextColorSLLstVwDetails;
	private String websiteTextSizeSLLstVwDetails;
	private String websiteValueTextColorSLLstVwDetails;
	private String websiteValueTextSizeSLLstVwDetails;

	/**
	 * Each getter returns its field's reference unchanged. String is immutable, so sharing it
	 * gives callers no way to alter the stored branding.
	 */
	public String getAb_backArrowFontColor() {
		return ab_backArrowFontColor;
	}

	public String getAb_backArrowFontName() {
		return ab_backArrowFontName;
	}

	public String getAb_backArrowFontSize() {
		return ab_backArrowFontSize;
	}

	public String getAb_iconCompassFontColor() {
		return ab_iconCompassFontColor;
	}

	public String getAb_iconCompassFontName() {
		return ab_iconCompassFontName;
	}

	public String getAb_iconCompassFontSize() {
		return ab_iconCompassFontSize;
	}

	public String getAb_titleTextColor() {
		return ab_titleTextColor;
	}

	public String getAb_titleTextSize() {
		return ab_titleTextSize;
	}

	public String getAddressTextColorSLLstVwDetails() {
		return addressTextColorSLLstVwDetails;
	}

	public String getAddressTextSizeSLLstVwDetails() {
		return addressTextSizeSLLstVwDetails;
	}

	public String getAddressValueTextSizeSLLstVwDetails() {
		return addressValueTextSizeSLLstVwDetails;
	}

	public String getCategoryTextColorSLLstVwDetails() {
		return categoryTextColorSLLstVwDetails;
	}

	public String getCategoryTextSizeSLLstVwDetails() {
		return categoryTextSizeSLLstVwDetails;
	}

	public String getCategoryValueTextColorSLLstVwDetails() {
		return categoryValueTextColorSLLstVwDetails;
	}

	public String getCategoryValueTextSizeSLLstVwDetails() {
		return categoryValueTextSizeSLLstVwDetails;
	}

	public String getCertificateTextColorSLLstVwDetails() {
		return certificateTextColorSLLstVwDetails;
	}

	public String getCertificateTextSizeSLLstVwDetails() {
		return certificateTextSizeSLLstVwDetails;
	}

	public String getCertificateValueTextColorSLLstVwDetails() {
		return certificateValueTextColorSLLstVwDetails;
	}

	public String getCertificateValueTextSizeSLLstVwDetails() {
		return certificateValueTextSizeSLLstVwDetails;
	}

	public String getCertificateYearTextColorSLLstVwDetails() {
		return certificateYearTextColorSLLstVwDetails;
	}

	public String getCertificateYearTextSizeSLLstVwDetails() {
		return certificateYearTextSizeSLLstVwDetails;
	}

	public String getCertificateYearValueTextColorSLLstVwDetails() {
		return certificateYearValueTextColorSLLstVwDetails;
	}

	public String getCertificateYearValueTextSizeSLLstVwDetails() {
		return certificateYearValueTextSizeSLLstVwDetails;
	}

	public String getContentLabelTextColorSLLstVwDetails() {
		return contentLabelTextColorSLLstVwDetails;
	}

	public String getContentLabelTextSizeSLLstVwDetails() {
		return contentLabelTextSizeSLLstVwDetails;
	}

	public String getContentLabelValueTextColorSLLstVwDetails() {
		return contentLabelValueTextColorSLLstVwDetails;
	}

	public String getContentLabelValueTextSizeSLLstVwDetails() {
		return contentLabelValueTextSizeSLLstVwDetails;
	}

	public String getDetailSectionBackgroundColorSLLstVwDetails() {
		return detailSectionBackgroundColorSLLstVwDetails;
	}

	public String getDirectionSymbolFontNameSLLstVwDetails() {
		return directionSymbolFontNameSLLstVwDetails;
	}

	public String getDirectionSymbolFontSizeSLLstVwDetails() {
		return directionSymbolFontSizeSLLstVwDetails;
	}

	public String getEmailTextColorSLLstVwDetails() {
		return emailTextColorSLLstVwDetails;
	}

	public String getEmailTextSizeSLLstVwDetails() {
		return emailTextSizeSLLstVwDetails;
	}

	public String getEmailValueTextColorSLLstVwDetails() {
		return emailValueTextColorSLLstVwDetails;
	}

	public String getEmailValueTextSizeSLLstVwDetails() {
		return emailValueTextSizeSLLstVwDetails;
	}

	/**
	 * The doubled Get in this name comes from the field getDirectionTextColorSLLstVwDetails, which
	 * already begins with get. Callers must use this exact getter name.
	 */
	public String getGetDirectionTextColorSLLstVwDetails() {
		return getDirectionTextColorSLLstVwDetails;
	}

	public String getGetDirectionTextSizeSLLstVwDetails() {
		return getDirectionTextSizeSLLstVwDetails;
	}

	public String getHoursTextColorSLLstVwDetails() {
		return hoursTextColorSLLstVwDetails;
	}

	public String getHoursTextSizeSLLstVwDetails() {
		return hoursTextSizeSLLstVwDetails;
	}

	public String getHoursValueTextColorSLLstVwDetails() {
		return hoursValueTextColorSLLstVwDetails;
	}

	public String getHoursValueTextSizeSLLstVwDetails() {
		return hoursValueTextSizeSLLstVwDetails;
	}

	public String getLocatorTabDescBackgroundColorSLLstVwDetails() {
		return locatorTabDescBackgroundColorSLLstVwDetails;
	}

	/**
	 * The markerInfo_ and ab_ getters keep the underscore from their field names. Each getter name
	 * is get followed by the field name with its first letter upper-cased.
	 */
	public String getMarkerInfo_iconInfoFontColor() {
		return markerInfo_iconInfoFontColor;
	}

	public String getMarkerInfo_iconInfoFontName() {
		return markerInfo_iconInfoFontName;
	}

	public String getMarkerInfo_iconInfoFontSize() {
		return markerInfo_iconInfoFontSize;
	}

	public String getMarkerInfo_locationIdColor() {
		return markerInfo_locationIdColor;
	}

	public String getMarkerInfo_locationIdSize() {
		return markerInfo_locationIdSize;
	}

	public String getPhoneTextColorSLLstVwDetails() {
		return phoneTextColorSLLstVwDetails;
	}

	public String getPhoneTextSizeSLLstVwDetails() {
		return phoneTextSizeSLLstVwDetails;
	}

	public String getPhoneValueTextColorSLLstVwDetails() {
		return phoneValueTextColorSLLstVwDetails;
	}

	public String getPhoneValueTextSizeSLLstVwDetails() {
		return phoneValueTextSizeSLLstVwDetails;
	}

	public String getSnapDistanceTextColorSLLstVwDetails() {
		return snapDistanceTextColorSLLstVwDetails;
	}

	public String getSnapDistanceTextSizeSLLstVwDetails() {
		return snapDistanceTextSizeSLLstVwDetails;
	}

	public String getSnapTextColorSLLstVwDetails() {
		return snapTextColorSLLstVwDetails;
	}

	public String getSnapTextSizeSLLstVwDetails() {
		return snapTextSizeSLLstVwDetails;
	}

	/**
	 * The four website fields follow the same label and value pattern as phone, email and hours.
	 * Each is read on its own, so any subset of them may be null.
	 */
	public String getWebsiteTextColorSLLstVwDetails() {
		return websiteTextColorSLLstVwDetails;
	}

	public String getWebsiteTextSizeSLLstVwDetails() {
		return websiteTextSizeSLLstVwDetails;
	}

	public String getWebsiteValueTextColorSLLstVwDetails() {
		return websiteValueTextColorSLLstVwDetails;
	}

	public String getWebsiteValueTextSizeSLLstVwDetails() {
		return websiteValueTextSizeSLLstVwDetails;
	}
}
