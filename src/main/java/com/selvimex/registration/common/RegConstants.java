/*
 * Shared constants for the registration screens: Bundle keys passed between fragments and tasks,
 * section codes, section labels, policy field keys and asset paths. Every field in an interface is
 * implicitly public, static and final, so members declared without those modifiers are constants
 * too, and implementing classes can use them unqualified.
 */
package com.selvimex.registration.common;

public interface RegConstants {
	public static final String BUNDLE_KEY_SERVICE_URL = "service_url";
	public static final String ACTION = "action";
	public static final String ADD = "add";
	public static final String BUNDLE_KEY_CONTACT = "contact";
	public static final String BUNDLE_KEY_EMAIL = "email";
	public static final String BUNDLE_IS_CUSTOMER_CONTACT = "IS_CUSTOMER_CONTACT";

	/**
	 * Section codes run from 0 to 10 with no gaps or repeats, so each value can serve as a
	 * distinct switch case or index.
	 */
	public final int DEFAULT_SUMMERY_FRAGMENT = 0;
	public final int PRODUCT_INFORMATION = 1;
	public final int REGISTRATION_INFORMATION = 2;
	public final int ADDITIONAL_INFORMATION = 3;
	public final int PURCHASE_LOCATION_CONTACT = 4;
	public final int COMMENTS = 5;
	public final int ATTACHMENTS = 6;
	public final int CUSTOMER_INFORMATION = 7;
	public final int WARANTY_INFORMATION = 8;
	public final int RELATED = 9;
	public final int WARANTY_DESCRIPTION = 10;

	/**
	 * Relative path of a TrueType font file, as the .ttf extension shows.
	 */
	public final String TTF_FONTS_FILE_PATH = "fonts/ccmize.ttf";

	// Lables
	public final String PRODUCT_INFORMATION_LABLE = "Product Information";
	public final String REGISTRATION_INFORMATION_LABLE = "Registration Information";
	public final String ADDITIONAL_INFORMATION_LABLE = "Additional Information";
	public final String PURCHASE_LOCATION_CONTACT_LABLE = "Purchase Location Contact";
	public final String COMMENTS_LABLE = "Comments";
	public final String ATTACHMENTS_LABLE = "Attachments";
	public final String CUSTOMER_LABLE = "Customer";
	/**
	 * Unlike the title-case labels above, these two values are all uppercase. Any equals
	 * comparison against them must match that exact text.
	 */
	public final String WARRANTY_LABLE = "WARANTY";
	public final String REGISTRATION_LABLE = "Registration";
	public final String RELATED_LABLE="RELATED";

	//Policy identity Ids
	public static final String USAGE_FROM_KEY = "usagefrom";
	/**
	 * The key strings mix lowercase, such as "usagefrom", with camel case, such as "durationUOM".
	 * Each must be used exactly as written, because string keys are case-sensitive.
	 */
	public static final String USAGE_TO_KEY = "usageto";
	public static final String DURATION_KEY = "duration";
	public static final String UOM_KEY = "uom";
	public static final String DURATION_UOM_KEY = "durationUOM";
	public static final String POLICY_NUMBER_KEY = "policyNum";
	public static final String POLICY_COVERAGE_NUMBER_KEY = "coverageNum";
	public static final String STATUS_KEY = "status";
	public static final String POLICY_COVERAGE_TYPE_KEY = "coveragetype";
	public static final String START_DATE_KEY = "startdate";
	public static final String END_DATE_KEY = "enddate";
	public static final String POLICY_TYPE_KEY = "policyType";
	public static final String ENTITY_TYPE_KEY = "entityType";
	public static final String ENTITY_NO_KEY = "entityNo";
	public static final String POLICY_NAME_KEY = "policyName";
	public static final String POLICY_ID_KEY = "policyId";
	public static final String POLICY_COVERAGE_NAME_KEY = "coverageName";
	
	public static final String PAGE_EDIT ="Edit_page_Number";
	
	/**
	 * This is the only int in this block. The neighbouring REG_VIEW entries are string keys.
	 */
	public static final int REG_VIEW_PROGRESS_BAR_RANGE = 50;
	public static final String REG_VIEW_BUNDLE_KEY = "regViewBundle";
	public static final String REG_VIEW_FORM_KEY = "registration_form";
	public static final String REG_VIEW_PRODUCT_NUMBER_KEY = "productNumber";
	public static final String REG_ID_BUNDLE_KEY = "Id";
	/**
	 * These two are values rather than keys: the comment type is written and compared as the text
	 * "External" or "Internal".
	 */
	public static final String REG_VIEW_COMMENT_TYPE_EXTERNAL = "External";
	public static final String REG_VIEW_COMMENT_TYPE_INTERNAL = "Internal";
	public static final String REG_RELATED_BUNDLE_KEY = "regRelBundle";
	
	/**
	 * Declared without static, but interface fields are static and final regardless, so these
	 * behave like the other keys.
	 */
	public final String REG_COMMENT_DESC_BUNDLE_KEY="commentDesc";
	public final String REG_COMMENT_DATE_BUNDLE_KEY="commentDate";
	
	/**
	 * The fully qualified class name is kept as plain text, so the compiler does not check it
	 * against the class it names.
	 */
	public static final String DOMAIN_BRAND_PROPERTIES_PATH = "com.selvimex.domain.branding.MZRegistrationBrandProperties";
	
	public final String CATALOG_PREFERREDCONTACTMETHOD="PreferredContactMethod";
	
}
