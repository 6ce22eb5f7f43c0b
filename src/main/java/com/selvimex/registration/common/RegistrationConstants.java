/*
 * Holds mutable static flags and values shared across the registration screens. These include mode
 * switches for the view, copy, edit and related-registration flows, registration source strings,
 * copy-mode defaults, lookup JSON file names, field-error text fragments and a temporary
 * ProductRegistration. Every field except CATALOG_PHONE is non-final static state, so any screen
 * can change it and later screens see the change until something resets it. All boolean flags
 * start false.
 */
package com.selvimex.registration.common;

import com.selvimex.domain.product.ProductRegistration;

public class RegistrationConstants {
	
	/**
	 * Nothing in this class resets these flags. Code that sets one must clear it again when
	 * leaving that mode, or later screens will read the stale value.
	 */
	public static boolean IS_IN_VIEW_MODE = false;
	public static boolean IS_IN_COPY_MODE = false;
	public static boolean IS_IN_EDIT_MODE = false;
	public static boolean IS_RELATED_VIEW_MODE = false;
	public static boolean IS_RELATED_EDIT_NEW_MODE = false;
	public static boolean IS_RELATED_EDIT_EDIT_MODE = false;
	public static boolean IS_IT_NEW_FORM = false;
	public static boolean IS_IT_TRANSFERRED = false;

	public static String REGISTRATION_SOURCE = "Mobile";
	public static String REGISTRATION_SOURCE_TRIMBLE = "Mobile-Android";

	/**
	 * Long.valueOf("0") yields 0L, the starting copy-mode id. REGISTRATION_COPY_MODE_STATUS starts
	 * as "Default".
	 */
	public static Long REGISTRATION_COPY_MODE_ID = Long.valueOf("0");
	public static String REGISTRATION_COPY_MODE_STATUS = "Default";
	
	public static boolean IS_IT_NEW_FORM_RELATED_NEW_FORM = false;
	public static boolean IS_COMMENT_SAVED = false;

	public final static String CATALOG_PHONE = "PhoneType";
	/**
	 * These are plain JSON file names with no directory part. Because they are non-final, they can
	 * be reassigned at runtime.
	 */
	public static String LABEL_LOOKUP_REGISTER_EMAIL_JSON = "lookup_register_email.json";
	public static String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "lookup_search_product_serial.json";
	public static String LABEL_LOOKUP_SEARCH_CATEGORIES_JSON = "lookup_search_categories.json";
	public static String LABEL_LOOKUP_SEARCH_MODEL_JSON = "lookup_search_model.json";
	public static String LABEL_LOOKUP_SEARCH_PARENT_SERIAL_JSON = "lookup_search_parent_serial.json";
	public static String LABEL_LOOKUP_SEARCH_PARENT_MODEL_JSON = "lookup_search_parent_model.json";
	public static String LABEL_LOOKUP_SEARCH_PURCHASE_LOCATION_TYPE_JSON = "lookup_search_purchase_location.json";
	public static String LABEL_LOOKUP_SEARCH_PURCHASE_LOCATION_EMAIL_JSON = "lookup_search_email.json";
	public static String LABEL_LOOKUP_SEARCH_CUSTOMER_JSON = "lookup_search_customer.json";
	public static String LABEL_LOOKUP_SEARCH_CUSTOMER_REF_JSON = "lookup_search_customer_ref.json";
	public static String LABEL_LOOKUP_RELATED_MODEL_JSON = "lookup_search_related.json";
	public static String LABEL_LOOKUP_SEARCH_POLICY_NUMBER_JSON = "lookup_search_policy_number.json";
	public static String LABEL_LOOKUP_SEARCH_COVERAGE_NUMBER_JSON = "lookup_search_coverage_number.json";
	
	/**
	 * Both text fragments have underscores at their boundaries, so they can be joined with other
	 * parts to form a field name.
	 */
	public static String RELATED_REGISTRATION_FIELD_ERROR = "relatedRegistrations_";
	public static String RELATED_PROD_REGISTRATION_FIELD_ERROR = "_relatedProductRegistration_";
	
	/**
	 * Starts null until assigned elsewhere, so readers must check for null before use.
	 */
	public static ProductRegistration tempProductRegistration;
	
	public static String REGISTRATION_CATALOGS = "REGISTRATION_CATALOGS";
	
	public static boolean IS_FROM_GLOBAL_SEARCH = false;
}
