/*
 * Shared string and int constants for the PDI web layer; any class that implements this interface,
 * as PdiDetailsAsyncTaskPost does, can use them by their short names because interface fields are
 * implicitly public static final. Most operations get a triple of texts under the
 * "com.selvimex.pdi." prefix: a RETURN_INTENT, a RETURN_VALUE(S) and a SUCCESS_VALUE. The three
 * texts in a triple always differ, so lookups keyed by text keep them apart. A few keys are short
 * plain strings instead. Some different names hold equal text, so code that matches on the text
 * cannot tell those names apart.
 */
package com.selvimex.pdi.web;

public interface PdiConstants {
	 /**
	  * SAVE and SUBMIT are the only int constants here, 0 and 1, so code can branch on them
	  * without comparing strings.
	  */
	 int SAVE = 0;
	 int SUBMIT = 1;
	 /**
	  * Change password uses the singular RETURN_VALUE name, and its text ends "_return_value".
	  * Forgot password uses the same pattern.
	  */
	 String CHANGE_PASSWORD_RETURN_INTENT = "com.selvimex.pdi.change_password_return_intent";
	 String CHANGE_PASSWORD_RETURN_VALUE = "com.selvimex.pdi.change_password_return_value";
	 String CHANGE_PASSWORD_SUCCESS_VALUE = "com.selvimex.pdi.change_password_success_value";
	 String FORGOT_PASSWORD_RETURN_INTENT = "com.selvimex.pdi.forgot_password_return_intent";
	 String FORGOT_PASSWORD_RETURN_VALUE = "com.selvimex.pdi.forgot_password_return_value";
	 String FORGOT_PASSWORD_SUCCESS_VALUE = "com.selvimex.pdi.forgot_password_success_value";
	 /**
	  * The name ends in VALUES but the text ends in "_return_object". Code that matches the raw
	  * text must use "_return_object", as it must for most RETURN_VALUES keys.
	  */
	 String GET_MY_PDI_COUNT_RETURN_INTENT = "com.selvimex.pdi.get_my_pdi_count_return_intent";
	 String GET_MY_PDI_COUNT_RETURN_VALUES = "com.selvimex.pdi.get_my_pdi_count_return_object";
	 String GET_MY_PDI_COUNT_SUCCESS_VALUE = "com.selvimex.pdi.get_my_pdi_count_success_value";
	 /**
	  * Unlike most triples, the network-connectivity RETURN_VALUES text ends in "_return_values".
	  */
	 String GET_NETWORK_CONNECTIVITY_RETURN_INTENT = "com.selvimex.pdi.get_network_connectivity_return_intent";
	 String GET_NETWORK_CONNECTIVITY_RETURN_VALUES = "com.selvimex.pdi.get_network_connectivity_return_values";
	 String GET_NETWORK_CONNECTIVITY_SUCCESS_VALUE = "com.selvimex.pdi.get_network_connectivity_success_value";
	 String GET_CUSTOMER_REF_RETURN_INTENT = "com.selvimex.pdi.get_customer_ref_return_intent";
	 String GET_CUSTOMER_REF_RETURN_VALUES = "com.selvimex.pdi.get_customer_ref_return_object";
	 String GET_CUSTOMER_REF_SUCCESS_VALUE = "com.selvimex.pdi.get_customer_ref_success_value";
	 /**
	  * The four count keys from here on have no intent or success partner in this block. Each text
	  * is unique, so the category, brand, model and serial counts stay separate.
	  */
	 String GET_CATEGORIES_COUNT_VALUE = "com.selvimex.pdi.get_categories_count_value";
	 String GET_BRANDS_COUNT_VALUE = "com.selvimex.pdi.get_brands_count_value";
	 String GET_MODEL_COUNT_VALUE = "com.selvimex.pdi.get_model_count_value";
	 String GET_PRODUCT_SERIAL_COUNT_VALUE = "com.selvimex.pdi.get_product_serial_count_value";
	 /**
	  * Text differs from GET_PRODUCT_SERIAL_COUNT_VALUE, so a keyed lookup keeps the two counts
	  * under separate keys.
	  */
	 String GET_INSPECTION_FORMS_COUNT_VALUE = "com.selvimex.pdi.get_inspection_forms_count_value";
	 /**
	  * The branch triple adds "branch_" to the text, so it never collides with the
	  * GET_MY_PDI_COUNT triple.
	  */
	 String GET_MY_BRANCH_PDI_COUNT_RETURN_INTENT = "com.selvimex.pdi.get_my_branch_pdi_count_return_intent";
	 String GET_MY_BRANCH_PDI_COUNT_RETURN_VALUES = "com.selvimex.pdi.get_my_branch_pdi_count_return_object";
	 String GET_MY_BRANCH_PDI_COUNT_SUCCESS_VALUE = "com.selvimex.pdi.get_my_branch_pdi_count_success_value";
	 String GET_WORK_QUEUE_COUNT_VALUE = "com.selvimex.pdi.get_work_queue_count_value";
	 /**
	  * The text says "pdi_home_list", not "pdi_list", so searching for these keys by text needs
	  * "pdi_home_list".
	  */
	 String GET_PDI_LIST_RETURN_INTENT = "com.selvimex.pdi.get_pdi_home_list_return_intent";
	 String GET_PDI_LIST_RETURN_VALUES = "com.selvimex.pdi.get_pdi_home_list_return_object";
	 String GET_PDI_LIST_SUCCESS_VALUE = "com.selvimex.pdi.get_pdi_home_list_success_value";
	 /**
	  * GET_PDI_LIST_COUNT_VALUE also uses "pdi_home_list" in its text, which keeps it next to the
	  * list triple when sorted by text.
	  */
	 String GET_PDI_LIST_COUNT_VALUE = "com.selvimex.pdi.get_pdi_home_list_count_value";
	 String GET_WORK_QUEUE_RETURN_INTENT = "com.selvimex.pdi.get_work_queue_return_intent";
	 String GET_WORK_QUEUE_RETURN_VALUES = "com.selvimex.pdi.get_work_queue_return_object";
	 String GET_WORK_QUEUE_SUCCESS_VALUE = "com.selvimex.pdi.get_work_queue_success_value";
	 /**
	  * The text spells "atributes" with one t.
	  */
	 String GET_SEARCH_ATTRIBUTES_RETURN_INTENT = "com.selvimex.pdi.get_search_atributes_return_intent";
	 String GET_SEARCH_ATTRIBUTES_RETURN_VALUES = "com.selvimex.pdi.get_search_atributes_return_object";
	 String GET_SEARCH_ATTRIBUTES_SUCCESS_VALUE = "com.selvimex.pdi.get_search_atributes_success_value";
	 /**
	  * These three texts equal the GET_SEARCH_ATTRIBUTES texts exactly. Either name gives an equal
	  * String, and because both are compile-time constants both are interned, so even == is true.
	  * A String switch with both names as case labels will not compile, since the labels are
	  * duplicates.
	  */
	 String GET_SEARCH_ATTRIBURES_RETURN_INTENT = "com.selvimex.pdi.get_search_atributes_return_intent";
	 String GET_SEARCH_ATTRIBURES_RETURN_VALUES = "com.selvimex.pdi.get_search_atributes_return_object";
	 String GET_SEARCH_ATTRIBURES_SUCCESS_VALUE = "com.selvimex.pdi.get_search_atributes_success_value";
	 String GET_CUSTOMERS_RETURN_INTENT = "com.selvimex.pdi.get_customers_return_intent";
	 String GET_CUSTOMERS_RETURN_VALUES = "com.selvimex.pdi.get_customers_return_object";
	 String GET_CUSTOMERS_SUCCESS_VALUE = "com.selvimex.pdi.get_customers_success_value";
	 String GET_CUSTOMER_DETAILS_RETURN_INTENT = "com.selvimex.pdi.get_customer_details_return_intent";
	 String GET_CUSTOMER_DETAILS_RETURN_VALUES = "com.selvimex.pdi.get_customer_details_return_object";
	 String GET_CUSTOMER_DETAILS_SUCCESS_VALUE = "com.selvimex.pdi.get_customer_details_success_value";
	 String GET_CATALOG_ENTRY_RETURN_INTENT = "com.selvimex.pdi.get_catalog_entry_return_intent";
	 String GET_CATALOG_ENTRY_RETURN_VALUES = "com.selvimex.pdi.get_catalog_entry_return_object";
	 String GET_CATALOG_ENTRY_SUCCESS_VALUE = "com.selvimex.pdi.get_catalog_entry_success_value";
	 String GET_CATEGORIES_RETURN_INTENT = "com.selvimex.pdi.get_categories_return_intent";
	 String GET_CATEGORIES_RETURN_VALUES = "com.selvimex.pdi.get_categories_return_object";
	 String GET_CATEGORIES_SUCCESS_VALUE = "com.selvimex.pdi.get_categories_success_value";
	 String GET_BRANDS_RETURN_INTENT = "com.selvimex.pdi.get_brands_return_intent";
	 String GET_BRANDS_RETURN_VALUES = "com.selvimex.pdi.get_brands_return_object";
	 String GET_BRANDS_SUCCESS_VALUE = "com.selvimex.pdi.get_brands_success_value";
	 String GET_MODEL_RETURN_INTENT = "com.selvimex.pdi.get_model_return_intent";
	 String GET_MODEL_RETURN_VALUES = "com.selvimex.pdi.get_model_return_object";
	 String GET_MODEL_SUCCESS_VALUE = "com.selvimex.pdi.get_model_success_value";
	 /**
	  * The "_others" part of the text keeps this triple apart from the GET_MODEL triple.
	  */
	 String GET_MODEL_OTHERS_RETURN_INTENT = "com.selvimex.pdi.get_model_others_return_intent";
	 String GET_MODEL_OTHERS_RETURN_VALUES = "com.selvimex.pdi.get_model_others_return_object";
	 String GET_MODEL_OTHERS_SUCCESS_VALUE = "com.selvimex.pdi.get_model_others_success_value";
	 String GET_PRODUCT_SERIAL_RETURN_INTENT = "com.selvimex.pdi.get_product_serial_return_intent";
	 String GET_PRODUCT_SERIAL_RETURN_VALUES = "com.selvimex.pdi.get_product_serial_return_object";
	 String GET_PRODUCT_SERIAL_SUCCESS_VALUE = "com.selvimex.pdi.get_product_serial_success_value";
	 String GET_INSPECTION_FORMS_RETURN_INTENT = "com.selvimex.pdi.get_inspection_forms_return_intent";
	 String GET_INSPECTION_FORMS_RETURN_VALUES = "com.selvimex.pdi.get_inspection_forms_return_object";
	 String GET_INSPECTION_FORMS_SUCCESS_VALUE = "com.selvimex.pdi.get_inspection_forms_success_value";
	 /**
	  * The date-format RETURN_VALUES text ends in "_return_values" rather than "_return_object".
	  */
	 String GET_DATE_FORMAT_RETURN_INTENT = "com.selvimex.pdi.get_date_format_return_intent";
	 String GET_DATE_FORMAT_RETURN_VALUES = "com.selvimex.pdi.get_date_format_return_values";
	 String GET_DATE_FORMAT_SUCCESS_VALUE = "com.selvimex.pdi.get_date_format_success_value";
	 String GET_LOCALE_RETURN_INTENT = "com.selvimex.pdi.get_locale_return_intent";
	 String GET_LOCALE_RETURN_VALUE = "com.selvimex.pdi.get_locale_return_value";
	 String GET_LOCALE_SUCCESS_VALUE = "com.selvimex.pdi.get_locale_success_value";
	 String SAVE_LOCALE_RETURN_INTENT = "com.selvimex.pdi.save_locale_return_intent";
	 String SAVE_LOCALE_RETURN_VALUE = "com.selvimex.pdi.save_locale_return_value";
	 String SAVE_LOCALE_SUCCESS_VALUE = "com.selvimex.pdi.save_locale_success_value";
	 /**
	  * The names have a double M, but the text is "upload_attachment".
	  */
	 String UPLOAD_ATTACHMMENT_RETURN_INTENT = "com.selvimex.pdi.upload_attachment_return_intent";
	 String UPLOAD_ATTACHMMENT_RETURN_VALUES = "com.selvimex.pdi.upload_attachment_return_object";
	 String UPLOAD_ATTACHMMENT_SUCCESS_VALUE = "com.selvimex.pdi.upload_attachment_success_value";
	 /**
	  * The offline triple adds "_offline" to the end of each text, so offline and online upload
	  * results never share a key.
	  */
	 String UPLOAD_ATTACHMMENT_RETURN_INTENT_OFFLINE = "com.selvimex.pdi.upload_attachment_return_intent_offline";
	 String UPLOAD_ATTACHMMENT_RETURN_VALUES_OFFLINE = "com.selvimex.pdi.upload_attachment_return_object_offline";
	 String UPLOAD_ATTACHMMENT_SUCCESS_VALUE_OFFLINE = "com.selvimex.pdi.upload_attachment_success_value_offline";
	 String INSPECTION_FORM_RETURN_INTENT = "com.selvimex.pdi.inspection_form_return_intent";
	 String INSPECTION_FORM_RETURN_VALUES = "com.selvimex.pdi.inspection_form_return_object";
	 String INSPECTION_FORM_SUCCESS_VALUE = "com.selvimex.pdi.inspection_form_success_value";
	 String GET_FORM_DEFINITIONS_RETURN_INTENT = "com.selvimex.pdi.get_form_definitions_return_intent";
	 String GET_FORM_DEFINITIONS_RETURN_VALUES = "com.selvimex.pdi.get_form_definitions_return_object";
	 String GET_FORM_DEFINITIONS_SUCCESS_VALUE = "com.selvimex.pdi.get_form_definitions_success_value";
	 String GET_FORM_TYPE_RETURN_INTENT = "com.selvimex.pdi.get_form_type_return_intent";
	 String GET_FORM_TYPE_RETURN_VALUES = "com.selvimex.pdi.get_form_type_return_object";
	 String GET_FORM_TYPE_SUCCESS_VALUE = "com.selvimex.pdi.get_form_type_success_value";
	 /**
	  * The success text is "form_sync_success_value", which has no "return" in it even though the
	  * name does.
	  */
	 String FORM_SYNC_RETURN_INTENT = "com.selvimex.pdi.form_sync_return_intent";
	 String FORM_SYNC_RETURN_VALUES = "com.selvimex.pdi.form_sync_return_values";
	 String FORM_SYNC_RETURN_SUCCESS_VALUE = "com.selvimex.pdi.form_sync_success_value";
	 /**
	  * SYNCTYPE and DOWNLOADTYPE are short keys without the "com.selvimex.pdi." prefix. The four
	  * values after them are plain short strings too.
	  */
	 String SYNCTYPE = "sync_type";
	 String DOWNLOADTYPE = "download_type";
	 /**
	  * These four values differ from each other, so a receiver can compare the value under
	  * SYNCTYPE or DOWNLOADTYPE with equals to pick a branch.
	  */
	 String SYNC_ALL = "sync_all";
	 String AUTO_SYNC = "auto_sync";
	 String LOGIN_SYNC = "login_sync";
	 String DOWNLOAD_SCREEN = "download_screen";
	 /**
	  * This text is also held by INBOX_SYNC_COMPLETE_INTENT and SEARCH_SYNC_COMPLETE_INTENT below.
	  * Any of the three names matches the same action text.
	  */
	 String DOWNLOADS_SYNC_COMPLETE_INTENT = "com.selvimex.pdi.sync_complete_intent";
	 String TOKEN_LOGIN_RETURN_INTENT = "com.selvimex.pdi.token_login_return_intent";
	 String TOKEN_LOGIN_RETURN_VALUES = "com.selvimex.pdi.token_login_return_object";
	 String TOKEN_LOGIN_SUCCESS_VALUE = "com.selvimex.pdi.token_login_success_value";
	 String GET_USER_DETAILS_RETURN_INTENT = "com.selvimex.pdi.get_user_details_return_intent";
	 String GET_USER_DETAILS_RETURN_VALUE = "com.selvimex.pdi.get_user_details_return_value";
	 String GET_USER_DETAILS_SUCCESS_VALUE = "com.selvimex.pdi.get_user_details_success_value";
	 String GET_PDI_DETAILS_RETURN_INTENT = "com.selvimex.pdi.get_pdi_details_return_intent";
	 String GET_PDI_DETAILS_RETURN_VALUES = "com.selvimex.pdi.get_pdi_details_return_object";
	 String GET_PDI_DETAILS_SUCCESS_VALUE = "com.selvimex.pdi.get_pdi_details_success_value";
	 /**
	  * The text contains "get_categories_networkcall", so it differs from
	  * GET_CATEGORIES_SUCCESS_VALUE, whose text is "get_categories_success_value".
	  */
	 String GET_NETWORKCALL_SUCCESS_VALUE = "com.selvimex.pdi.get_categories_networkcall_success_value";
	 String GET_INSPECTION_TYPE_RETURN_INTENT = "com.selvimex.pdi.get_inspection_type_return_intent";
	 String GET_INSPECTION_TYPE_RETURN_VALUES = "com.selvimex.pdi.get_inspection_type_return_values";
	 String GET_INSPECTION_TYPE_SUCCESS_VALUE = "com.selvimex.pdi.get_inspection_type_success_value";
	 String GET_INSPECTION_LOCATION_TYPE_RETURN_INTENT = "com.selvimex.pdi.get_inspection_location_type_return_intent";
	 String GET_INSPECTION_LOCATION_TYPE_RETURN_VALUES = "com.selvimex.pdi.get_inspection_location_type_return_values";
	 String GET_INSPECTION_LOCATION_TYPE_SUCCESS_VALUE = "com.selvimex.pdi.get_inspection_location_type_success_value";
	 String GET_COUNTRIES_RETURN_INTENT = "com.selvimex.pdi.get_countries_return_intent";
	 /**
	  * The name is singular, but the text ends in "_return_values". GET_STATES_RETURN_VALUE works
	  * the same way.
	  */
	 String GET_COUNTRIES_RETURN_VALUE = "com.selvimex.pdi.get_countries_return_values";
	 String GET_COUNTRIES_SUCCESS_VALUE = "com.selvimex.pdi.get_countries_success_value";
	 String GET_STATES_RETURN_INTENT = "com.selvimex.pdi.get_states_return_intent";
	 String GET_STATES_RETURN_VALUE = "com.selvimex.pdi.get_states_return_values";
	 String GET_STATES_SUCCESS_VALUE = "com.selvimex.pdi.get_states_success_value";
	 String GET_ADDRESS_TYPE_RETURN_INTENT = "com.selvimex.pdi.get_address_type_return_intent";
	 String GET_ADDRESS_TYPE_RETURN_VALUES = "com.selvimex.pdi.get_address_type_return_values";
	 String GET_ADDRESS_TYPE_SUCCESS_VALUE = "com.selvimex.pdi.get_address_type_success_value";
	 String GET_INSPECTION_LOCATION_NAME_RETURN_INTENT = "com.selvimex.pdi.get_inspection_location_name_return_intent";
	 /**
	  * The location-name RETURN_VALUE text ends in the singular "_return_value", unlike the
	  * numbers triple just below.
	  */
	 String GET_INSPECTION_LOCATION_NAME_RETURN_VALUE = "com.selvimex.pdi.get_inspection_location_name_return_value";
	 String GET_INSPECTION_LOCATION_NAME_SUCCESS_VALUE = "com.selvimex.pdi.get_inspection_location_name_success_value";
	 String GET_INSPECTION_LOCATION_NUMBERS_RETURN_INTENT = "com.selvimex.pdi.get_inspection_location_numbers_return_intent";
	 String GET_INSPECTION_LOCATION_NUMBERS_RETURN_VALUES = "com.selvimex.pdi.get_inspection_location_numbers_return_values";
	 String GET_INSPECTION_LOCATION_NUMBERS_SUCCESS_VALUE = "com.selvimex.pdi.get_inspection_location_numbers_success_value";
	 /**
	  * Three save-form-definition triples follow, with texts "save_form_definition",
	  * "save_sync_form_definition" and "save_form_definition_online". All nine texts differ.
	  */
	 String SAVE_FORM_DEFINITION_RETURN_INTENT = "com.selvimex.pdi.save_form_definition_return_intent";
	 String SAVE_FORM_DEFINITION_RETURN_VALUES = "com.selvimex.pdi.save_form_definition_return_object";
	 String SAVE_FORM_DEFINITION_SUCCESS_VALUE = "com.selvimex.pdi.save_form_definition_success_value";
	 String SAVE_SYNC_FORM_DEFINITION_RETURN_INTENT = "com.selvimex.pdi.save_sync_form_definition_return_intent";
	 String SAVE_SYNC_FORM_DEFINITION_RETURN_VALUES = "com.selvimex.pdi.save_sync_form_definition_return_object";
	 String SAVE_SYNC_FORM_DEFINITION_SUCCESS_VALUE = "com.selvimex.pdi.save_sync_form_definition_success_value";
	 String SAVE_FORM_DEFINITION_ONLINE_RETURN_INTENT = "com.selvimex.pdi.save_form_definition_online_return_intent";
	 String SAVE_FORM_DEFINITION_ONLINE_RETURN_VALUES = "com.selvimex.pdi.save_form_definition_online_return_object";
	 String SAVE_FORM_DEFINITION_ONLINE_SUCCESS_VALUE = "com.selvimex.pdi.save_form_definition_online_success_value";
	 /**
	  * These are short plain strings like DOWNLOAD_SCREEN, with no prefix.
	  */
	 String INBOX_SCREEN = "inbox_screen";
	 String SEARCH_SCREEN = "search_screen";
	 /**
	  * This text and the next one equal DOWNLOADS_SYNC_COMPLETE_INTENT. A receiver matching on the
	  * text cannot tell the inbox, search and download senders apart.
	  */
	 String INBOX_SYNC_COMPLETE_INTENT = "com.selvimex.pdi.sync_complete_intent";
	 String SEARCH_SYNC_COMPLETE_INTENT = "com.selvimex.pdi.sync_complete_intent";
	 String GET_SYNC_PDI_DETAILS_RETURN_INTENT = "com.selvimex.pdi.get_sync_pdi_details_return_intent";
	 String GET_SYNC_PDI_DETAILS_RETURN_VALUES = "com.selvimex.pdi.get_sync_pdi_details_return_object";
	 String GET_SYNC_PDI_DETAILS_SUCCESS_VALUE = "com.selvimex.pdi.get_sync_pdi_details_success_value";
	 /**
	  * The text says "save_search", not "saved_search". The ITEM triple below stays distinct
	  * because "_item" comes before "_return".
	  */
	 String SAVED_SEARCH_RETURN_INTENT = "com.selvimex.pdi.save_search_return_intent"; 
	 String SAVED_SEARCH_RETURN_VALUES = "com.selvimex.pdi.save_search_return_object";
	 String SAVED_SEARCH_SUCCESS_VALUE = "com.selvimex.pdi.save_search_success_value"; 
	 String SAVED_SEARCH_ITEM_RETURN_INTENT = "com.selvimex.pdi.save_search_item_return_intent"; 
	 String SAVED_SEARCH_ITEM_RETURN_VALUES = "com.selvimex.pdi.save_search_item_return_object";
	 String SAVED_SEARCH_ITEM_SUCCESS_VALUE = "com.selvimex.pdi.save_search_item_success_value";
	 String APPLICATION_LABELS_DOWNLOAD_COMPLETE_INTENT = "com.selvimex.pdi.app_labels_download_complete_intent";
	 /**
	  * These are two short plain strings. Their texts differ, so equals tells the transient and
	  * permanent cases apart.
	  */
	 String TRANSIENT_LOCALE_SAVE = "transient_locale_save";
	 String PERMANANT_LOCALE_SAVE = "permanant_locale_save";
	 String RETRIEVE_APP_LABELS_RETURN_INTENT = "com.selvimex.pdi.retrieve_app_labels_return_intent";
	 String RETRIEVE_APP_LABELS_RETURN_VALUES = "com.selvimex.pdi.retrieve_app_labels_return_object";
	 String RETRIEVE_APP_LABELS_SUCCESS_VALUE = "com.selvimex.pdi.retrieve_app_labels_success_value";
	 /**
	  * This is a fourth key beside the usual triple for app labels. Its text ends in
	  * "_type_value".
	  */
	 String RETRIEVE_APP_LABELS_TYPE_VALUE = "com.selvimex.pdi.retrieve_app_labels_type_value";
	 /**
	  * The text is upper case and equals the name, so it does not equal SEARCH_SCREEN
	  * ("search_screen").
	  */
	 String SEARCH_SCREEN_CELLULAR = "SEARCH_SCREEN_CELLULAR";
	 String DOWNLOAD_ATTACHMMENT_RETURN_INTENT = "com.selvimex.pdi.download_attachment_return_intent";
	 String DOWNLOAD_ATTACHMMENT_RETURN_VALUES = "com.selvimex.pdi.download_attachment_return_object";
	 String DOWNLOAD_ATTACHMMENT_SUCCESS_VALUE = "com.selvimex.pdi.download_attachment_success_value";
	 /**
	  * The order here is intent, success, value. Each text is still unique.
	  */
	 String CATALOG_REFRESH_RETURN_INTENT = "com.selvimex.pdi.catalog_refresh_return_intent";
	 String CATALOG_REFRESH_SUCCESS_VALUE = "com.selvimex.pdi.catalog_refresh_success_value";
	 String CATALOG_REFRESH_RETURN_VALUE = "com.selvimex.pdi.catalog_refresh_return_value";
	 /**
	  * This text uses dots ("upload.attachment.return_int"), so it never equals
	  * UPLOAD_ATTACHMMENT_RETURN_INTENT.
	  */
	 String UPLOAD_ATTACHMMENT_RETURN_INT = "com.selvimex.pdi.upload.attachment.return_int";
}
