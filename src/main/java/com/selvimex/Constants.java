/*
 * Collects the app's shared constants in one interface: keys for intent extras and bundles,
 * entity, catalog and field names, status and menu-option codes, storage file names, REST path
 * fragments, request codes and screen index numbers. Every field is implicitly public static final
 * and set by a constant expression, so javac copies each value into the classes that read it, and
 * a changed value takes effect only in classes rebuilt afterwards. There is no behaviour and no
 * mutable state. Other code agrees on a key or code only by using exactly the same string or
 * number, and String.equals and Bundle keys are case-sensitive. Many names share one value, so
 * those names are interchangeable at runtime.
 */
package com.selvimex;

/**
 * Only tools that report unreferenced members react to this token; it changes nothing at runtime,
 * and the language requires a compiler to ignore suppression names it does not recognise.
 */
@SuppressWarnings("unused")
public interface Constants {
    //region Bundle Keys
    String VIDEO_STREAM_TYPE = "VIDEO_STREAM_TYPE";
    /**
     * A bundle keeps each value under the exact key string, so a value is found again only with
     * identical characters, whatever the constant's name. For example "VIDEO_STREAM_NAME" and
     * "video_stream_name" are two separate slots.
     */
    String VIDEO_STREAM_NAME = "VIDEO_STREAM_NAME";
    /**
     * The stored key is "KEY_SYNC_CLIENT_META", without the BUNDLE_ prefix that the name carries.
     * Only the value takes part in a lookup, so writer and reader must both use this constant or
     * this literal.
     */
    String BUNDLE_KEY_SYNC_CLIENT_META = "KEY_SYNC_CLIENT_META";
    String GLOBAL_FILTER_MODEL = "GLOBAL_FILTER_MODEL";
    String WARRANTY_CLAIM_EDIT = "WARRANTY_CLAIM_EDIT";
    String WARRANTY_CLAIM_EDIT_STATUS = "WARRANTY_CLAIM_EDIT_STATUS";
    String LOOKUP_DEFN = "LOOKUP_DEFN";
    String GEN_SEARCH_DEFN = "GEN_SEARCH_DEFN";
    /**
     * Lower-case "labels" is a different key from BUNDLE_KEY_LABELS ("KEY_LABELS") and from
     * LABEL_LABEL ("label"), so data put under one of them cannot be read through the others.
     */
    String LABEL = "labels";
    String BUNDLE_KEY_ENTITY_RELATION_STRING = "ENTITY_RELATION_STRING";
    String FIELD_DEALER_CODE = "dealerCode";
    String IS_APP_IN_THIRD_PARTY_LIB = "IS_APP_IN_THIRD_PARTY_LIB";
    String BARCODE_MSG = "barcode_msg";
    /**
     * HTTP method names in the exact upper-case form that HttpURLConnection.setRequestMethod
     * accepts; a lower-case "get" passed there throws ProtocolException.
     */
    String REQUEST_TYPE_GET = "GET";
    String REQUEST_TYPE_POST = "POST";
    /**
     * The same "DELETE" string is also the value of MENU_OPTION_DELETE, so an equality test on the
     * string alone cannot tell an HTTP method from a menu choice.
     */
    String REQUEST_TYPE_DELETE = "DELETE";
    String LABEL_CONDITION = "condition";
    String IS_MULTI_TAB_LOOKUP = "IS_MULTI_TAB_LOOKUP";
    /**
     * The two lookup tabs are each described by an entity-name key and a label-name key. The
     * digits 1 and 2 are part of the key strings, so a third tab would need two new keys of its
     * own.
     */
    String BUNDLE_KEY_ENTITY_NAME_TAB1 = "ENTITY_NAME_TAB1";
    String BUNDLE_KEY_LABEL_NAME_TAB1 = "LABEL_NAME_TAB1";
    String BUNDLE_KEY_ENTITY_NAME_TAB2 = "ENTITY_NAME_TAB2";
    String BUNDLE_KEY_LABEL_NAME_TAB2 = "LABEL_NAME_TAB2";
    String ENTITY_NAME_KNOWLEDGE_ALL_LANGUAGES = "KnowledgeAllLanguages";
    String BUNDLE_KEY_MODEL = "MODEL";
    String BUNDLE_KEY_RETRIEVE_PRODUCT_DETAILS_FROM_SERIAL = "RETRIEVE_PRODUCT_DETAILS_FROM_SERIAL";
    /**
     * The two target values are capitalised ("Mobile", "Web"), so an exact comparison against
     * "mobile" or "web" fails; equalsIgnoreCase matches both spellings.
     */
    String CLIENT_META_TARGET = "target";
    /**
     * Shares the "INBOX-" prefix of the inbox codes in the local db region, so a
     * startsWith("INBOX-") test also accepts this code.
     */
    String CLIENT_META_INBOX_COST_CHANGE_CODE = "INBOX-COSTCHGRQST";
    String TARGET_MOBILE = "Mobile";
    String TARGET_WEB = "Web";
    String BUNDLE_KEY_SEARCHENTITYTYPE = "searchEntityType";
    String BUNDLE_KEY_SOURCEENTITYID = "sourceEntityId";
    String BUNDLE_KEY_SOURCEENTITYTYPE = "sourceEntityType";
    String BUNDLE_KEY_LABELS = "KEY_LABELS";
    String BUNDLE_KEY_BRAND_CODE = "BRAND_CODE";
    String BUNDLE_KEY_BUNDLE_KEY_TAB = "tab";
    String BUNDLE_KEY_BUNDLE_KEY_SECTION = "section";
    /**
     * Several of these short keys have twins elsewhere in the interface: "entityType" is also
     * ENTITY_TYPE and LABEL_ENTITY_TYPE, "entityId" is ENTITY_ID, "entityCode" is
     * LABEL_ENTITY_CODE, and "entityStatus" is LABEL_ENTITY_STATUS. Each pair reads and writes the
     * same slot in a bundle.
     */
    String BUNDLE_KEY_BUNDLE_KEY_ENTITY_TYPE = "entityType";
    String BUNDLE_KEY_BUNDLE_KEY_ENTITY_ID = "entityId";
    String BUNDLE_KEY_BUNDLE_KEY_ENTITY_STATUS = "entityStatus";
    String BUNDLE_KEY_BUNDLE_KEY_ENTITY_CODE = "entityCode";
    String BUNDLE_KEY_LOCALE = "KEY_LOCALE";
    String BUNDLE_KEY_LABEL_TYPE = "KEY_LABEL_TYPE";
    String BUNDLE_KEY_LABELS_OR_MESSAGES = "KEY_LABELS_OR_MESSAGES";
    String BUNDLE_KEY_DATE_FORMAT = "KEY_DATE_FORMAT";
    String BUNDLE_KEY_USER_ID = "KEY_USER_ID";
    /**
     * The key is the literal text "BUNDLE_KEY_CLIENT_META", which is a different slot from
     * LABEL_CLIENT_META ("client_meta") and from BUNDLE_KEY_SYNC_CLIENT_META's
     * "KEY_SYNC_CLIENT_META".
     */
    String BUNDLE_KEY_CLIENT_META = "BUNDLE_KEY_CLIENT_META";
    String BUNDLE_KEY_CATALOGS = "KEY_CATALOGS";
    String BUNDLE_KEY_APP_PROPERTIES = "KEY_APP_PROPERTIES";
    /**
     * Upper-case "COPY" equals MENU_OPTION_COPY, while COPY further down is "Copy"; only the first
     * two match each other with equals.
     */
    String ENTITY_RELATION_COPY = "COPY";
    String BUNDLE_KEY_IS_VIEW_MODE = "IS_VIEW_MODE";
    String BUNDLE_KEY_IS_NEW_ITEM_CREATING = "IS_NEW_ITEM_CREATING";
    String BUNDLE_KEY_SB_INBOX_CLIENT_META = "SB_INBOX_CLIENT_META";
    String BUNDLE_KEY_USER_DATA = "BUNDLE_KEY_USER_DATA";
    String BUNDLE_KEY_FORCE_DOWNLOAD = "FORCE_DOWNLOAD";
    String BUNDLE_KEY_HIDE_CERTIFICATE = "HIDE_CERTIFICATE";
    /**
     * "service_url" is also the value of BUNDLE_SERVICE_URL, so an extra stored under either name
     * is read back through the other. SERVICEURL ("serviceUrl") and PART_RLTD_SERVICEURL
     * ("serviceURL") differ in case and are separate keys.
     */
    String BUNDLE_KEY_SERVICE_URL = "service_url";
    String BUNDLE_KEY_CONTACT = "contact";
    String CATALOG_CODE_DEALER = "dealer";
    /**
     * "SERIAL_NUMBER" here and "serialNumber" in BUNDLE_SERIAL_NUMBER are different keys. The
     * camelCase form also equals FIELD_SERIAL_NUMBER and FIELD_PART_SRL_PART_SRLNUM.
     */
    String BUNDLE_KEY_SERIAL_NUMBER = "SERIAL_NUMBER";
    String BUNDLE_SERIAL_NUMBER="serialNumber";
    String BUNDLE_KEY_FAILURE_ALERT = "failure_alert";
    /**
     * "email" is also ACTIVITY_TYPE_EMAIL. Used as keys in one bundle, the two names address the
     * same slot, and the later put replaces the earlier value.
     */
    String BUNDLE_KEY_EMAIL = "email";
    String FIELD_REQUESTOR_TYPE_X0020 = "requestorTypeX0020";
    /**
     * Only ACTIVITY_TYPE_NAME and ACTIVITY_TYPE use the upper-case style; the description and id
     * keys beside them are camelCase, so every key must be copied exactly rather than inferred
     * from its neighbours.
     */
    String ACTIVITY_TYPE_NAME = "ACTIVITY_TYPE_NAME";
    String ACTIVITY_TYPE_DESC = "activityTypeDesc";
    String ACTIVITY_TYPE_ID = "activityTypeId";
    String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    String ENTITY_NAME_KNOWLWDGE_SERVICE_BULLETIN  = "KnowledgeSB";
    String ENTITIYNAME_KNOWLEDGE_CONTENT_BY_LANG = "KnowledgeContentByLanguage";
    String BUNDLE_KEY_COMPLAINT_CODES = "BUNDLE_KEY_COMPLAINT_CODES";
    String BUNDLE_KEY_DEAER_CODES = "BUNDLE_KEY_DEAER_CODES";
    String BUNDLE_KEY_CAUSE_CODES = "BUNDLE_KEY_CAUSE_CODES";
    /**
     * "Knowledge" is also the value of ENTITIY_NAME_KNOWLEDGE, SUPPORT_KO_ENTITY_NAME and
     * SB_KC_ENTITY_NAME. The longer Knowledge-prefixed entity names in this interface are separate
     * literals and are not built from this one.
     */
    String KNOWLEDGE = "Knowledge";
    /**
     * The lower-case twins of the status names below; ALLOCATED_SMALL and STATUS_ALLOCATED_SMALL
     * hold the same "allocated".
     */
    String ALLOCATED_SMALL="allocated";
    String COMPLETED_SMALL="completed";
    String CATALOG_USER_DATE_FORMAT = "UserDateFormat";
    String ENTITY_TYPE_USER_ORGANIZATION_TYPE="UserOrganizationType";
    String ENTITY_TYPE = "entityType";


    /**
     * Singular lower-case activity type codes. The plural forms a few lines down ("comments",
     * "emails", "attachments", "calls") are different strings, so a comparison against one family
     * never matches the other.
     */
    String ACTIVITY_TYPE_SMS = "sms";
    String ACTIVITY_TYPE_EMAIL = "email";
    String ACTIVITY_TYPE_CALL = "call";
    String ACTIVITY_TYPE_PRINT = "print";
    String ACTIVITY_TYPE_TEXT = "text";
    String ACTIVITY_TYPE_COMMENT = "comment";
    String ACTIVITY_TYPE_ATTACHMENT = "attachment";
    String USER_NOT_ACTIVE = "USER_NOT_ACTIVE";
    /**
     * Three spellings of yes exist here: "yes" (this one), "YES" (LABEL_YES) and "Y" (YES).
     * String.equals matches only the one it is given, and equalsIgnoreCase still leaves "Y" apart.
     */
    String CODE_YES = "yes";
    String ACTIVITY_TYPE_COMMENTS="comments";
    String ACTIVITY_TYPE_EMAILS="emails";
    String ACTIVITY_TYPE_ATTACHMENTS="attachments";
    String ACTIVITY_TYPE_ASSIGN="assign";
    String ACTIVITY_TYPE_CALLS="calls";
    String ACTIVITY_TYPE_ALL = "all";
    String LBL_MESSAGE = "message";
    /**
     * Capitalised status names. STATUS_COMPLETED_CODE and COMPLETED further down hold the same
     * "Completed", so all three names compare equal.
     */
    String STATUS_ALLOCATED = "Allocated";
    String STATUS_SHIPPED = "Shipped";
    String STATUS_RECEIVED = "Received";
    String STATUS_COMPLETED = "Completed";
    String STATUS_REGISTERED = "Registered";
    String STATUS_COMPLETED_CODE = "Completed";
    /**
     * Lower-case form of STATUS_REGISTERED. Lower-casing "Registered" yields this value under any
     * locale, because the word contains no capital I.
     */
    String STATUS_REGISTERED_SMALL = "registered";
    String svcPart = "svcPart";
    //endregion

    //region local db names
    String BRANDING_JSON = "BRANDING_JSON";
    /**
     * The exact characters of these names identify the stored items, some with a .db extension and
     * some without. Changing a value addresses a different store; it does not rename the existing
     * one.
     */
    String INBOX_JSON = "INBOX_JSON";
    String KC_DB = "knowledgecenter.db";
    String INSPECTIONFORM = "InspectionForm";
    String MASTERDATA_TABLE_MAPPER = "MASTERMAPPER";
    String IMPORT_LOOKUP_DB = "importlookup.db";
    String REGISTRATION_DB = "registration.db";
    String SB_INSPECTION_WQ_ENTITY_NAME = "InspectionFormWQ";
    String TECH_READY_DB = "techready.db";
    /**
     * Each CLIENT_META_INBOX_* code starts with "INBOX-", and so does
     * CLIENT_META_INBOX_COST_CHANGE_CODE above, so the prefix alone separates inbox codes from
     * other meta codes.
     */
    String CLIENT_META_INBOX_INSP_CODE = "INBOX-INSP";
    String CLIENT_META_INBOX_PDI_CODE = "INBOX-PDI";
    String CLIENT_META_INBOX_RMA_CODE = "INBOX-RMA";
    String CLIENT_META_INBOX_RTN_RQST_CODE = "INBOX-RTN_RQST";
    String CLIENT_META_INBOX_STKTRN_CODE = "INBOX-STKTRN";
    String CLIENT_META_INBOX_DOCMNTS_CODE = "INBOX-DOCMNTS";
    String CLIENT_META_INBOX_SOQUOTE_CODE = "INBOX-SOQUOTE";
    /**
     * "INBOX-SO" is itself a prefix of "INBOX-SOQUOTE" and "INBOX-SO-TECHQUEUE". A startsWith test
     * on this code matches all three, so only equals picks out this one.
     */
    String CLIENT_META_INBOX_SO_CODE = "INBOX-SO";
    String CLIENT_META_INBOX_SO_TECH_CODE = "INBOX-SO-TECHQUEUE";
    String CLIENT_META_INBOX_PARTS_SPRT_CODE = "INBOX-PARTS_SPRT";
    String CLIENT_META_INBOX_PRD_SPRT_CODE = "INBOX-PRD_SPRT";
    String CLIENT_META_INBOX_PRTSODR_CODE = "INBOX-PRTSODR";
    /**
     * "INBOX-REGN" is a suffix of "INBOX-PLANREGN", so an endsWith or contains test on "REGN"
     * matches both codes.
     */
    String CLIENT_META_INBOX_REGN_CODE = "INBOX-REGN";
    String CLIENT_META_INBOX_QUOTE_CODE = "INBOX-QUOTE";
    String CLIENT_META_INBOX_PLANREGN_CODE = "INBOX-PLANREGN";
    String CLIENT_META_INBOX_TRDIN_CODE = "INBOX-TRDIN";
    String CLIENT_META_INBOX_SWCLMS_CODE = "INBOX-SWCLMS";
    String CLIENT_META_INBOX_CLAIMS_CODE = "INBOX-CLMS";
    String CLIENT_META_INBOX_CMPNRQST_CODE = "INBOX-CMPNRQST";
    String CLIENT_META_INBOX_CMPNDEFN_CODE = "INBOX-CMPNDEFN";
    String CLIENT_META_INBOX_SRVCPLAN_CODE = "INBOX-SRVCPLAN";
    /**
     * Sits in the storage-names region but is a plain key whose value repeats its name.
     */
    String ENABLE_DEVICE_SECURITY = "ENABLE_DEVICE_SECURITY";
//endregion

    //region Intent Keys
    String JSON_NAME = "json_name";
    /**
     * Snake-case intent keys; the key strings differ from the constant names in case, so only the
     * constant or the exact lower-case literal finds them.
     */
    String SMARTBLOX_NAME = "smartblox_name";
    String KEY_ITEM_NAME = "item_name";
    String KEY_ITEM_SRC = "item_src";
    String PROFILE = "profile";
    String REFRESH = "refresh";
    String SUPPORT_REQUEST = "SupportRequest";
    /**
     * The value is "Pending", the same string as STATUS_PENDING, so the two names are
     * interchangeable in any comparison.
     */
    String ESCALTE_TO_AGCO = "Pending";
    String TMP_PRICE_CHAR = "TMPPriceChar";
    String RETRIEVE_XREF = "RETRIEVE_XREF";
    /**
     * One family of "product_Customer_" keys continues below with CountryName, Address1 to
     * Address3, Phone1 and "product_Customer_phones_PhoneValue". The mixed case inside each key is
     * part of the key.
     */
    String SERVICE_PRODUCT_CUSTOMERNAME = "product_CustomerName";
    String SERVICE_PRODUCT_CUSTOMER_CITY = "product_Customer_City";
    String SERVICE_PRODUCT_CUSTOMER_STATE = "product_Customer_State";
    String SERVICE_PRODUCT_CUSTOMER_ZIP = "product_Customer_Zip";
    /**
     * Three distinct mode numbers (new 5, edit 4, view 3), so all three can be labels of one
     * switch.
     */
    int NEW_MODE_CONSTATNT = 5;
    int EDIT_MODE_CONSTATNT = 4;
    int VIEW_MODE_CONSTATNT = 3;
    /**
     * A 1/0 pair; any other int matches neither constant, so code that tests only one of them
     * sends every other value down the other branch.
     */
    int CALL_X_REF_SERVICES = 1;
    int DONT_CALL_X_REF_SERVICES = 0;
    String COMP_STYLE="COMP_STYLE";
    String RECORD_ID = "RECORD_ID";
    //endregion

    //region Keys
    String FEEDBACK = "Feedback";
    /**
     * Capitalised entity or screen names such as "Feedback" differ from the lower-case sb_ names,
     * so "Feedback" and "feedback" are not equal.
     */
    String KNOWLEDGEOBJECT_SEARCH = "KNOWLEDGEOBJECT_SEARCH";
    String SERVICE_REQUESTTYPE = "service_RequestType";
    /**
     * Holds the status word "Deleted", the same as STATUS_DELETED, not the verb. The upper-case
     * "DELETE" belongs to MENU_OPTION_DELETE and REQUEST_TYPE_DELETE.
     */
    String DELETE="Deleted";
    String EDIT="Edit";
    /**
     * Several values here contain spaces ("User Profile", "Customer Number"). As map or bundle
     * keys they work verbatim, but inside a URL they need percent-encoding, e.g. "Customer Number"
     * becomes "Customer+Number" with URLEncoder.
     */
    String USER_PROFILE = "User Profile";
    String EXTERNAL_COMMENTS = "External Comments";
    String ORDER = "Order";
    String PLAN = "Plan";
    String CUSTOMER_NUMBER = "Customer Number";
    String LABEL_PURCHASE_LOCATION = "Purchase Location";
    String CUSTOMER_REFERENCE = "Customer Reference";
    String POLICY_NUMBER = "Policy Number";
    String COVERAGE_NUMBER = "Coverage Number";
    String INTERNAL_COMMENTS = "Internal Comments";
    String SERVICE_PRODUCT_CUSTOMER_COUNTRYNAME = "product_Customer_CountryName";

    /**
     * The sb_ names are lower-case with underscores. KNOWLEDGE_CENTER holds the same
     * "sb_knowledge_center" as SB_KNOWLEDGE_CENTER in the SmartBlox region.
     */
    String INBOX = "sb_inbox";
    String KNOWLEDGE_CENTER = "sb_knowledge_center";
    String PRODUCT_REGISTRATION_TYPES_CATALOG = "ProductRegistrationType";
    String LANG_CATALOG_ENTRYCACHES = "lang_catalog_entrycaches";
    String INBOX_URL = "INBOX_URL";
    String ACCESS_URL = "ACCESS_URL";
    String ACTION_BAR_NAME = "ACTION_BAR_NAME";
    String PRODUCT_INDUSTRY_TYPES_CATALOG = "ProductIndustry";
    /**
     * A complete absolute address that already ends in "/", so a path appended to it should not
     * start with another slash. The other fixed addresses below are also stored whole, scheme
     * included.
     */
    String MIZE_URL = "http://vendor.example/";
    String TRIMBLE_PRIVACY_POLICY_URL = "http://www.customer.example/privacy.aspx";
    String TRIMBLE_CREATE_FREE_ACCOUNT_URL = "https://support.customer.example/services/Accounts/register";
    String TRIMBLE_EULA_URL = "https://files.customer.example/public/EULA.pdf";
    String TRIMBLE_FORGOT_PWD_URL = "https://support.customer.example/services/Accounts/forgotpassword";
    String SMART_CHECK = "SmartCheck";
    String TOLL = "toll";
    String PDI = "PDI";
    String LIST_OF_URLS="LIST_OF_URLS";
    String PROFILE_KEY = "profile_key";
    String DOWNLOADS = "Downloads";
    String HELP = "Help";
    String BRAND = "Brand";
    /**
     * "house" differs from HOME's "HOUSE" only in case, so the two names are not interchangeable
     * under equals.
     */
    String SB_HOME = "house";
    String MODEL = "Model";
    String IS_KO = "IS_KO";
    /**
     * "failure" is also KC_ADVANCESEARCH_FAILURE, while the service responses use upper-case
     * "FAILURE" (SERVICE_RESPONSE_FAILURE); equals treats the two forms as different.
     */
    String BARCODE_FAILURE = "failure";

    //region Notification Definition Types
    String NOTIFICATION_DEF_TYPE_EMAIL = "E-mail";
    /**
     * Notification definition types are capitalised words; "E-mail" with a hyphen is not equal to
     * any "email" code in this interface.
     */
    String NOTIFICATION_DEF_TYPE_PUSH = "Push";
    String NOTIFICATION_DEF_TYPE_ALERT = "Notify";
    //endregion

    String PURCHASEORDER = "PurchaseOrder";
    /**
     * Capitalised entity names. ENTITY_RELATION_TYPE_SERVICE_ORDER holds the same "ServiceOrder"
     * as SERVICE_ORDER, while SB_SERVICE_ORDER is "SERVICE_ORDER".
     */
    String SERVICE_ORDER = "ServiceOrder";
    String SERVICE_QUOTE = "ServiceQuote";
    String PARTS_SUPPORT = "PartsSupport";
    /**
     * Same string as STATUS_RESPOND in the Statuses region; both are "Review-NeedInfo".
     */
    String STATUS_REVIEW_NEED_INFO = "Review-NeedInfo";
    String PRODUCT_SUPPORT = "ProductSupport";
    String PLAN_REGISTRATION = "PlanRegistration";
    String SERVICE_PLAN = "ServicePlan";
    String CLAIM = "Claim";
    /**
     * "Claim" is the value of CLAIM, of this name and of LABEL_WARRANTY_CLAIMS_ENTITY, while
     * LABEL_WARRANTY_CLAIMS_WQ is "ClaimWQ", so startsWith("Claim") matches all four.
     */
    String WARRANTY_CLAIMS_WQ_ENTITY_NAME = "Claim";
    /**
     * Display-style words with spaces and mixed case. "settings", "privacy policy" and "logout"
     * are lower-case, unlike "Contact Us" and "About Us", so exact matching must keep each
     * spelling.
     */
    String CONTACTUS = "Contact Us";
    String ABOUT_US = "About Us";
    String SETTINGS = "settings";
    String PRIVACY_POLICY = "privacy policy";
    String LOGOUT = "logout";
    String FILE_NAME = "fileName";
    String REQUEST_NAME = "REQUEST_NAME";
    String INTL_NAME = "intl_Name";
    String DOWNLOAD_OFFLINE_LABEL = "download_icon";
    /**
     * Each GET_..._SUCCESS_VALUE, _RETURN_VALUES and _RETURN_INTENT trio shares one
     * package-qualified stem, a common convention for intent actions and extra keys that keeps
     * them apart from other apps' strings. Sender and receiver must use the same trio;
     * GET_ENTITY_DEFN_* further down follows the same pattern.
     */
    String GET_SERIAL_SUCCESS_VALUE = "com.selvimex.kcma.get_serial_success_value";
    String GET_SERIAL_RETURN_VALUES = "com.selvimex.kcma.get_serial_return_object";
    String GET_SERIAL_RETURN_INTENT = "com.selvimex.kcma.get_serial_return_intent";
    String GET_DEALER_DETAILS_SUCCESS_VALUE = "com.selvimex.kcma.get_dealer_details_success_value";
    String GET_DEALER_DETAILS_RETURN_VALUES = "com.selvimex.kcma.get_dealer_details_return_object";
    String GET_DEALER_DETAILS_RETURN_INTENT = "com.selvimex.kcma.get_dealer_details_return_intent";
    String GET_LOCATION_DETAILS_SUCCESS_VALUE = "com.selvimex.kcma.get_location_details_success_value";
    String GET_LOCATION_DETAILS_RETURN_VALUES = "com.selvimex.kcma.get_location_details_return_object";
    String GET_LOCATION_DETAILS_RETURN_INTENT = "com.selvimex.kcma.get_location_details_return_intent";
    /**
     * A dotted key; the dots are ordinary characters in a bundle key and do not form a path there.
     */
    String REQUESTER_CONTACT_PHONE = "requester.contact.phone";
    String INTENT_SERVICE_STATUS_UPDATE = "intent_service_status_update";
    String INTENT_SERVICE_LISTENER = "intent_service_listener";
    String INTENT_SERVICE_RESULT = "intent_service_result";
    /**
     * "totalCount" is a prefix of LABEL_TOTAL_COUNT_RESTRICTED's "totalCountRestricted", so only
     * equals separates the two keys.
     */
    String INTENT_SERVICE_WAITING_COUNT = "waitingIntentCount";
    String INTENT_SERVICE_TOTAL_COUNT = "totalCount";
    String COUNTRY_LIST = "COUNTRY_LIST";

    //region Service Types
    String MIZE_PART_TYPE = "mizePartType";
    /**
     * "fileAttachment" is a prefix of "fileAttachmentName", so a startsWith test on the first key
     * also accepts the second.
     */
    String FILE_ATTACHMENT = "fileAttachment";
    String FILE_ATTACHMENT_NAME = "fileAttachmentName";
    String URL = "URL";
    /**
     * Document type names with spaces. "Electrical Schematic" capitalises both words but
     * "Hydraulic schematic" and "Pneumatic schematic" do not, so an exact match must keep each
     * spelling as written.
     */
    String COMPONENTS_LOCATION_MAP = "Components Location Map";
    String ELECTRICAL_SCHEMATIC = "Electrical Schematic";
    String HYDRAULIC_SCHEMATIC = "Hydraulic schematic";
    String PNEUMATIC_SCHEMATIC = "Pneumatic schematic";
    /**
     * "autoDeterminePolicy" is a prefix of neither the registration variant nor the reverse,
     * because "Registration" sits in the middle; the two keys never collide.
     */
    String AUTO_DETERMINE_POLICY = "autoDeterminePolicy";
    String AUTO_DETERMINE_REGISTRATION_POLICY = "autoDetermineRegistrationPolicy";
    String SERVICE_TYPE = "service_type";
    //endregion

    String CAMPAIGN_REQUEST = "CampaignRequest";
    /**
     * Capitalised entity names. RETURN is "Return", distinct from PARTS_RETURN ("PartsReturn") and
     * RETURNS_ENTITYNAME ("OrderReturn").
     */
    String CAMPAIGN_DEFINITION = "CampaignDefinition";
    String RETURN = "Return";
    String TEMPLATE_JSON = "TEMPLATE_JSON";
    String QUALITY_BUSINESS_AREA = "Quality Business Area";
    String QUALITY_PRODUCT_LINE = "Quality Product Line";
    String MIZE_RESPONSE = "mizeResponse";
    String META_JSON = "META_JSON";
    String META_TYPE = "META_TYPE";
    String CUSTOMER_TYPE_CODE = "TYPE_CODE";
    /**
     * Plural "messages" here, singular "message" in LBL_MESSAGE; two separate keys.
     */
    String MESSAGE = "messages";
    /**
     * Three capitalised option words; exact comparison is case-sensitive, so "private" matches
     * none of them.
     */
    String HOT_SPOT_OPTION_PRIVATE = "Private";
    String HOT_SPOT_OPTION_SHARE = "Share";
    String HOT_SPOT_OPTION_TAG = "Tag";
    String LAUNCH_SB_NAME = "launch_sb_name";
    String IS_FROM_PROD_INFO = "IS_FROM_PROD_INFO";
    String IS_HIDE_SUMMARY = "IS_HIDE_SUMMARY";
    String IS_FROM_BOOK_OFFLINE_SEARCH = "IS_FROM_BOOK_OFFLINE_SEARCH";
    String PART_LABOUR_HOURS = "partLabourHrs";
    String PART_RLTD_SERVICEURL = "serviceURL";
    /**
     * Short upper-case part keys. PRTKEY, PRTATTR, PRTAVLBLE, PRTPRICE, the PRTRLTD* keys and the
     * PRTSUBST and PRTKITITEMS keys further down are all distinct strings, so each names its own
     * slot.
     */
    String PART_KEY = "PRTKEY";
    String PART_ATTRIBUTE_KEY = "PRTATTR";
    String PART_AVAILABILITIES_KEY = "PRTAVLBLE";
    String PART_PRICE_KEY = "PRTPRICE";
    String PART_RLTD_CMPNT = "PRTRLTDCMPNT";
    /**
     * The related-entity names carry a "Related_" prefix, but PART_RLTD_WHERE_USED_ENTITYNAME is
     * "PartSearch" without it, so a prefix test on "Related_" misses that one.
     */
    String PART_RLTD_KIT_ENTITYNAME = "Related_PartKit";
    /**
     * REST path fragments start with a slash and carry no host, so they are appended to a base
     * address. A base that already ends in "/" would produce a double slash.
     */
    String PART_RLTD_VALIDATEPART_URL = "/part/substitute/validatePart";
    /**
     * "/part/kit" is also PART_KIT_DEL's value, so the path string by itself does not tell the kit
     * fetch from the kit delete.
     */
    String PART_RLTD_PARTKIT_URL = "/part/kit";
    String PART_RLTD_SUBSTITUTE_URL = "/part/substitute/retrieve";
    String PART_RLTD_COMPONENT_URL = "/partComponent/retrieve";
    String PART_RLTD_SUBSTITUTE_ENTITYNAME = "Related_PartSubstitute";
    String PART_RLTD_COMPONENT_ENTITYNAME = "Related_PartComponent";
    String PART_RLTD_WHERE_USED_ENTITYNAME = "PartSearch";
    String PART_RLTD_SERIAL_ENTITYNAME = "Related_PartSerial";
    /**
     * Same "/partSerial" as PART_SERIAL_DEL; as with the kit paths, the string alone does not
     * separate the two operations.
     */
    String PART_RLTD_SERIALINFO_URL = "/partSerial";
    String PART_RLTD_SUBSITUTE = "PRTRLTDSUBST";
    String PART_RLTD_WHRUSE = "PRTRLTDWHRUSE";
    String PART_RLTD_SERIAL = "PRTRLTDSERIAL";
    String PART_RLTD_PRTKIT = "PRTRLTDKIT";
    /**
     * Upper-case "SERVICE PART" differs from LABEL_SERVICE_PART's "Service Part" only in case.
     */
    String SERVICE_PART = "SERVICE PART";

    String PART_SUBSTITUTE_KEY = "PRTSUBST";
    String PART_MASTER_PART_NAME = "master_PartNumber";
    String PART_MASTER_ORIGINAL_PART = "master_OriginalPart";
    /**
     * "Part" is also ENITITY_NAME_PART; the two names compare equal.
     */
    String PART_CODE_SERACH_ENTITYNAME = "Part";
    /**
     * "part_code" is also FIELD_PART_SRL_PART_CODE and LABEL_PART_CODE.
     */
    String PART_CODE = "part_code";
    String PART_PRICEMETHOD_CATALOG_NAME = "PartKitPriceMethod";
    String PART_TYPE_CATALOG_NAME = "PartType";
    String PART_SUPPLIER_CATALOG_NAME = "PartSupplier";

    String SUPPLIER_CLAIM = "SupplierClaim";
    String ELASTIC_SEARCH_TYPE_SEARCH = "search";
    String LABEL_SEARCH_TEXT_VALUE = "LABEL_SEARCH_TEXT_VALUE";
    String UNASSOCIATE_SERVICETAG = "UNASSOCIATE_SERVICETAG";
    String MENU_OPTION_CRT_RO = "CRT_RO";

    String CALLBACK_DEALERLIST = "CALLBACK_DEALERLIST";
    /**
     * Upper-case key names whose values repeat the names; they are bundle-style keys, not label
     * text.
     */
    String LABEL_TYPE_COMPLAINT_VALUE = "LABEL_TYPE_COMPLAINT_VALUE";
    String LABEL_TYPE_REASON_FOR_REPAIR_VALUE = "LABEL_TYPE_REASON_FOR_REPAIR_VALUE";
    String LABEL_TYPE_SUB_CATGORY_VALUE = "LABEL_TYPE_SUB_CATGORY_VALUE";
    String LABEL_TYPE_CAUSE_VALUE = "LABEL_TYPE_CAUSE_VALUE";
    String REG_VIEW_BUNDLE="regViewBundle";
    String RECENTS_PARTSCATALOG_ENTITY_TYPE = "PARTSCATALOG";
    /**
     * Same "ProductCatalogLookup" as ENITITY_NAME_PRODUCT_CATALOG_LOOKUP further down.
     */
    String REG_ENITITY_NAME_PRODUCT_CATALOG_LOOKUP = "ProductCatalogLookup";
  // region PDI_COUCH_DB
    String PDI_COUCH_DB_ENTITY_ID = "id";
    /**
     * Field names inside stored documents. JSON member names are case-sensitive, so "SyncReady"
     * here and PDI_COUCH_DB_KEY_READY_TO_SYNC's "readyTosync" are two unrelated fields, and "id"
     * above equals KC_COUCH_DB_KEY_ID_KEY.
     */
    String PDI_COUCH_DB_ENTITY_DATA = "entityData";
    String PDI_COUCH_DB_IS_SYNC_READY = "SyncReady";
    String PDI_COUCH_DB_ENTITY_SYNC = "entitySync";
    /**
     * "type" is also LABEL_TYPE and KC_COUCH_DB_KEY_TYPE, so both document families use one shared
     * type field name.
     */
    String PDI_COUCH_DB_TYPE_VALUE = "type";
    String PDI_COUCH_DB_KEY_ENTITY_META = "entityMeta";
    String PDI_COUCH_DB_KEY_FORM_DEF_DATA = "formDefData";
    String PDI_COUCH_DB_KEY_FORM_DEF_NAME = "formDefName";
    String PDI_COUCH_DB_KEY_FORM_DEF_ID = "formDefId";
    String PDI_COUCH_DB_KEY_FORM_VERSION = "formVersion";
    String PDI_COUCH_DB_KEY_FORM_VALIDATION_DATA = "validationData";
    String PDI_COUCH_DB_KEY_IS_NEW_FORM = "isNewForm";
    String PDI_COUCH_DB_KEY_iS_DOWNLOADED = "isDownloaded";
    /**
     * Ends with a space, so whatever is appended follows after it: "New Form " + 3 gives "New Form
     * 3".
     */
    String PDI_OFFLINE_RECORD_NAME = "New Form ";
    String PDI_COUCH_DB_KEY_READY_TO_SYNC = "readyTosync";
   //endregion
    int TENANT_ID = 17779;
    /**
     * Lower-case snake-case key, unlike the upper-case keys on the next lines.
     */
    String SAVE_TO_REALM = "save_to_realm";
    String FORM_DEFINITION_ASSETS = "off_form_definition";
    String OFFLINE_FORM_OBJECT = "OFFLINE_FORM_OBJECT";
    String PROD_SERIAL_OBJ = "PROD_SERIAL_OBJ";
    String VIEW = "View";
    /**
     * A charset name. String.getBytes(String) with it throws the checked
     * UnsupportedEncodingException, while getBytes(StandardCharsets.UTF_8) does the same
     * conversion without that checked exception.
     */
    String LABEL_UTF_8 = "UTF-8";
    String KNOWLEDGE_ITEM = "KNOWLEDGE_ITEM";
    String PART_KITITEMS_KEY = "PRTKITITEMS";
    /**
     * The delete paths reuse the fetch paths: "/part/kit" and "/partSerial" appear under both
     * names, while the component and substitute deletes have their own "/delete" paths.
     */
    String PART_KIT_DEL = "/part/kit";
    String PART_COMPONENT_DEL = "/partComponent/delete";
    String PART_SUBSTITUTECODE_CATALOG_NAME = "SubstituteCodeType";
    String PART_SUBST_DEL = "/part/substitute/delete";
    String PART_SERIAL_DEL = "/partSerial";
    /**
     * The ints 31011 to 31017 are used once each here: ACTIVITY_SERVICERCONTACT,
     * ACTIVITY_SHIPPING_ADRESS, ACTIVITY_BUSINESS_ENTITY_CONTACT, ACTIVITY_RESET_VALUES,
     * ACTIVITY_PORVIDER_CODE, ACTIVITY_INSPECTED_BY and this one, so none of the seven collides
     * with another.
     */
    int ACTIVITY_IMPORT_CHECKOUT_CART = 31017;
    String STATUS_APPROVED = "Approved";
    /**
     * Three spellings of a process status exist: "In_Process" here, "In-Process"
     * (STATUS_IN_PROCESS) and "In-Progress" (STATUS_IN_PROGRESS); none equals another.
     */
    String STATUS_IN_PROCESS_CODE ="In_Process";
    String STATUS_INWORK_CODE ="InWork";
    String STATUS_INWORK_CODE_SMALL ="inwork";
    String STATUS_REJECTED_SMALL ="rejected";
    String STATUS_PENDING_SMALL ="pending";
    String APPROVED_SMALL ="approved";
    String STATUS_DELETED_SMALL = "deleted";
    String STATUS_DRAFT_SMALL = "draft";
    String CLOSED_SMALL = "closed";
    String STATUS_STOLEN = "Stolen";
    /**
     * Menu option codes are upper-case tokens, many abbreviated. ACCPT and ACCEPT, RJCT and
     * DECLINE are separate strings, so each must be matched by its own value.
     */
    String MENU_OPTION_EDIT = "EDIT";
    String MENU_OPTION_PRNTIN_PDF="PRNTIN_PDF";
    String MENU_OPTION_DELETE = "DELETE";
    String OPEN_SMALL = "open";
    String OFF_CONTACTS = "OFF_CONTACTS";
    /**
     * "CMPLTD" (MENU_OPTION_CMPLTD) is contained in "NOT_CMPLTD", so contains or endsWith on
     * "CMPLTD" matches both options; only equals separates them.
     */
    String MENU_OPTION_NOT_CMPLTD = "NOT_CMPLTD";
    String MENU_OPTION_STLN = "STLN";
    String MENU_OPTION_EMAIL = "EMAIL";
    String MENU_OPTION_COPY = "COPY";
    String MENU_OPTION_VIEW_ONLY = "VIEW_ONLY";
    String MENU_OPTION_ACCPT = "ACCPT";
    String MENU_OPTION_RJCT = "RJCT";
    String MENU_OPTION_REG = "REG";
    String CLOSED = "Closed";
    /**
     * "Open-Need Info" and its lower-case form are repeated as STATUS_OPEN_NEED_INFO_SPACE and
     * STATUS_OPEN_NEED_INFO_SPACE_SMALL further down.
     */
    String OPEN_NEED_INFO = "Open-Need Info";
    String OPEN_NEED_INFO_SMALL ="open-need info";
    int MH_ACTIVITY_CODE = 1244;
    String DELETED_ADDRESS_POSITION = "DELETED_ADDRESS_POSITION";
    int SERVICE_TAG_CODE = 1206;

    String DEVICE_UUID = "DEVICE_UUID";
    String INSTANT_HELP_URL="https://helplightning.net/open/team_page";

    /**
     * Same "allocated" as ALLOCATED_SMALL; STATUS_UNALLOCATED_SMALL contains it, so
     * contains("allocated") matches both.
     */
    String STATUS_ALLOCATED_SMALL ="allocated";
    String STATUS_UNALLOCATED_SMALL ="unallocated";
    /**
     * "cnt_Phone" is a prefix of LABEL_CONTACT_PHONE_EXT's "cnt_Phone_Ext", so a startsWith test
     * on the phone key also accepts the extension key.
     */
    String LABEL_CONTACT_PHONE = "cnt_Phone";
    String LABEL_VALUE ="value";
    String ENITITY_NAME_PART = "Part";

    /**
     * "master_ParentBECode" and "master_ParentBETypeCode" are repeated as
     * LABEL_REG_CUSTOMER_MSTR_PRNT_BE_CODE and LABEL_REG_CUSTOMER_MSTR_PRNT_BE_TYPECODE.
     */
    String MASTER_PARENT_BE_CODE="master_ParentBECode";
    String MASTER_PARENT_BE_TYPE_CODE="master_ParentBETypeCode";
    String MASTER_SUPPLIER_BE_ID="master_SupplierBeId";
    String  STATUS_DELETED="Deleted";

    /**
     * Same "deleted" as STATUS_DELETED_SMALL.
     */
    String DELETE_SMALL="deleted";
    String ACTIVITY_TYPE_TEXT_NOTIFY_CODE = "Product_Share_Sms";
     String FIELD_SERIAL_NUMBER="serialNumber";
    String FIELD_REGION_CODE = "regionCode";
    /**
     * The value is "customer_code", not a camelCase number key, so lookups depend on this exact
     * string rather than on the constant's name.
     */
    String FIELD_CUSTOMER_NUMBER = "customer_code";
    String FIELD_CUSTOMER_NAME = "customerName";
    String FIELD_CUSTOMER_CITY = "customerCity";
    String FIELD_CUSTOMER_STATE = "customerState";
    String FIELD_CONTRACT_CODE = "contractCode";
    String STATUS_REJECTED="Rejected";
    String MASTER_DOWNLOAD_OFFLINE = "master_Download_Offline";
    /**
     * Hyphenated "In-Process", distinct from STATUS_IN_PROCESS_CODE's underscore "In_Process".
     */
    String STATUS_IN_PROCESS = "In-Process";
   // labels
    String LABEL_ADMIN = "{Admin}";
    /**
     * The braced form equals "{" + LABEL_REQUESTOR_WITHOUT_BRACES + "}", and LABEL_ADMIN pairs
     * with LABEL_ADMIN_WITHOUT_BRACES the same way; LABEL_DISTRIBUTOR has no unbraced twin here.
     */
    String LABEL_REQUESTOR = "{Requestor}";
    String LABEL_NONE="NONE";
    String LABEL_OK="OK";
    String ENTITY_RELATION_TYPE_SERVICE_ORDER ="ServiceOrder";
    String REQUEST_MORE_INFO = "Request More Info";
    String  LABEL_IMAGE_TYPE = "image/*";
    String  LABEL_FILE_TYPE = "*/*";

    /**
     * Need-info statuses come in several spellings: "Need Info", "NeedInfo", "Open-Need Info",
     * "Resolved-Need Info", "Review-NeedInfo", each with separate lower-case forms. Removing
     * spaces from "Need Info" gives "NeedInfo", but none of these strings equals another as
     * stored.
     */
    String STATUS_NEED_INFO_SPACE = "Need Info";
    String STATUS_RESOLVED_NEED_INFO_SPACE_SMALL = "resolved-need info";
    String STATUS_OPEN_NEED_INFO_SPACE_SMALL = "open-need info";
    String STATUS_NEED_INFO_SPACE_SMALL = "need info";
    String STATUS_RESOLVED_NEED_INFO_SPACE = "Resolved-Need Info";
    String STATUS_OPEN_NEED_INFO_SPACE = "Open-Need Info";
    String IS_BUSINESS_ENTITY = "IS_BUSINESS_ENTITY";

    /**
     * Upper-case key names whose values repeat the names.
     */
    String MENU_OPTION_IS_CUSTOMER ="IS_CUSTOMER";
    String MENU_OPTION_IS_USER ="IS_USER";
    String MENU_OPTION_IS_ADMIN ="IS_ADMIN";
   // Entities
    String ENITITY_NAME_PRODUCT_CATALOG_LOOKUP="ProductCatalogLookup";
    /**
     * Plural "BusinessEntityContacts", while REG_ENTITY_NAME_EMAIL is singular
     * "BusinessEntityContact". startsWith("BusinessEntityContact") matches both and also
     * "BusinessEntityContactsLookup", so only equals picks one.
     */
    String ENTITY_NAME_EMAIL_CONTACTS="BusinessEntityContacts";
    String ENTITY_NAME_PART_SERIAL ="PartSerial";
   // entity labels
    String lABEL_RELATED_CATEGORY = "master_RegistrationId";

    /**
     * Upper-case bundle-style key whose value repeats its name.
     */
    String CATALOG_DEFN = "CATALOG_DEFN";
    String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    String INWORK_SMALL = "inwork";
    String COMMENT_TYPE = "comment_type";
    String LABEL_ENTITY_CODE = "entityCode";
    String PRODUCT_RELATED = "Related";
    String PRODUCT_SERIAL = "Serial";
    /**
     * "ProductCategory" is also LOOKUP_PRODUCTCATEGORY and REG_ENITITY_NAME_PRODUCT_CATEGORY,
     * while PRODUCT_CATEGORY is just "category".
     */
    String CATEGORY = "ProductCategory";
    String SP_OBJECT = "serviceplanObj";
    String OVERVIEW_NEW = "OVERVIEW_NEW";
    int ACTIVITY_SERVICERCONTACT = 31011;
    /**
     * SERVICEENTITY and SERVICE_ENTITY hold the same "ServiceEntity", so the two names are
     * interchangeable.
     */
    String SERVICEENTITY = "ServiceEntity";
    String SRREQUEST = "SRRequest";
    String STATUS_IN_ASSIGNED = "Assigned";
    String STATUS_TRANSFER = "Transferred";
    String SB_FAULT_CODES = "sb_faults";
    /**
     * Numbers held as text. Integer.parseInt("100") yields 100, but concatenation keeps them text:
     * "100" + 1 gives "1001", not 101.
     */
    String  STRING_NUMBER_ONE_HUNDRED = "100";
    String  STRING_NUMBER_TWO_HUNDRED = "200";
    String MENU_OPTION_TRAVEL = "TRAVEL";
    String MENU_OPTION_STP_WRK = "STP_WRK";
    String MENU_OPTION_BREAK = "BREAK";
    String ACTION = "action";
    String DOCUMENT="DOCUMENT";
    String REG_OBJ="regObj";
    /**
     * Dotted field paths. "productSerial.serialNumber" and FIELD_REG_PRODUCT_SERIAL_ID's
     * "productSerial_serialNumber" join the same two segments with "." and "_" respectively, and
     * they are different strings.
     */
    String REG_SW_PRODUCT_SERIAL ="productSerial.serialNumber";
    String REG_SW_PRODUCT_SERIAL_PRODUCT_TYPE ="productSerial.productType";
    /**
     * "Software" is also LABEL_MASTER_PRODUCT_TYPE_VALUE.
     */
    String REG_SW_PRODUCT_SERIAL_PRODUCT_TYPE_VALUE ="Software";
    String LABEL_TITLE="title";
    String BRAND_NAME="brand.name";
    String MZ_GLOBAL_SEARCH_DBNAME = "mz_inbox_database.db";
    /**
     * The value "PlanRegistration" equals PLAN_REGISTRATION.
     */
    String  ENTITY_TYPE_VALUE = "PlanRegistration";
    String SERVICE_ENTITY = "ServiceEntity";
    String SERVICE_REQUEST_TYPE = "ServiceRequestType";
    String SELECTED_LANGUAGE_CODE="SELECTED_LANGUAGE_CODE";
   // entity field values
    String SB_FORMS_WQ_ENTITY_NAME ="PDIWQ";
    String SB_RATINGS_WQ_ENTITY_NAME = "";
    String SB_OFFERS_WQ_ENTITY_NAME = "";
    String SB_COMMERCE_WQ_ENTITY_NAME = "";
    String SB_COMMUNITY_WQ_ENTITY_NAME ="";
    String SB_DISCOVERY_WQ_ENTITY_NAME = "";
    String SB_FEEDBACK_WQ_ENTITY_NAME = "";
    String SB_INSPECTION_FORM_DEF_ASSET_ENTITY_NAME = "FormDefinitionAssets";
    String SB_SOCIALIZE_WQ_ENTITY_NAME = "";
    /**
     * "ServiceOrderWQ" differs from SERVICE_ORDER_WQ_ENTITY_NAME's "TechServiceOrderWQ"; the
     * second merely ends with the first, so endsWith tests would match both.
     */
    String SB_SERVICE_WQ_ENTITY_NAME = "ServiceOrderWQ";
    String SERVICE_CALENDAR_ENTITY_NAME = "ServiceCalendarUser";
    String SB_SERVICE_PLAN_WQ_ENTITY_NAME = "ServicePlanWQ";
    String SB_WARRANTY_WQ_ENTITY_NAME = "";
    String SB_PARTS_WQ_ENTITY_NAME = "";
    String SB_PARTS_SUPPORT_WQ_ENTITY_NAME = "PartsSupportWQ";
    /**
     * "ProductRegistrationWQ", "ProductRegistrationUserWQ" and "ProductRegistrationUser" all start
     * with "ProductRegistration", the plain registration entity name, so startsWith on that name
     * matches all four.
     */
    String SB_REGISTRATION_WQ_ENTITY_NAME = "ProductRegistrationWQ";
    String SB_REGISTRATION_USER_WQ_ENTITY_NAME = "ProductRegistrationUserWQ";
    String SB_REGISTRATION_TRIMBL_USER_WQ_ENTITY_NAME = "ProductRegistrationUser";

    String SB_PLANS_WQ_ENTITY_NAME = "";
    String SB_SUPPORT_WQ_ENTITY_NAME ="ProductSupportWQ";
    String SB_KNOWLEDGE_WQ_ENTITY_NAME = "";
    String SB_OPERATOR_MANUALS = "sb_operatormanuals";
    String SB_SUBSCRIPTION_WQ_ENTITY_NAME = "";
    String SB_LOYALITY_WQ_ENTITY_NAME = "";
    String SB_LOCATOR_WQ_ENTITY_NAME ="";
    String STATUS_DRAFT = "Draft";
    String STATUS_WIP = "WIP";
    String STATUS_PENDING = "Pending";
    /**
     * STATUS_DENIED and STATUS_DINED hold the same "Denied", so either name matches.
     */
    String STATUS_DENIED = "Denied";
    String STATUS_DINED = "Denied";
    String STATUS_OPEN = "Open";
    String STATUS_ADDITIONAL_INFO_REQUIRED_NAME ="Additional Info Required";
    String STATUS_ADDITIONAL_INFO_REQUIRED_NAME_SMALL ="additional info required";

    String RESOLVED = "Resolved";


    /**
     * The value is spelled "Authorized" even though the name uses an s; it equals
     * STATUS_AUTHORIZED in the Statuses region.
     */
    String STATUS_AUTHORISED = "Authorized";
    String STATUS_CORRECTED ="Corrected";
    /**
     * Multi-word repair statuses with spaces, some words lower-case ("in" in "Estimate in
     * Process"), so they must be matched exactly as written.
     */
    String STATUS_ESTIMATE_IN_PROCESS ="Estimate in Process";
    String STATUS_AWAITING_ESTIMATE_APPROVAL ="Awaiting Estimate Approval";
    String STATUS_ESTIMATE_REJECTED = "Estimate Rejected";
    String STATUS_UNDER_REVIEW = "Under Review";
    String STATUS_PENDING_ESTIMATES = "Pending Estimates";
    String STATUS_PENDING_PARTS = "Pending Parts";
    String STATUS_REPAIR_PENDING = "Repair Pending";
    String STATUS_REPAIR_COMPLETE = "Repair Complete";
    String STATUS_REFURB_PENDING = "Refurb Pending";
    String STATUS_PENDING_CREDIT_APPROVAL = "Pending Credit Approval";
    String STATUS_PRODUCT_ISSUE = "Product Issue";
    String STATUS_PENDING_SCRAP = "Pending Scrap";
    String STATUS_ON_HOLD = "On Hold";
    /**
     * Hyphenated "Re-Opened" differs from STATUS_REOPEN's "ReOpen" and "reopen".
     */
    String STATUS_RE_OPENED = "Re-Opened";

    String SB_WARRANTY = "SB_WARRANTY";
    /**
     * Text "50", as opposed to the int PAGE_SIZE_50.
     */
    String STRING_NUMBER_FIFTY = "50";

    String SB_REGISTRATION = "SB_REGISTRATION";
    /**
     * Same "Registration" as REG_ENITITY_NAME_ATTACHMENT_ENTITY.
     */
    String REGSITRATION = "Registration";
    String SHARED_PREF_USER_NAME ="USER_NAME";
    /**
     * An int count of 1, distinct from the string keys around it.
     */
    int LOOKUP_DEFAULT_COUNT = 1;
    String SB_PARTS_SUPPORT = "SB_PARTS_SUPPORT";
    String SB_RETURNS = "SB_RETURNS";
    /**
     * "WQOrderReturn" puts WQ at the front, while most work-queue names here put it at the end, so
     * a test for the WQ suffix misses this one.
     */
    String RETURNS_ENTITY = "WQOrderReturn";
    String RETURNS_ENTITYNAME = "OrderReturn";
    String PARTS_RETURN = "PartsReturn";
    String LABEL_DESCRIPTION ="description";
    String LABEL_ID="id";
    String lABEL_MASTER_PROD_DESCRIPTION="master_ProductDesc";
    String LABEL_MASTER_STATUS_CODE ="master_StatusCode";
    String LABEL_ENTITY_LABEL="entityLabel";

    /**
     * Capitalised catalog names that are matched by exact string; CATALOG_ENTRY_CODE_OTHER and
     * CATALOG_ENTRY_TAX_CODE are entry codes within a catalog, not catalog names.
     */
    String CATALOG_OTHERCHARGETYPE ="OtherChargeType";
    String CATALOG_GEOGRAPHICREGION ="GeographicRegion";
    String CATALOG_PREFERREDCONTACTMETHOD ="PreferredContactMethod";
    String CATALOG_PROFORMAINVOICECOUNTRY ="ProformaInvoiceCountry";
    String CATALOG_ENTRY_CODE_OTHER ="Other";
    String CATALOG_ENTRY_TAX_CODE ="Tax";
    String CATALOG_COUNTRY_PHONE_CODES ="Country_PhoneCodes";
    String CATALOG_FONT_ICONS ="FontIcons";
    String CATALOG_CHARGEUOM="ChargeUOM";
    String CATALOG_BUSINESSENTITYCONTACTTYPE="BusinessEntityContactType";
    String CATALOG_BUSINESSENTITYDEPARTMENTTYPE="BusinessEntityDepartmentType";

    /**
     * Catalog entry codes without spaces, unlike "Clean & Cal" further down.
     */
    String CATALOG_ENTRY_DESTINATION_CODE ="Destination";
    String CATALOG_ENTRY_PACKING_COST_CODE ="PackingCost";

    String REGISTRATION_CATALOGS = "REGISTRATION_CATALOGS";

    /**
     * Registration catalog names; the constant names say CATAOG, but only the values
     * ("CustomerSubType", "AddressType", "RegistrationCustomerType") matter at runtime.
     */
    String REGISTRATION_CUST_SUB_TYPE_CATAOG = "CustomerSubType";
    String REGISTRATION_CUST_ADDRESS_CATAOG = "AddressType";
    String REGISTRATION_CUST_TYPE_CATAOG = "RegistrationCustomerType";
    String  REL_PROD_REGISTRATION_CUSTOMER = "ProductRegistrationCustomer";
    /**
     * "New" is also STATUS_NEW.
     */
    String LABEL_REG_NEW = "New";
    String REGISTRATION_APPLICATION_TYPES_CATALOG="RegistrationApplicationType";
    String REGISTRATION_POLICY_TYPE_CATALOG = "PolicyType";
    /**
     * "relatedId", "relatedIdStatus" and "recordStatus" are also the values of the
     * SUPPORT_RELATED_ID, SUPPORT_RELATED_ID_STATUS and SUPPORT_REC_STATUS keys, so registration
     * and support use identical key strings. REC_STATUS_CODE's "recordStatusCode" starts with
     * "recordStatus".
     */
    String REGISTRATION_RELATED_ID = "relatedId";
    String REGISTRATION_RELATED_ID_STATUS = "relatedIdStatus";
    String REGISTRATION_REC_STATUS = "recordStatus";
    String REGISTRATION_RELATED_CUR_STATUS = "currentStatus";
    String STATUS_TRANSFER_SMALL ="transferred";
    String REGISTRATION_USED_AS_CATALOG = "ProductUsedAs";
    String REGISTRATION_INDUSTRY_TYPES_CATALOG ="RegistrationIndustryType";
    String REGISTRATION_USAGE_UOM_CATALOG = "UsageUOM";
    /**
     * "ProductRegistration" is held by this name, REL_PROD_REGISTRATION,
     * REG_ENITITY_NAME_PRODUCT_REGISTRATION and PRODUCTREGSITRATION; all four compare equal.
     */
    String REG_PROD_REGISTRATION_OBJ="ProductRegistration";
    String REL_PROD_REGISTRATION="ProductRegistration";

    String CATALOG_SUPPORT_REQUEST_CATEGORY = "SupportRequestCategory";
    /**
     * "New Status" with a space; not equal to STATUS_NEW's "New".
     */
    String REG_NEW_STATUS = "New Status";
    String REG_ENITITY_NAME_ATTACHMENT_ENTITY = "Registration";
    String REG_ENITITY_NAME_BUSINESS_ENTITY = "BusinessEntityLookup";
    String REG_ENITITY_NAME_PRODUCT_CATALOG = "ProductCatalog";
    String REG_ENITITY_NAME_PRODUCT_CATEGORY = "ProductCategory";

    /**
     * Both spellings of this name and ENTITY_NAME_PRODUCT_SERIAL_LOOKUP hold
     * "ProductSerialLookup".
     */
    String REG_ENTITY_NAME_PRODUCT_SERIAL_LOOKUP = "ProductSerialLookup";
    String REG_ENTITY_NAME_PRODUCT_SERIAL_LOOOKUP = "ProductSerialLookup";
    String REG_ENTITY_NAME_POLICY = "PolicyLookup";
    String REG_ENTITY_NAME_DISTRIBUTION_PARTNER_LOOKUP = "DistributionPartnerLookup";
    /**
     * Same "ProductSerial" as SP_ENTITY_NAME_PRODUCT_SERIAL.
     */
    String REG_ENTITY_NAME_PRODUCT_SERIAL = "ProductSerial";
    String REG_ENTITY_NAME_RELATIONAL_BUSINESS_ENTITY = "RelationalBusinessEntity";
    String REG_ENTITY_NAME_CUSTOMER_BUSINESS_ENTITY = "CustomerBusinessEntity";
    String REG_ENTITY_NAME_EMAIL = "BusinessEntityContact";
    String REG_ENITITY_NAME_PRODUCT_REGISTRATION = "ProductRegistration";
    String REG_ENTITY_NAME_PRODUCT_SERIAL_CUSTOMER = "CustomerProductSerialLookup";
    String BUSINESS_ENTITY_ADDRESS="BUSINESS_ENTITY_ADDRESS";

    /**
     * "dealer" is also ROLE_DEALER and CATALOG_CODE_DEALER.
     */
    String LABEL_REG_DEALER = "dealer";



    String MENU_OPTION_CMPLTD = "CMPLTD";
    String STATUS_ESCALATED = "Escalated";
    String LABEL_SERIES_NAME="seriesName";
    String LABEL_SERIES_CODE="seriesCode";
    /**
     * The value ends in "NotificationFrom", whatever the constant name says; only the value is
     * matched.
     */
    String LABEL_MASTER_NOTIFICATION_NOTIFICATION_FORM ="master_Notification_NotificationFrom";


    /**
     * The master_ keys share one prefix family. "master_Participants" is a prefix of
     * "master_ParticipantHotSpots", and LABEL_MASTER_ID's "master_Id" is also
     * KC_COUCH_DB_KEY_MASTER_ID.
     */
    String LABEL_MASTER_ID="master_Id";
    String  LABEL_MASTER_CODE="master_Code";
    String LABEL_MASTER_FIRST_NAME = "master_FirstName";
    String LABEL_MASTER_LAST_NAME = "master_LastName";
    /**
     * "master_ProductSerialNumber" is also LABEL_SERIAL_SEARCH_CRITERIA.
     */
    String LABEL_MASTER_PROD_SERIAL = "master_ProductSerialNumber";
    String  LABEL_MASTER_ITEM_CODE="master_ItemCode";
    String  LABEL_MASTER_ITEM_STR_CODE="master_ItemStrCode";


    String LABEL_RECORDCOUNT="recordCount";
    String   LABEL_MASTER_ITEM_POSTN_CODE="master_ItemPostnCode";
    String LABEL_STATUS="status";
    /**
     * Upper-case "SB_INSPECTION" differs from DWNDS_SB_INSPECTION's lower-case "sb_inspection".
     */
    String SB_INSPECTION = "SB_INSPECTION";
    /**
     * The two values differ in the case of the letter after the underscore ("isSB_disabled"
     * against "isSB_Enabled"), so they must be typed exactly; neither is derived from the other.
     */
    String SB_DISABLED = "isSB_disabled";
    String SB_ENABLED = "isSB_Enabled";

    /**
     * Boolean compile-time constants. A branch guarded by one with a false value may be left out
     * by javac, and a flipped flag takes effect only in classes recompiled after the change.
     */
    boolean RESTRICT_VIDEO_SIZE_FROM_CAMERA = true;
    boolean REDUCE_VIDEO_SIZE_WITH_LESS_QUALITY = false;
    String SERVICEURL = "serviceUrl";
    String SERVICE_ORDER_WQ_ENTITY_NAME = "TechServiceOrderWQ";

    /**
     * Two separate sizes; nothing here multiplies them into a byte count, unlike
     * MAX_VIDEO_SIZE_FROM_CAMERA further down.
     */
    int MAX_FILE_SIZE_KB = 1024;
    int MAX_FILE_SIZE_MB = 50;

    String INSP_DB = "insp_lookup.db";

    /**
     * "NO" differs from NO ("N") and from LABEL_NONE ("NONE").
     */
    String LABEL_NO="NO";
    String LABEL_ADDR_CITY="addr_City";
    String LABEL_ADDR_STATE="addr_State";
    String LABEL_ADDR_ZIP="addr_Zip";

    String LABEL_NAME="name";
    String ENTITY_TYPE_NOTIFICATION_WQ="NotificationWQ";
    String  LABEL_MASTER_PRODUCT_TYPE ="master_ProductType";
    String  LABEL_MASTER_PRODUCT_TYPE_VALUE ="Software";
    String LABEL_ADDR_ADDRESS1="addr_Address1";
    String LABEL_ADDR_ADDRESS2="addr_Address2";
    String LABEL_ADDR_ADDRESS3="addr_Address3";
    String LABEL_ADDR_COUNTRYNAME="addr_CountryName";
    String LABEL_MASTER_TYPE="master_Type";
    String LABEL_MASTER_SUB_TYPE="master_SubType";

    /**
     * camelCase "brandCode" differs from the upper-case "BRAND_CODE" held by BUNDLE_KEY_BRAND_CODE
     * and LABEL_BRAND_CODE.
     */
    String BRAND_CODE = "brandCode";
    String LABEL_MASTER_ENTITY_CODE="master_EntityCode";
    String LABEL_MASTER_TYPE_CODE="master_TypeCode";
    String LABEL_MASTER_TYPE_NAME="master_TypeName";
    /**
     * "entryIntl_Name" here and LABEL_ENTRY_INTL_NAME's "entry_Intl_Name" differ only in where the
     * underscores fall, so they are two separate keys.
     */
    String LABEL_ENTRYINTL_NAME="entryIntl_Name";
    String LABEL_ALIGNMENT = "alignment";



    /**
     * Lower-case conjunctions, while the comparison tokens (EQ, IN, NIN, CONTAINS, RANGE) are
     * upper-case.
     */
    String LABEL_OR="or";
    String LABEL_AND="and";

    String LABEL_MASTER_REGISTRATION_DATE="master_RegistrationDate";


    String LABEL_MASTER_INVOICE_BUSINESS_ENTITY_NUMBER ="master_InvoiceBusinessEntityNumber";
    /**
     * Three purchase-location keys sharing the "purLocation" stem; each is an exact camelCase key.
     */
    String PURCHASE_CUST_LOC_TYPE = "purLocationType";
    String PURCHASE_CUST_LOC_NAME = "purLocationName";
    String PURCHASE_CUST_LOC_CODE = "purLocationCode";


    String  LABEL_MASTER_ENTITY_STATUS_NAME="master_EntityStatusName";
    String  LABEL_MASTER_STATUS_NAME="master_StatusName";
    String LABEL_CONTACT_TYPE = "cnt_ContactType";
    String LABEL_MASTER_CREATED_BY_NAME="master_CreatedByName";
    String LABEL_MASTER_UPDATED_BY_NAME="master_UpdatedByName";
    String LABEL_MASTER_UPDATED_DATE="master_UpdatedDate";
    /**
     * Nested master_ProductSerial_ keys; "master_ProductSerial_SerialNumber" differs from
     * "master_ProductSerialNumber" only by the underscore before "Serial".
     */
    String LABEL_MASTER_PRODUCT_SERIAL_CATEGORY_CODE ="master_ProductSerial_CategoryCode";
    String LABEL_MASTER_PRODUCT_SERIAL_BRAND_CODE ="master_ProductSerial_BrandCode";
    String LABEL_MASTER_PRODUCT_SERIAL_MODEL ="master_ProductSerial_Model";
    String LABEL_MASTER_PRODUCT_SERIAL_SERIAL_NUMBER ="master_ProductSerial_SerialNumber";
    String LABEL_MASTER_CATEGORY_CODE ="master_CategoryCode";
    String LABEL_MASTER_CATEGORY_NAME ="master_CategoryName";
    String LABEL_MASTER_BRAND_CODE ="master_BrandCode";
    String LABEL_MASTER_BRAND_NAME ="master_BrandName";

    /**
     * A display label with a space, not a key in camelCase.
     */
    String LABEL_REGISTRATION_TYPE="Registration Type";
    String BUNDLE_ENTITY_XREF_OBJECT="entityXRef";

    String GENERATED_FILE_NAME="generatedFileName";
    String LABEL_MASTER_PARTICIPANTS ="master_Participants";
    String LABEL_MASTER_PARTICIPANT_HOTSPOTS="master_ParticipantHotSpots";

    /**
     * Field names in knowledge documents. KC_COUCH_DB_KEY_BRAND_NAME's value is "folders", and
     * KC_COUCH_DB_KEY_ACCESS_URL's "accessURL" differs from ACCESS_URL's "ACCESS_URL"; only the
     * values are matched.
     */
    String KC_COUCH_DB_KEY_ID_KEY="id";
    String KC_COUCH_DB_KEY_ADDTL_TITLE ="addlTitle_string";

    /**
     * "_strings" suffixed field names; GLOBAL_MODEL_ID_STRINGS further down follows the same
     * suffix.
     */
    String KC_COUCH_DB_KEY_PRODUCT_STRINGS="product_strings";
    String KC_COUCH_DB_KEY_LOGIN_ID ="loginId";
    String KC_COUCH_DB_KEY_CONTENT ="content";
    String KC_COUCH_DB_KEY_SOURCE ="source";
    String KC_COUCH_DB_KEY_BRAND_STRINGS ="brand_strings";
    String KC_COUCH_DB_KEY_BRAND_NAME="folders";
    String KC_COUCH_DB_KEY_DOWNLOAD_STATUS="downloadStatus";
    String KC_COUCH_DB_KEY_OFFLINE_FILE_URL="offlineFileUrl";
    String KC_COUCH_DB_KEY_ACCESS_URL="accessURL";
    String KC_COUCH_DB_KEY_TYPE="type";
    String KC_COUCH_DB_KEY_MASTER_ID ="master_Id";
    String KC_COUCH_DB_KEY_TIME_STAMP="timeStamp";
    String KC_COUCH_DB_KEY_CONTENT_TYPE="contentType";
    String KC_COUCH_DB_KEY_TITLE="title";
    /**
     * Upper-case operator tokens; "IN" is a prefix of "INST" (LABEL_INST), so startsWith tests
     * would confuse them.
     */
    String LABEL_IN = "IN";
    String LABEL_NIN="NIN";

    String REGISTRATION_OBJECT = "registrationObj";

    /**
     * ROLE_ADMIN's value is "company", not "admin"; ORGANIZATION_TYPE_ADMIN holds "admin". The
     * customer role is capitalised and the dealer role is lower-case.
     */
    String ROLE_CUSTOMER="Customer";
    String ROLE_ADMIN="company";
    String ROLE_DEALER="dealer";

    String GUIDED_LIST = "GUIDED_LIST";
    String LABEL_LABEL="label";
    String LABEL_ZEROTH_HOME_LIST = "ZEROTH_HOME_LIST";

    /**
     * The key string "pageSize", not a size; the page-size numbers are the int constants in the
     * INTEGERS region.
     */
    String LABEL_PAGE_SIZE = "pageSize";

    /**
     * Work-queue names put WQ at either end: "WQServiceQuote" and "WQServicePlan" lead with it,
     * while SB_SERVICE_PLAN_WQ_ENTITY_NAME is "ServicePlanWQ".
     */
    String SERVICE_QUOTE_WQ_ENTITY_NAME = "WQServiceQuote";
    String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";

    String LABEL_SERVICE_BULLETIN_CODE = "serviceBulletinCode";
    /**
     * Dotted "searchEntity.entityType" contains "entityType" as its last segment, but as a whole
     * string it never equals ENTITY_TYPE.
     */
    String SEARCH_ENTITY_ENTITY_TYPE = "searchEntity.entityType";

    String META_DATA_BASE_URL="META_DATA_BASE_URL";

    /**
     * "META_DATA_BASE_URL" is a prefix of this key, so only equals tells them apart.
     */
    String META_DATA_BASE_URL_ELASTIC = "META_DATA_BASE_URL_ELASTIC";

    String KEY_INBOX_CARD_FORMAT = "cardDisplayFormat";
    String IS_IT_FROM_GUIDED_MAP = "IS_IT_FROM_GUIDED_MAP";
    String IS_IT_FROM_WORK_ITEMS = "IS_IT_FROM_WORK_ITEMS";

    /**
     * Upper-case response words; LABEL_SUCCESS also holds "SUCCESS", while "failure" in lower case
     * appears under other names.
     */
    String NO_RESULTS_FOUND = "NO_RESULTS_FOUND";
    String SERVICE_RESPONSE_FAILURE = "FAILURE";
    String SERVICE_RESPONSE_SUCCESS = "SUCCESS";
    String DWNDS_SB_INSPECTION = "sb_inspection";
    String CELLULAR_MODE = "CELLULAR_MODE";

    //region Labels Type
    String LABEL_LABEL_CODE = "labelCode";
    /**
     * Same "intl_Name" as INTL_NAME.
     */
    String LABEL_INTL_NAME = "intl_Name";
    String LABEL_RESULT_DEFN = "resultDefn";
    String LABEL_SEARCH_TEXT = "search_text";
    String LABEL_INDEXEDTIME = "indexedTime";
    String LABEL_SERIES_TXT  = "series_text";
    /**
     * "brandNames" starts with LABEL_BNRAND_NAME's "brandName", so startsWith on the singular also
     * accepts the plural.
     */
    String LABEL_BNRAND_NAMES  = "brandNames";
    String LABEL_CATEGORY_NAMES  = "categoryNames";
    String LABEL_SUB_CATEGORY_NAMES  = "subcategoryNames";
    /**
     * Same "documentTypes" as LABEL_DOCUMENT_TYPES.
     */
    String LABEL_DOCUMENTTYPES  = "documentTypes";
    String LABEL_MODELS  = "models";
    String LABEL_LANGUAGE_CODES = "languageCodes";
    /**
     * The value is "publicationIds", while LABEL_PUBLICATION_ID is "publicationID"; besides the
     * plural, "Id" and "ID" differ in case.
     */
    String LABEL_STRUCTURE_CODES = "publicationIds";
    String LABEL_PUBLICATION_ID = "publicationID";
    String LABEL_PAGE_INDEX =  "pageIndex";
    String LABEL_SORT_BY = "sort_by";
    /**
     * Same "BRAND_CODE" as BUNDLE_KEY_BRAND_CODE.
     */
    String LABEL_BRAND_CODE  = "BRAND_CODE";
    String LOCALE_LIST = "LOCALE_LIST";

    String  LABEL_MASTER_PART_NAME="master_PartName";

    String MULTI_LOOKUP_DEFN = "MULTI_LOOKUP_DEFN";
    // Entity
    String ENTITY_ID ="entityId";

    String SELECTED_LOOKUP_TAB_ITEM = "SELECTED_LOOKUP_TAB_ITEM";
    String LOOKUP_TAB_ITEM_LIST = "LOOKUP_TAB_ITEM_LIST";
    String IS_MULTI_SELECTED_LOOKUP = "IS_MULTI_SELECTED_LOOKUP";
    //endregion
    String ISMYPRODUCT = "isMyProducts";
    /**
     * Lower-case snake-case key, unlike the camelCase "isMyProducts" above.
     */
    String MULTI_SELECT_CATALOG_NAME = "multi_select_catalog_name";
    //region Organization Codes
    String ORGANIZATION_MIZE = "mize";
    /**
     * Lower-case organization codes; ORGANIZATION_FILE_NAME is a .properties file name, a format
     * java.util.Properties reads, and ORGANIZATION_NAME is an upper-case key.
     */
    String ORGANIZATION_KCMA = "kcma";
    String ORGANIZATION_FILE_NAME = "organization_settings.properties";
    String ORGANIZATION_NAME = "ORGANIZATION_NAME";
    //endregion

    String SB_NAME = "sb_name";
    /**
     * "item_selected" is a prefix of "item_selected_parcelable".
     */
    String ITEM_SELECTED = "item_selected";
    String ITEM_SELECTED_PARCELABEL = "item_selected_parcelable";
    String LABEL_ENTRY_ID="entry_Id";

    /**
     * Three-letter ISO codes: "eng" is ISO 639-2 for English, which is what
     * Locale.ENGLISH.getISO3Language() returns, and "USA" is ISO 3166 alpha-3, which
     * Locale.US.getISO3Country() returns.
     */
    String LABEL_REG_CUST_LANG_CODE="eng";
    String LABEL_REG_CUST_COUNTRYCODE_VALUE="USA";


    String ENTITY_NAME_BUSINESS_ENTITY_CONTACTS_LOOKUP="BusinessEntityContactsLookup";
    /**
     * cnt_ contact field keys in the same style as LABEL_CONTACT_PHONE and LABEL_CONTACT_TYPE.
     */
    String LABEL_CONTACT_EMAIL="cnt_Email";
    String LABEL_CONTACT_FNAME="cnt_FirstName";
    String LABEL_CONTACT_LNAME="cnt_LastName";

    /**
     * Short upper-case codes (PLCY_TYPE, CVRG_TYP, CVRG_CD, PLCY_NO) sit beside longer names such
     * as "CoverageType" and "PolicyType"; the two styles never equal each other.
     */
    String LABEL_REG_WARRANTY_PLCYTYPE = "PLCY_TYPE";

    String LABEL_REG_WARRANTY_COVERAGE_TYPE="CoverageType";
    String LABEL_REG_WARRANTY_COVERAGE_SHORT_TYPE="CVRG_TYP";
    String LABEL_REG_WARRANTY_COVERAGE_TERM_SHORT_CODE="CVRG_CD";

    String LABEL_REG_WARRANTY_POLICY_ID="policyId";
    /**
     * "Policy#" and "Coverage#" contain "#", which starts the fragment in a URL, so inside a query
     * they must be percent-encoded as "%23".
     */
    String LABEL_REG_WARRANTY_POLICYNUM="Policy#";
    String LABEL_REG_WARRANTY_COVERAGE_NUM="Coverage#";

    String LABEL_REG_WARRANTY_COVERAGE_TERM_CODE="term_Code";
    /**
     * "PolicyType" is also REGISTRATION_POLICY_TYPE_CATALOG.
     */
    String LABEL_REG_WARRANTY_POLICY_TYPE="PolicyType";
    String LABEL_REG_WARRANTY_TERM_SUBTYPE="term_SubType";
    String LABEL_REG_WARRANTY_POLICY_NO = "PLCY_NO";

    String LABEL_REG_TRANSFER = "Transfer";

    String REGISTRATION_TAB_PRODUCT_NUMBER = "productNumber";


    /**
     * Upper-case keys for lists of values.
     */
    String LABEL_REG_CUST_TYPE_VALUES = "CUSTOMER_TYPE_VALUES";
    String LABEL_REG_CUST_ADDRTYPE_VALUES = "ADDRESS_TYPE_VALUES";
    String LABEL_REG_CUST_TYPE_STATE_VALUES = "STATE_VALUES";
    String LABEL_REG_CUST_TYPE_COUNTRY_VALUES = "COUNTRY_VALUES";

    String DOWNLOADS_KEY = "downloads_key";
    String ISPRODUCTFILTERDATASAVED = "ISPRODUCTFILTERDATASAVED";

    String PRODUCTFILTER_PRODUCT_REG_OBJECT = "productfilterproductregobject";
    String PRODUCTFILTER_PRODUCT_SERIAL_INCLUDE = "productfilter_product_serial_include";
    String PRODUCTFILTER_INSTANCE = "PRODUCTFILTER_INSTANCE";
    String PRODUCTFILTER_DONE = "PRODUCTFILTER_DONE";

    String REQUEST_TYPE = "REQUEST_TYPE";

    /**
     * "KnowledgePanel" and "Knowledge" are separate entity names; only the second matches
     * KNOWLEDGE.
     */
    String SUPPORT_KO_AGCO_ENTITY_NAME = "KnowledgePanel";
    String SUPPORT_KO_ENTITY_NAME = "Knowledge";


    /**
     * These three keys repeat the registration ones exactly, so support and registration data
     * stored under them share key strings.
     */
    String SUPPORT_REC_STATUS = "recordStatus";
    String SUPPORT_RELATED_ID = "relatedId";
    String SUPPORT_RELATED_ID_STATUS = "relatedIdStatus";
    String SUPPORT_TAB_PRODUCT_NUMBER = "supportNumber";
    /**
     * "tabIndex" is also REGISTRATION_TAB_KEY. The support tabs use indexes 1 and 3; registration
     * uses 1, 2 and 3, so the same number means a tab only within its own screen.
     */
    String SUPPORT_TAB_KEY = "tabIndex";
    int SUPPORT_TAB_INBOX_INDEX = 1;
    int SUPPORT_TAB_SEARCH_INDEX = 3;

    /**
     * The elastic search types are lower-case; "count" is also LABEL_COUNT.
     */
    String ELASTIC_SEARCH_TYPE_CURRENT_LOCATION = "current_location";
    String ELASTIC_SEARCH_TYPE_COUNT = "count";
    String LABEL_POST_STRING = "postString";
    /**
     * An exact asset file name; its spelling, extension included, must match the stored file, or
     * nothing is found.
     */
    String ELASTIC_BRANDING_JSON_NAME_CSMD = "elastic_brnding_csmd.json";


    /**
     * Four camelCase keys ending in "String"; the product serial one is all lower-case before the
     * suffix.
     */
    String KC_ADVANCESEARCH_BRAND_STRING = "brandString";
    String KC_ADVANCESEARCH_MODEL_STRING = "modelString";
    String KC_ADVANCESEARCH_CATEGORY_STRING = "categoryString";
    String KC_ADVANCESEARCH_PRODUCT_SERIAL_NUM_STRING = "productserialnumberString";

    /**
     * 1016 is also ACTIVITY_REQ_CODE_PART_SERIALS, so a result carrying 1016 does not say by
     * number alone which request produced it.
     */
    int KC_ADVANCESEARCH_REQUEST_CODE =1016;
    String KC_ADVANCESEARCH_FAILURE ="failure";

    String ATTACHMENTS_COMMENTS = "attachments_comments_Side";

    String LABEL_ATTRIBUTE_PART_PRICE_CONVERSION_FACTOR = "partPriceConversionFactor";

    String FILE_BYTE_ARRAY = "byteArray";
    String FILE_EXTENSION = "fileExtension";
    //region  FRAGMENT_TRANSACTIONS
    String BUNDLE_SERVICE_URL = "service_url";
    //endregion
    //region LABEL_TYPE
    String LABEL_SERVICE_COMPLAINT_DESC="service_ComplaintDesc";
    //endregion

    String KC_RESULTS_DETAILS = "RESULTS_DETAILS";
    /**
     * Upper-case keys; KC_RECORD_TITLE's value keeps the KC_ prefix, while the other KC_ keys here
     * drop it.
     */
    String KC_RECORD_TITLE = "KC_RECORD_TITLE";
    String KC_SUMMARY_TEXT = "SUMMARY_TEXT";

    String KC_SB_TYPE = "KC_SB_TYPE";
    String KC_SELECTED_RECORD_ID = "SELECTED_RECORD_ID";
    //region  INTEGERS
    int GLOBAL_SEARCH_RESULTS = 0;
    /**
     * Page sizes and screen numbers. GLOBAL_SEARCH_RESULTS 0 and LOOKUP_SEARCH_RESULTS 1 are
     * distinct, and the page sizes run 4, 10, 20, 50 and 100.
     */
    int LATEST_RESULTS_PAGE_SIZE =4;
    int LOOKUP_SEARCH_RESULTS =1;
    int PAGE_SIZE_50=50;
    int PAGE_SIZE_100=100;
    int PAGE_SIZE_20=20;
    /**
     * Three distinct int codes (12345, 1234, 4321); code that checks a result code has to use the
     * same constant.
     */
    int INTENT_SERVICE_ATTACHMENT_RESULT_CODE = 12345;
    int INTENT_SERVICE_STATUS_UPDATE_RESULT_CODE = 1234;
    int INTENT_SERVICE_RESULT_RESULT_CODE = 4321;

    //endregion
    //region  LABEL_STRING

    String LABEL_REQUESTOR_WITHOUT_BRACES = "Requestor";
    /**
     * Unbraced twins of LABEL_ADMIN and LABEL_REQUESTOR.
     */
    String LABEL_ADMIN_WITHOUT_BRACES = "Admin";
    String LABEL_DISTRIBUTOR = "{Distributor}";

    /**
     * Short upper-case labels. LABEL_SR_KO's "SR-KO" contains a hyphen, and LABEL_FT and LABEL_AI
     * are other two-letter labels in the same style.
     */
    String LABEL_OM = "OM";
    String LABEL_SR_KO = "SR-KO";
    String LABEL_WSM = "WSM";
    String LABEL_SB = "SB";

    String LABEL_INTERNAL = "Internal";
    String LABEL_EXTERNAL = "External";
    String LABEL_AD = "AD";
    String LABEL_KNOWLEDGE_ITEM = "KnowledgeItem";
    String LABEL_ACCESSORY = "Accessory";
    String LABEL_SERVICE_PART = "Service Part";
    String  LABEL_YES_OR_NO="YesOrNo";
    /**
     * "YES" here, "yes" in CODE_YES and "Y" in YES are three different strings.
     */
    String  LABEL_YES="YES";

    String SOURCE_TYPE = "SOURCE_TYPE";
    String LABEL_MACHINE_TYPE = "machineType";
    String LABEL_MACHINE_TYPE_CODE = "machineTypeCode";
    String LABEL_MASTER_TYPE_ZIP="master_Zip";
    String LABEL_MASTER_TYPE_CITY="master_City";
    String LABEL_MASTER_TYPE_STATE="master_State";
    String LABEL_MASTER_TYPE_ADDR1="master_Address1";
    String LABEL_INST="INST";
    String LABEL_MASTER_ENTITY_TYPE ="master_EntityType";
    String LABEL_POLICY_TYPE = "type";
    String LABEL_POLICY_CODE = "code";
    String LABEL_SUCCESS = "SUCCESS";

    /**
     * Video extensions without a dot, while LABEL_VIDEO_EXTENSION_MOV_WITH_DOT keeps the dot. A
     * suffix test with endsWith needs the dotted form, and a comparison with the text after the
     * last dot needs the bare one.
     */
    String LABEL_VIDEO_EXTENSION_MKV = "mkv";
    String LABEL_VIDEO_EXTENSION_MP4 = "mp4";
    String LABEL_VIDEO_EXTENSION_AVI = "avi";
    String LABEL_VIDEO_EXTENSION_MOV_WITH_DOT = ".mov";
    String LABEL_AI = "AI";

    //endregion
    //region  END_POINT
    String SERVICE_PLAN_WQ_ENTITY_NAME = "WQServicePlan";

    //endregion
    String SB_PDI = "sb_forms";
    //region  Serial
    String SP_ENTITY_NAME_PRODUCT_SERIAL="ProductSerial";
    /**
     * camelCase entity names; "CustomerBusinessEntity_Info" contains an underscore, unlike the
     * others.
     */
    String ENTITY_NAME_CUSTOMER_PRODUCTS = "CustomerProducts";
    String ENTITY_NAME_CUSTOMER_BUSINESS_ENTITY_INFO = "CustomerBusinessEntity_Info";

    /**
     * "attributes" and "facets" are plain lower-case keys.
     */
    String LABEL_ATTRIBUTES = "attributes";
    String LABEL_FACET_ATTRS = "facets";

    String LABEL_ENTITY_TYPE_NAME =  "entityTypeName";
    String LABEL_ENTITY_NAME =  "entityName";
    String LABEL_ENTITY_STATUS  = "entityStatus";


    /**
     * camelCase keys for inspection and form categories.
     */
    String USER_FEEDBACK_INSPECTIONTYPE = "inspectionType";
    String USER_FEEDBACK_FORMCATEGORY = "formCategory";

    String ENTITY_NAME_MYORGSUPPORTREQUESTWQ = "MyOrgSupportRequestWQ";

    //region Warranty
    String ENTITY_NAME_PRODUCT_SERIAL_LOOKUP = "ProductSerialLookup";
    /**
     * Upper-case key; LABEL_TOTAL_COUNT_RESTRICTED below it is camelCase.
     */
    String LABEL_REG_CUSTOMER_DETAILS = "CUSTOMER_DETAILS";
    String LABEL_TOTAL_COUNT_RESTRICTED = "totalCountRestricted";
    //endregion Warranty
    String LABEL_RESULT_LIST = "resultList";
    /**
     * "type_of_search" differs from LABEL_TYPE's "type".
     */
    String LABEL_TYPE_SEARCH = "type_of_search";
    String UNFAVORITE_ID = "UNFAVORITE_ID";
    String IS_IT_FROM_AGCO_PDI = "IS_IT_FROM_AGCO_PDI";

    String IS_IT_FROM_FAVORITE_OR_DOWNLOADS = "IS_IT_FROM_FAVORITE_OR_DOWNLOADS";

    String IS_FROM_SO = "IS_FROM_SO";
    String DOMAIN_OBJECT = "DOMAIN_OBJECT";
    /**
     * File names whose exact spelling, including "databse", is part of the stored name. Correcting
     * the spelling would open a different file and not the existing data.
     */
    String PARTS_ORDER_GLOBAL_SEARCH_DBNAME = "partsorder_databse.db";
    String PARTS_CATALOG_GLOBAL_SEARCH_DBNAME = "partcatalog_databse.db";
    String WARRANTY_GLOBAL_SEARCH_DBNAME = "warrantyclaims_databse.db";

    /**
     * Retrieve and update paths under one shared prefix; both start with a slash and carry no
     * host.
     */
    String SIGHT_VIDEO_CALL_RETRIEVE = "/agcosf/sightvideocall/retrieve";
    String SIGHT_VIDEO_CALL_UPDATE = "/agcosf/sightvideocall/update";
    String PC_3D_IMAGE_CLIENT_ID = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read";

    boolean ENABLE_PRINT_PDF = false;
    boolean ENABLE_OFFLINE_DOWNLOAD = false;

    int MAX_VIDEO_FILE_SIZE_MB = 20;
    /**
     * The product is computed in int and then widened to long: 20 * 1024 * 1024 = 20,971,520 fits
     * easily. A limit of 2048 MB would reach 2,147,483,648, which wraps to −2,147,483,648 before
     * widening, so a larger limit needs a long operand such as 1024L.
     */
    long MAX_VIDEO_SIZE_FROM_CAMERA = (MAX_VIDEO_FILE_SIZE_MB * 1024 * 1024); // 20MB in bytes

    /**
     * SB_PRODUCT_INFORMATION holds words with a space, while the other SB_ codes here are
     * upper-case with underscores.
     */
    String SB_PRODUCT_INFORMATION = "Product Information";
    String SB_PURCHASE_ORDER = "PURCHASE_ORDER";
    String SB_SERVICE_ORDER = "SERVICE_ORDER";
    String SB_SERVICE_QUOTE = "SERVICE_QUOTE";
    String SB_USER_PROFILE  = "USER_PROFILE";
    /**
     * Compile-time boolean flags like the video ones above; a flipped value takes effect only in
     * classes rebuilt after the change.
     */
    boolean SHOW_AS_SUB_SB_PARTS = false;
    boolean SHOW_AS_SUB_SB_SUPPORT = false;
    boolean LOAD_NEW_UI_INBOX_CHANGES = false;
    /**
     * "master_Lock_LockedByUser" is the field key; its companion holds the shorter key "lockedBy".
     */
    String  MASTER_LOCK_LOCKEDBYUSER="master_Lock_LockedByUser";
    String MASTER_LOCK_LOCKEDBYUSER_LABEL="lockedBy";
    /**
     * Short key strings; a value saved under one of them is read back only with the identical
     * string, so renaming a value loses access to what was saved under the old one.
     */
    String DEVIC_PREFS_PWD ="PWD";
    String DEVIC_PREFS_UNAME ="UNAME";
    String DEVIC_PREFS_FROMLOGOUT ="isFromLogout";
    String DEVIC_PREFS_IS_RELOGIN ="isRelogin";
    String DEVIC_PREFS_NEVER_PROMPT ="isEnableBiometricPrompt";
    String DEVIC_PREFS_LOCK_SETUP_ENABLE= "isDeviceLockSetupEnabled";
    String DEVIC_PREFS_SECURITY_ENABLE= "isDeviceSecurityEnable";
    String  LABEL_REG_MODEL="master_Model";
    /**
     * An int request code outside the bands used by the other codes.
     */
    int ACTION_SETTINGS_LOCK_REQUEST_CODE =3333;


    /**
     * Upper-case flag keys whose values repeat their names.
     */
    String IS_EMAIL_REPLY = "IS_EMAIL_REPLY";
    String IS_FROM_GLOBAL_ACTIVITY = "IS_FROM_GLOBAL_ACTIVITY";
    String NEW_SB_MAP = "NEW_SB_MAP";
    String IS_FROM_KO_OFFLINE = "IS_FROM_KO_OFFLINE";
    String IS_IT_USER_INACTIVE_ALERT = "IS_IT_USER_INACTIVE_ALERT";
    String IS_LOOKUP_CONDITION_ENABLED = "IS_LOOKUP_CONDITION_ENABLED";
    String IS_LOOKUP_COUNT_ENABLED = "IS_LOOKUP_COUNT_ENABLED";
    String LOOKUP_CONDITION_NAME = "LOOKUP_CONDITION_NAME";
    String LOOKUP_COUNT_NAME = "LOOKUP_COUNT_NAME";
    /**
     * The default condition value is the word "Good".
     */
    String LOOKUP_CONDITION_DEFAULT = "Good";
    /**
     * More upper-case menu codes. ACCEPT and DECLINE are full words, unlike ACCPT and RJCT above,
     * and the two styles never compare equal.
     */
    String MENU_OPTION_APPR = "APPR";
    String MENU_OPTION_ACCEPT = "ACCEPT";

    String MENU_OPTION_DECLINE = "DECLINE";
    String MENU_OPTION_SUBMIT = "SUBMIT";
    String MENU_OPTION_RE_OPN = "RE_OPN";
    String MENU_OPTION_CUST_SIGN = "CUST_SIGN";
    String MENU_OPTION_RPLC = "RPLC";

    String MENU_OPTION_CREATEINSP = "CREATEINSP";
    String MENU_OPTION_CREATE_QUOTE = "CREATE_QUOTE";

    String MENU_OPTION_CREATESO = "CREATESO";
    String MENU_OPTION_CREATECLM = "CREATECLM";
    String MENU_OPTION_PRNT_INVCPDF = "PRNT_INVCPDF";
    String MENU_OPTION_SAVE = "SAVE";
    String MENU_OPTION_INWORK = "INWORK";
    String IS_IT_SMART_CHECK = "IS_IT_SMART_CHECK";
    String LABEL_MASTER_LATEST_ATTACHMENT_NAME = "master_LatestAttachmentName";
    String LABEL_MASTER_LATEST_COMMENTS = "master_LatestComments";
    String IS_USER_SESION_INFO_REQRD = "IS_USER_SESION_INFO_REQRD";
    String MENU_OPTION_TRNS = "TRNS";


    /**
     * LABEL_LONG and LABEL_STRING are upper-case type words.
     */
    String LABEL_FC = "FC";
    String LABEL_CONTACT_PHONE_EXT = "cnt_Phone_Ext";
    String LABEL_LONG = "LONG";
    String LABEL_STRING = "STRING";
    /**
     * Two attachment limits, 25 and 5, distinct numbers held separately.
     */
    int MAX_NO_ATTACHMENTS=25;
    int PDI_MAX_NO_ATTACHMENTS=5;
    int VIDEO_DURATION = 30;
    String LABEL_MASTER_CUSTOMER_NUMBER = "master_CustomerNumber";
    /**
     * "typeCode" is also TYPE_CODE, and "code" is also LABEL_POLICY_CODE and CODE.
     */
    String PURCHASE_LOCATION_TYPE_CODE = "typeCode";
    String PURCHASE_LOCATION_CODE = "code";
    String PURCHASE__LOCATION_TYPES_CATALOG = "PurchaseLocationType";
    //region User Session
    String ORGANIZATION_TYPE_ADMIN = "admin";
//endregion

    String ENTITY_NAME_KNOWLEDGE_AI="KnowledgeAI";
    /**
     * Each of these entity names equals "Knowledge" followed by a label defined here: "Knowledge"
     * + "OM" (LABEL_OM) gives "KnowledgeOM", and the same holds for WSM, FT and AI.
     */
    String ENTITY_NAME_KNOWLEDGE_OM="KnowledgeOM";
    String ENTITY_NAME_KNOWLEDGE_WSM="KnowledgeWSM";
    String ENTITY_NAME_KNOWLEDGE_FT="KnowledgeFT";
    String CODE = "code";
    String ENTITIY_NAME_KNOWLEDGE = "Knowledge";

    /**
     * Two distinct scanner codes, 1006 and 1011.
     */
    int SCANNER_REQUEST_CODE = 1006;
    int SCANNER_REQUEST_CODE_SEARCH_HISTORY = 1011;


    int DATABASE_VERSION =17;
    String ACTIVITY_TO_OPEN_IF_IN_FOREGROUND = "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND";
    int ACTIVITY_SHIPPING_ADRESS = 31012;

    /**
     * "ProductSupport" is also PRODUCT_SUPPORT, and "MyOrgSupportRequestWQ" is also
     * ENTITY_NAME_MYORGSUPPORTREQUESTWQ.
     */
    String  SUPPORT_ENTITY_NAME_GLOBAL_SEARCH  = "ProductSupport";
    String  SUPPORT_ENTITY_NAME_AAGCO_GLOBAL_SEARCH= "SupportRequest";

    String  SUPPORT_ENTITY_NAME_AAGCO_BRANCH_PDI = "MyOrgSupportRequestWQ";

    /**
     * "In Work" with a space differs from "InWork" and "inwork" above.
     */
    String STATUS_INWORK = "In Work";
    String SELECTED_SB_SRC = "selected_smartBlox_src";
    String SELECTED_SB = "selected_SmartBlox";

    /**
     * A small count of 5.
     */
    int NO_OF_RECENT_LOCATIONS = 5;

    String PARTS_INFO_DB = "partsinfo.db";

    String STATUS_IN_PROGRESS = "In-Progress";

    String LOCATOR_DB = "locator_lookup.db";
    String LOCATOR_HELP = "Locator Help";

    /**
     * The default page size of 10; LOOK_UP_PAGE_SIZE below is 20.
     */
    int PAGE_SIZE = 10;

    /**
     * Type names such as "DateTime", "Date", "Decimal" and "Number" are words, not
     * SimpleDateFormat patterns.
     */
    String DATE_FORMAT_DATE_TIME = "DateTime";

    String DATE_FORMAT_DATE = "Date";

    String STATUS_STOLEN_SMALL = "stolen";

    /**
     * "addr_Id" follows the addr_ key style of the address fields above.
     */
    String LABEL_ADDR_ID="addr_Id";
    String LABEL_REG_MIZE_DEALER="MIZEDEALER";

    String LABEL_MASTER_CUSTOMER_NAME = "master_CustomerName";
    String LABEL_MASTER_PRODUCT_NAME = "master_ProductName";
    String BUNDLE_KEY_IS_MAIL = "is_mail_check";
    /**
     * A second package-qualified trio in the same pattern as the serial, dealer and location trios
     * above.
     */
    String GET_ENTITY_DEFN_SUCCESS_VALUE = "com.selvimex.kcma.get_entity_defn_success_value";
    String GET_ENTITY_DEFN_RETURN_VALUES = "com.selvimex.kcma.get_entity_defn_return_object";
    String GET_ENTITY_DEFN_RETURN_INTENT = "com.selvimex.kcma.get_entity_defn_return_intent";
    /**
     * Paths starting with a slash; "/user/byEmail" keeps a capital E.
     */
    String BECONTACT_SAVE_URL = "/beContact/save";
    String BECONTACT_USER_BY_EMAIL = "/user/byEmail";
    String PRODUCTREGSITRATION = "ProductRegistration";

    /**
     * "model" is lower-case, while LABEL_PRODUCT_MODEL and MODEL hold "Model".
     */
    String PRODUCT_MODEL="model";
    String SERVICE_PRODUCT_CUSTOMER_ADDRESS1="product_Customer_Address1";
    String SERVICE_PRODUCT_CUSTOMER_ADDRESS2="product_Customer_Address2";
    String SERVICE_PRODUCT_CUSTOMER_ADDRESS3="product_Customer_Address3";
    String PRODUCT_CUSTOMER_PHONE1="product_Customer_Phone1";
    /**
     * "phones_PhoneValue" mixes cases inside one key; it must be written exactly.
     */
    String PRODUCT_CUSTOMER_PHONES_PHONEVALUE="product_Customer_phones_PhoneValue";

    String PARENT_GUIDED_LIST_TITLE = "PARENT_GUIDED_LIST_TITLE";
    String LABEL_PARTS_ORDER_WQ = "PurchaseOrderWQ";
    String BRAND_GOVERNCE_NO_RESULTS = "BRAND_GOVERNCE_NO_RESULTS";
    /**
     * "entry_Intl_Name" differs from LABEL_ENTRYINTL_NAME's "entryIntl_Name" in underscore
     * placement.
     */
    String LABEL_ENTRY_INTL_NAME = "entry_Intl_Name";
    String LABEL_FILTER_BRAND = "FILTERBRAND";
    String LABEL_FILTER_CAEGORY = "FILTERCATEGORY";
    String LABEL_FILTER_SERIES = "FILTERSERIES";
    String TEMPLATE_TYPE = "templateType";
    String TEMPLATE_TYPE_VALUE = "WarrantyCertificate";

    String EULA = "eula";
    String IS_ENTITY_LOCKED = "isEntityLocked";

    String LABEL_BE_REFERENCE = "businessEntityRelationRef";
    /**
     * Single-letter "N"/"Y" flags, distinct from "NO"/"YES" and "yes".
     */
    String NO = "N";
    String YES = "Y";
    String GLOBAL_MODEL_ID_STRINGS = "globalModelID_strings";
    String HIDE_SEARCH_IN_LOOKUP = "HIDE_SEARCH_IN_LOOKUP";
    String DISABLE_REPLY_EMAIL_OPTION = "DISABLE_REPLY_EMAIL_OPTION";
    String DISABLE_REPLY_COMMENT_OPTION = "DISABLE_REPLY_COMMENT_OPTION";
    String DISABLE_NEW_EMAIL_OPTION = "DISABLE_NEW_EMAIL_OPTION";

    String DISABLE_KC_TITLE_ICON = "DISABLE_KC_TITLE_ICON";
    /**
     * The address ends with an open "url=" parameter, so the document address is appended
     * directly. An appended address containing "&" would be split into further parameters unless
     * it is percent-encoded first.
     */
    String GOOGLE_DOCS_LINK = "https://docs.google.com/viewer?embedded=true&url=";

    String ENTITIYNAME_KNOWLEDGE_ALL_DOCS = "KnowledgeAllDocs";
    /**
     * Three distinct int codes (20188, 21888, 2018).
     */
    int IMPORT_JOB_CODE = 20188;
    int REASON_CODE = 21888;
    int SIGNATURE_CODE = 2018;
    String USER_DEFAULT_BRAND_CODE = "USER_DEFAULT_BRAND_CODE";

    /**
     * "Change Password" is words with a space; SB_CHANGE_PASSWORD holds "change_password".
     */
    String CHANGE_PASSWOD = "Change Password";
    String BUSINESS_ENTITY_OBJ = "BUSINESS_ENTITY_OBJ";
    String ENTITLMENT_OBJ = "ENTITLMENT_OBJ";

    //endregion

    //region  FloatingButtons
    String ADD = "add";
//endregion

    //region Activity Request Codes
    int ACTIVITY_ACCESSORIESLOOKUP = 1027;
    /**
     * Every request code in this region is below 65,536 (the largest is 31016), inside the 16-bit
     * range that androidx FragmentActivity accepts for request codes.
     */
    int ACTIVITY_BOM_WEB_SERVICE = 1029;
    int ACTIVITY_BUSINESS_ENTITY_CONTACT = 31013;
    int ACTIVITY_COMPONENT_ADDRESS_CODE = 3101;
    int ACTIVITY_COMPONENT_CUSTOMER_CODE = 3100;
    /**
     * The 3637–3641 block holds five consecutive distinct codes: MOVE_TO_PARTS_CATALOG, COPY_MODE,
     * PART_SERIAL_PART_CODE, PART_SERIAL_SUPPLIER_CODE and PART_COMPONENTCODE.
     */
    int ACTIVITY_COPY_MODE = 3638;
    int ACTIVITY_CUSTOMER_BUSINESS_ENTITY_ADDRESS = 1028;
    int ACTIVITY_INBOX_REFINE_SEARCH = 2449;
    int ACTIVITY_INSPECTED_BY = 31016;
    int ACTIVITY_INSPECT_BUTTON = 3000;
    int ACTIVITY_MOVE_TO_PARTS_CATALOG = 3637;
    int ACTIVITY_PART_COMPONENTCODE = 3641;
    int ACTIVITY_PART_SERIAL_PART_CODE = 3639;
    int ACTIVITY_PART_SERIAL_SUPPLIER_CODE = 3640;
    int ACTIVITY_PORVIDER_CODE = 31015;
    int ACTIVITY_REG_SW_CODE = 1022;
    int ACTIVITY_REMEDY_SERVICE_BULLETIN = 1030;
    int ACTIVITY_REQUESTERCONTACT = 1026;
    int ACTIVITY_REQUESTEREXTN02CODE = 1031;
    int ACTIVITY_REQ_CODE_ACTIVITY_TYPES = 1979;
    int ACTIVITY_REQ_CODE_CAUSAL_PARTS = 1015;
    int ACTIVITY_REQ_CODE_COVERAGE_NUMBER = 1010;
    int ACTIVITY_REQ_CODE_CUSTOMER = 1007;
    int ACTIVITY_REQ_CODE_CUSTOMER360 = 9999;
    int ACTIVITY_REQ_CODE_CUSTOMER_REF = 1008;
    int ACTIVITY_REQ_CODE_EMAIL = 1013;
    int ACTIVITY_REQ_CODE_EMAIL_TEMPLATES = 2087;
    int ACTIVITY_REQ_CODE_IMAGE_EDIT = 1099;
    int ACTIVITY_REQ_CODE_LOCATION_NO = 1014;
    int ACTIVITY_REQ_CODE_MODEL = 1003;
    int ACTIVITY_REQ_CODE_PARENT_MODEL = 1019;
    int ACTIVITY_REQ_CODE_PARENT_SERIAL = 1020;
    int ACTIVITY_REQ_CODE_PART_NO = 1018;
    int ACTIVITY_REQ_CODE_PART_SERIALS = 1016;
    int ACTIVITY_REQ_CODE_POLICY_NUMBER = 1009;
    int ACTIVITY_REQ_CODE_POSITION_CODES = 1017;
    int ACTIVITY_REQ_CODE_PRODUCT_CATEGORY = 1002;
    int ACTIVITY_REQ_CODE_PRODUCT_SERIAL_1 = 1001;
    int ACTIVITY_REQ_CODE_PRODUCT_SERIAL_2 = 1004;
    int ACTIVITY_REQ_CODE_PURCHASE_LOCATION = 1005;
    int ACTIVITY_REQ_CODE_RELATED = 1012;
    int ACTIVITY_REQ_COMPONENT_CODE = 1021;
    int ACTIVITY_REQ_PURLOCNAME_CODE = 1021;
    int ACTIVITY_RESET_VALUES = 31014;
    int APP_CACHE_INTENT_REQUEST_CODE = 11111;
    //endregion

    //region Activity Names
    String ACTIVITY = "activity";
    /**
     * Upper-case activity keys whose values repeat their names. ACTIVITY_TYPE_MODE_NEW and _VIEW
     * hold lower-case "new" and "view".
     */
    String ACTIVITY_EMAIL_TEMPLATE_CODE = "ACTIVITY_EMAIL_TEMPLATE_CODE";
    String ACTIVITY_EMAIL_TEMPLATE_ID = "ACTIVITY_EMAIL_TEMPLATE_ID";
    String ACTIVITY_FORMS_NEW = "ACTIVITY_FORMS_NEW";
    String ACTIVITY_INSP_AGCO_NEW = "ACTIVITY_INSP_AGCO_NEW";
    String ACTIVITY_INSP_FORM_ACTIVITY = "ACTIVITY_INSP_FORM_ACTIVITY";
    String ACTIVITY_INSP_NEW = "ACTIVITY_INSP_NEW";
    String ACTIVITY_LIVE_SUPPORT = "ACTIVITY_LIVE_SUPPORT";
    String ACTIVITY_PARTS_SUPPORT_NEW = "ACTIVITY_PARTS_SUPPORT_NEW";
    String ACTIVITY_PRODUCT_DETAILS = "ACTIVITY_PRODUCT_DETAILS";
    String ACTIVITY_PRODUCT_INFORMATION_VIEW = "ACTIVITY_PRODUCT_INFORMATION_VIEW";
    String ACTIVITY_PURCHASE_ORDER_VIEW = "ACTIVITY_PURCHASE_ORDER_VIEW";
    String ACTIVITY_REGISTRATION_NEW = "ACTIVITY_REGISTRATION_NEW";
    String ACTIVITY_REGISTRATION_VIEW = "ACTIVITY_REGISTRATION_VIEW";
    String ACTIVITY_SERVICE_ORDER_NEW = "ACTIVITY_SERVICE_ORDER_NEW";
    String ACTIVITY_SERVICE_ORDER_VIEW = "ACTIVITY_SERVICE_ORDER_VIEW";
    String ACTIVITY_SERVICE_QUOTE_NEW = "ACTIVITY_SERVICE_QUOTE_NEW";
    String ACTIVITY_SERVICE_QUOTE_VIEW = "ACTIVITY_SERVICE_QUOTE_VIEW";
    /**
     * ACTIVITY_SUPPORT and ACTIVITY_SUPPORT_EDIT hold the same "ACTIVITY_SUPPORT_EDIT", so they
     * cannot both be case labels in one switch.
     */
    String ACTIVITY_SUPPORT = "ACTIVITY_SUPPORT_EDIT";
    String ACTIVITY_SUPPORT_EDIT = "ACTIVITY_SUPPORT_EDIT";
    String ACTIVITY_SUPPORT_NEW = "ACTIVITY_SUPPORT_NEW";
    String ACTIVITY_SUPPORT_VIEW = "ACTIVITY_SUPPORT_VIEW";
    String ACTIVITY_TYPE_MODE = "ACTIVITY_TYPE_MODE";
    String ACTIVITY_TYPE_MODE_NEW = "new";
    String ACTIVITY_TYPE_MODE_VIEW = "view";
    String ACTIVITY_WARRANTY_CLAIM_NEW = "ACTIVITY_WARRANTY_CLAIM_NEW";
    String ACTIVITY_WARRANTY_CLAIM_VIEW = "ACTIVITY_WARRANTY_CLAIM_VIEW";
    //endregion

    String ABOUT = "About";
    String ACCESSORY = "accessory";
    String ANDROID_UTILS_SERVICES = "android_utils_services";
    String APPLICATION = "Application";
    /**
     * Another package-qualified string, built in the same style as the trios above.
     */
    String APPLICATION_LABELS_DOWNLOAD_COMPLETE_INTENT = "com.selvimex.pdi.app_labels_download_complete_intent";
    String APPROVED = "Approved";
    String APP_CLIENT_PROPERTIES = "clientProperties";
    String APP_MESSAGES_LIST = "APP_MESSAGES_LIST";
    String APP_MSG = "App Message";
    String APP_PROPERTIES = "app_properties";
    String BARCODE_STRING = "barcodeString";
    String BASE_URL = "BASE_URL";
    String BE_BASIC_INFO = "BE_BASIC_INFO";
    /**
     * A fixed file name with a .jpg extension.
     */
    String BOOK_NAME = "book_coverpage.jpg";
    String BUNDLE_DOWNLOAD_TYPE_NAME = "DOWNLOAD_TYPE_NAME";
    String BUNDLE_KEY_BRANDS = "BUNDLE_KEY_BRANDS";
    String BUNDLE_KEY_BUSINESSENTITYCONTACT_OBJ = "business_entity_conact";
    String BUNDLE_KEY_IS_EMAIL_EDITABLE = "IS_EMAIL_EDITABLE";
    String BUNDLE_KEY_PREVIOUS_SELECTED_DATE = "previous_selected_date";
    /**
     * Contains spaces and "&". In a URL query it must be encoded: URLEncoder.encode("Clean & Cal",
     * "UTF-8") gives "Clean+%26+Cal", while a raw "&" would end the parameter.
     */
    String CATALOG_ENTRY_CLEAN_AND_CAL_CODE = "Clean & Cal";
    String CATALOG_ENTRY_CODE_PARTS_CATALOG = "PartsCatalog";
    String CATALOG_ENTRY_CODE_SHOPPING_CART = "ShoppingCart";
    String COMMENTS_LIST_OBJ = "COMMENTS_LIST_OBJ";
    String COMMENT_BY = "commentBy";
    String COMMENT_DATE = "commentDate";
    String COMMENT_DESC = "commentDesc";
    /**
     * "Complete", "Completed" and "complete" are three separate strings; only COMPLETED equals
     * STATUS_COMPLETED.
     */
    String COMPLETE = "Complete";
    String COMPLETED = "Completed";
    String COMPLETE_SMALL = "complete";
    String CONTENT_TYPE = "CONTENT_TYPE";

    //region Context Menu Items
    int CONTEXT_MENU_ITEM_CART = 0;
    /**
     * Two overlapping numberings: DELETE, EDIT, SUBSTITUTE, STOLEN and REPLACE run 0 to 4, while
     * CART, COMMENTS and COPY run 0 to 2. A number names an item only together with the set it
     * came from.
     */
    int CONTEXT_MENU_ITEM_COMMENTS = 1;
    int CONTEXT_MENU_ITEM_COPY = 2;
    int CONTEXT_MENU_ITEM_DELETE = 0;
    int CONTEXT_MENU_ITEM_EDIT = 1;
    int CONTEXT_MENU_ITEM_REPLACE = 4;
    int CONTEXT_MENU_ITEM_STOLEN = 3;
    int CONTEXT_MENU_ITEM_SUBSTITUTE = 2;
    //endregion

    String COPY = "Copy";
    /**
     * "BusinessEntityLookup" is also REG_ENITITY_NAME_BUSINESS_ENTITY, and "UserOrganizationType"
     * is also ENTITY_TYPE_USER_ORGANIZATION_TYPE.
     */
    String CUSTOMER_PARENT_ENTITY_LOOKUP = "BusinessEntityLookup";
    String CUSTOMER_PARENT_ENTITY_TYPE_CATALOG = "UserOrganizationType";
    String DATE_FORMAT_DATE_DECIMAL = "Decimal";
    String DATE_FORMAT_DATE_NUMBER = "Number";
    String DATE_PICKER = "datePicker";
    String DB_NAME = "dbName";
    String DEALER_LIST = "dealerList";
    String DEVICE_BLOCKED_CODE = "DEVICE_BLOCKED";
    /**
     * Literal English display text rather than a lookup key.
     */
    String DE_ACTIVATION_MSG = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.";
    String DE_ACTIVATION_TITLE = "Device Deactivated!";
    String DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER = "DISABLE_LESS_THAN_CURRENT_DATE_INDICATE_PICKER";
    /**
     * Delay values 1500, 2000 and 2500; the two EXTENDED names share 2000. The unit is set by
     * whatever code uses them.
     */
    int EDIT_TEXT_CHANGE_DELAY = 1500;
    int EDIT_TEXT_CHANGE_DELAY_2500 = 2500;
    int EDIT_TEXT_CHANGE_DELAY_EXTENDED_2000 = 2000;
    int EDIT_TEXT_CHANGE_DELAY_EXTENDED_SUPPORT = 2000;
    /**
     * ENTITIYNAME_USER_ACTION_LOG and FAVOURITE_ENTITY_NAME both hold "UserActionLog".
     */
    String ENTITIYNAME_USER_ACTION_LOG = "UserActionLog";
    String ENTITY_NAME_BUSINESS_ENTITY_FILTER = "BusinessEntityFilter";
    String ENTITY_NAME_KNOWLEDGE_LANGUAGE = "KnowledgeLanguage";
    String ENTITY_NAME_KNOWLEDGE_LINKS = "KnowledgeSVGLinks";
    String ENTITY_NAME_RELATIONAL_BUSINESS_ENTITY_ADDRESS = "RelationalBusinessEntityAddress";
    String ENV_NAME = "ENV_NAME";
    String FAVOURITE_ENTITY_NAME = "UserActionLog";

    //region Part Fields
    String FIELD_PART_CMP_CMPCODE = "txterrcompcode";
    /**
     * Form field keys. "partKitItems_0_part_code" carries a literal 0 segment, so it names one
     * fixed position rather than any item in the list.
     */
    String FIELD_PART_CMP_STRCODE = "structureCode";
    String FIELD_PART_KIT_ENDDATE = "txterrenddt";
    String FIELD_PART_KIT_LIST_ITEM_PART_CODE = "partKitItems_0_part_code";
    String FIELD_PART_KIT_LIST_ITEM_PART_QTY = "txterrqty";
    String FIELD_PART_KIT_PRCMETHOD = "txterrprcmethod";
    String FIELD_PART_KIT_STARTDATE = "txterrstartdt";
    String FIELD_PART_SRL_PART_CODE = "part_code";
    String FIELD_PART_SRL_PART_SRLNUM = "serialNumber";
    String FIELD_PART_SRL_PART_TYPE = "txtparttypeerr";
    String FIELD_PART_SUBST_CODE = "txterrsubstcode";
    String FIELD_PART_SUBST_DATE = "txterrsubstdate";
    String FIELD_PART_SUBST_FAMILYCODE = "txterrfamilycode";
    String FIELD_PART_SUBST_NEW_PARTCODE = "substitutedPart_code";
    String FIELD_PART_SUBST_ORIGINAL_PARTCODE = "originalPart_code";
    String FIELD_PART_SUBST_SEQ_NUM = "sequenceNo";
    //endregion

    //region Registration Fields
    String FIELD_REG_ATTACHMENTS = "attachments";
    /**
     * Flattened field paths joined by underscores. FIELD_REG_PRODUCT_PARENT_SERIAL_NUMBER includes
     * a literal "_0_" segment, so, like the part kit key, it names one fixed position in the
     * relations list.
     */
    String FIELD_REG_CUST_ADDR1 = "customerAddress_address1";
    String FIELD_REG_CUST_ADDR_CITY = "customerAddress_city";
    String FIELD_REG_CUST_ADDR_TYPE = "customerAddress_type";
    String FIELD_REG_CUST_ADDR_ZIP = "customerAddress_zip";
    String FIELD_REG_CUST_TYPE = "registrationTypeCode";
    String FIELD_REG_CUST_VALUE = "customerBECode";
    String FIELD_REG_INVOICE_NUMBER = "invoiceNumber";
    String FIELD_REG_PRODUCT_PARENT_SERIAL_NUMBER = "productSerial_productSerialRelations_0_parentSerialNumber";
    String FIELD_REG_PRODUCT_SERIAL_BRAND_CODE = "productSerial_brandCode";
    String FIELD_REG_PRODUCT_SERIAL_ID = "productSerial_serialNumber";
    String FIELD_REG_PROD_BRAND = "product_brand";
    String FIELD_REG_PROD_MODEL = "product_model";
    String FIELD_REG_PROD_SERIAL_MODEL = "productSerial_model";
    String FIELD_REG_PUR_LOC_TYPE = "invoiceBETypeCode";
    String FIELD_REG_PUR_LOC_VALUE = "invoiceBECode";
    String FIELD_REG_TYPE = "registration_type";
    //endregion

    String FIELD_SUPPORT_LOCATION = "supportLocation";
    /**
     * camelCase field keys; "supportLocation" has no twin elsewhere here.
     */
    String FIELD_WARRANTY_MDL_CODE = "warrantyModelCode";
    String FIELD_WARRANTY_PRD_CODE = "warrantyProductCode";
    String FILE_PATH = "filePath";

    //region Global Navigation Items
    int GLOBAL_HEADER_ITEM_APPLICATIONS = 25;
    /**
     * The 30 navigation values cover 0 through 29 with no gaps or repeats, so they can index an
     * array of length 30 or serve together as switch labels. The next free number is 30.
     */
    int GLOBAL_HEADER_ITEM_SERVICES = 3;
    int GLOBAL_ITEM_COMMERCE = 4;
    int GLOBAL_ITEM_COMMUNNITY = 5;
    int GLOBAL_ITEM_DISCOVERY = 6;
    int GLOBAL_ITEM_DOWNLOADS = 2;
    int GLOBAL_ITEM_FEEDBACK = 7;
    int GLOBAL_ITEM_HELP = 26;
    int GLOBAL_ITEM_HOME = 0;
    int GLOBAL_ITEM_INBOX = 1;
    int GLOBAL_ITEM_INSPECTION = 8;
    int GLOBAL_ITEM_IOT = 9;
    int GLOBAL_ITEM_KNOWLEDGE = 10;
    int GLOBAL_ITEM_LOCATOR = 11;
    int GLOBAL_ITEM_LOGOUT = 29;
    int GLOBAL_ITEM_LOYALTY = 12;
    int GLOBAL_ITEM_MYPRODUCTS = 13;
    int GLOBAL_ITEM_OFFERS = 14;
    int GLOBAL_ITEM_PARTS = 15;
    int GLOBAL_ITEM_PLANS = 16;
    int GLOBAL_ITEM_PROFILE = 27;
    int GLOBAL_ITEM_RATINGS = 17;
    int GLOBAL_ITEM_REGISTRATION = 18;
    int GLOBAL_ITEM_SERVICE = 19;
    int GLOBAL_ITEM_SERVICE_PLAN = 20;
    int GLOBAL_ITEM_SETTINGS = 28;
    int GLOBAL_ITEM_SOCIALIZE = 21;
    int GLOBAL_ITEM_SUBSCRIPTIONS = 22;
    int GLOBAL_ITEM_SUPPORT = 23;
    int GLOBAL_ITEM_WARRANTY = 24;
    //endregion

    String HOCKEYAPP_ID = "HOCKEYAPP_ID";
    /**
     * A .properties file name, the format java.util.Properties reads.
     */
    String HOCKEY_APP_PROPERTIES_FILE = "hockeyapp.properties";
    /**
     * "HOUSE" differs from SB_HOME's "house" in case.
     */
    String HOME = "HOUSE";

    //region Home Screen Items
    int HOME_SCREENITEM_ADVANCED_INSPECTION = 19;
    /**
     * Values repeat across names: FORM and KNOWLEDGE are both 1; PARTS, PARTSCATALOG and
     * PARTS_ORDER are all 2. These names therefore cannot all be labels of one switch.
     */
    int HOME_SCREENITEM_AGCO_SUPPORT = 4;
    int HOME_SCREENITEM_ASSEMBLY_INSTRUCTIONS = 5;
    int HOME_SCREENITEM_CALENDAR = 20;
    int HOME_SCREENITEM_COMPAIGN = 22;
    int HOME_SCREENITEM_DOWNLOADS = 16;
    int HOME_SCREENITEM_ENHACED_SCHEMATICS = 15;
    int HOME_SCREENITEM_ENHANCED_SCHEMATICS = 6;
    int HOME_SCREENITEM_FAULTCODES = 7;
    int HOME_SCREENITEM_FORM = 1;
    int HOME_SCREENITEM_INSPECTION = 16;
    int HOME_SCREENITEM_IOT = 11;
    int HOME_SCREENITEM_KNOWLEDGE = 1;
    int HOME_SCREENITEM_KNOWLEDGE_CENTER = 9;
    int HOME_SCREENITEM_LIVE_SUPPORT = 19;
    int HOME_SCREENITEM_LIVE_SUPPORT_AGCO = 18;
    int HOME_SCREENITEM_LOCATOR = 3;
    int HOME_SCREENITEM_MACHINE_HISTORY = 8;
    int HOME_SCREENITEM_MAINTENANCE_INSPECTION = 9;
    int HOME_SCREENITEM_MARKETING = 7;
    int HOME_SCREENITEM_MYPRODUCTS = 10;
    int HOME_SCREENITEM_OPERATOR_MANUAL = 10;
    int HOME_SCREENITEM_OPTIMIZATION = 11;
    int HOME_SCREENITEM_PARTS = 2;
    int HOME_SCREENITEM_PARTSCATALOG = 2;
    int HOME_SCREENITEM_PARTS_CATALOG = 13;
    int HOME_SCREENITEM_PARTS_ORDER = 2;
    int HOME_SCREENITEM_PARTS_SUPPORT = 14;
    int HOME_SCREENITEM_PDI = 3;
    int HOME_SCREENITEM_PRODUCT360 = 23;
    int HOME_SCREENITEM_PRODUCTS = 24;
    int HOME_SCREENITEM_REGISTRATION = 0;
    int HOME_SCREENITEM_RETURNS = 21;
    int HOME_SCREENITEM_SALES = 8;
    int HOME_SCREENITEM_SERVICE = 5;
    int HOME_SCREENITEM_SERVICEBULLETINS = 12;
    int HOME_SCREENITEM_SERVICE_ORDER = 17;
    int HOME_SCREENITEM_SERVICE_PLAN = 12;
    int HOME_SCREENITEM_SERVICE_QUOOTE = 18;
    int HOME_SCREENITEM_SUPPORT = 4;
    int HOME_SCREENITEM_TECH_PREP = 13;
    int HOME_SCREENITEM_WARRANTY = 6;
    int HOME_SCREENITEM_WORKSHOP_MANUALS = 14;
    //endregion

    String ID = "id";
    /**
     * Upper-case flag keys whose values repeat their names, mixed with camelCase ones
     * ("isFavourite", "isScanned"), so each must be used exactly as written.
     */
    String ISKNOWLEDGECENTERHINTSHOWN = "ISKNOWLEDGECENTERHINTSHOWN";
    String ISPARTS = "ISPARTS";
    String IS_AOR_DEFAULT_USER = "IS_AOR_DEFAULT_USER";
    String IS_COMPLETE_META = "IS_COMPLETE_META";
    String IS_COMPLIANCE_DIALOG_SHOWN = "IS_COMPLIANCE_DIALOG_SHOWN";
    /**
     * A compile-time boolean like the other flags; a new value takes effect only in classes
     * rebuilt after the change.
     */
    boolean IS_EMAIL_VALID_CHECK = false;
    String IS_FAVORITE_REQUIRED = "IS_FAVORITE_REQUIRED";
    String IS_FAVOURITE = "isFavourite";
    String IS_FROM_KC_PRDT_SRL_LOOKUP = "IS_FROM_KC_PRDT_SRL_LOOKUP";
    String IS_FROM_OTHER_SB_TO_MH = "FROM_OTHER_SB";
    String IS_IMPORT_LOOKUP = "isImportLookup";
    String IS_IN_EDIT_MODE = "IS_IN_EDIT_MODE";
    String IS_IN_NEW_MODE = "IS_IN_NEW_MODE";
    String IS_IT_FROM_PRODUCT_360 = "IS_IT_FROM_PRODUCT_360";
    String IS_IT_FROM_RELEASE_NOTES = "IS_IT_FROM_RELEASE_NOTES";
    String IS_IT_FROM_WEB_VIEW_ACTIVITY = "IS_IT_FROM_WEB_VIEW_ACTIVITY";
    String IS_LIKED = "IS_LIKED";
    String IS_MOBILE_ENABLED = "isMobileEnabled";
    String IS_NEW = "IS_NEW";
    String IS_QUICK_SEARCH = "IS_QUICK_SEARCH";
    String IS_SCANNED = "isScanned";
    String IS_UPLOADING_FILE = "IS_UPLOADING_FILE";
    String KC_PRODUCTFILTERDATA = "PRODUCTFILTERDATA";
    String KC_PRODUCTSERIALNUMBER = "kc_productserialNumber";
    String KEY_BRANDING_ICONS = "icons";
    String KEY_META_JSON = "meta-json";

    //region Labels
    String LABEL_ADDITIONALINFO = "additionalInfo";
    /**
     * Label keys in several styles (camelCase, snake_case, upper-case); lookups match the exact
     * value only.
     */
    String LABEL_ADDITIONAL_ATTRIBUTES = "additionalAttributes";
    String LABEL_ALL_CATALOG = "allCatalog";
    /**
     * Dotted image suffixes (".bmp", ".gif", ".jpeg", ".png") suit endsWith on a whole file name,
     * while the LABEL_FILE_EXTENSION_* values have no dot and suit the text after the last dot.
     */
    String LABEL_BMP_FORMAT = ".bmp";
    String LABEL_BNRAND_NAME = "brandName";
    String LABEL_CHANGED_SERIAL_NUMBER_ATTRIBUTE = "changed_serial_search_attribute";
    String LABEL_CLIENT_META = "client_meta";
    String LABEL_CONTACT_DEPARTMENT = "cnt_Department";
    String LABEL_CONTAINS = "CONTAINS";
    String LABEL_COUNT = "count";
    String LABEL_COUNTRY_CODE = "countryCode";
    String LABEL_CREATED_DATE = "createdDate";
    String LABEL_CREATE_LIST = "criteriaList";
    String LABEL_CRITERIA_CONDITION = "criteriaCondition";
    String LABEL_DISPLAY_REFERENCE = "displayReference";
    String LABEL_DISPLAY_TYPE = "displayType";
    String LABEL_DOCUMENT_TYPES = "documentTypes";
    String LABEL_ENTITY_NAME_IN_CAPS = "ENTITY_NAME";
    String LABEL_ENTITY_TYPE = "entityType";
    String LABEL_ENTRY_ITEM_CODE = "entry_ItemCode";
    String LABEL_EQ = "EQ";
    String LABEL_FILE_EXTENSION_BMP = "bmp";
    String LABEL_FILE_EXTENSION_CORRUPT = "corrupt";
    String LABEL_FILE_EXTENSION_CSS = "css";
    String LABEL_FILE_EXTENSION_DOC = "doc";
    String LABEL_FILE_EXTENSION_DOCX = "docx";
    String LABEL_FILE_EXTENSION_GEN = "other";
    String LABEL_FILE_EXTENSION_GIF = "gif";
    String LABEL_FILE_EXTENSION_JPEG = "jpeg";
    String LABEL_FILE_EXTENSION_JPG = "jpg";
    String LABEL_FILE_EXTENSION_LOG = "log";
    String LABEL_FILE_EXTENSION_PDF = "pdf";
    String LABEL_FILE_EXTENSION_PNG = "png";
    String LABEL_FILE_EXTENSION_PPT = "ppt";
    String LABEL_FILE_EXTENSION_PPTM = "pptm";
    String LABEL_FILE_EXTENSION_PPTX = "pptx";
    String LABEL_FILE_EXTENSION_SVG = "svg";
    String LABEL_FILE_EXTENSION_TXT = "txt";
    String LABEL_FILE_EXTENSION_XLS = "xls";
    String LABEL_FILE_EXTENSION_XLSX = "xlsx";
    String LABEL_FILE_EXTENSION_XML = "xml";
    String LABEL_FT = "FT";
    String LABEL_GIF_FORMAT = ".gif";
    String LABEL_GLOBAL_SEARCH = "global_search";
    String LABEL_HIDDEN = "hidden";
    /**
     * The 26 lower-case ASCII letters. A string of n characters drawn from it has 26^n
     * possibilities; 6 letters give 308,915,776.
     */
    String LABEL_IMG_FILE_NAME_RANDOM_STRING = "abcdefghijklmnopqrstuvwxyz";
    String LABEL_IMG_PICKER_MSG = "Select or take a new File";
    String LABEL_IS_ACTIVE = "isActive";
    String LABEL_IS_REQUIRED = "isRequired";
    String LABEL_IS_REQUIRED_FOR_UPDATE = "isRequiredForUpdate";
    String LABEL_ITEM_ID = "item_id";
    String LABEL_ITEM_STRUCTURE_CODE = "item_structureCode";
    String LABEL_JPEG_FORMAT = ".jpeg";
    String LABEL_KO = "KO";
    String LABEL_LANGUAGECODE = "languageCode";
    String LABEL_LINK_BRAND = "link_Brand";
    String LABEL_LINK_CATEGORY = "link_Category";
    String LABEL_LINK_MODEL = "link_Model";
    String LABEL_LOCAE = "locale";
    String LABEL_LOOKUP_HAS_SUB_SECTION_OPTION = "hasSubSectionOption";
    String LABEL_LOOKUP_SEARCH = "lookup_search";
    String LABEL_MAIN_AREA_STRINGS = "mainArea_strings";
    String LABEL_MASTERID = "masterId";
    String LABEL_MASTER_BE_CODE = "master_BeCode";
    String LABEL_MASTER_BE_TYPE_CODE = "master_BeTypeCode";
    /**
     * LABEL_MASTER_BOM_BRAND and LABEL_MASTER_BOM_MODEL hold the same "link_Brand" and
     * "link_Model" as LABEL_LINK_BRAND and LABEL_LINK_MODEL.
     */
    String LABEL_MASTER_BOM_BRAND = "link_Brand";
    String LABEL_MASTER_BOM_CODE = "master_BomCode";
    String LABEL_MASTER_BOM_MODEL = "link_Model";
    String LABEL_MASTER_CONTACT_TYPE = "master_ContactType";
    String LABEL_MASTER_CUSTOMER_ID = "master_CustomerId";
    String LABEL_MASTER_DEPARTMENT = "master_Department";
    String LABEL_MASTER_DESCRIPTION = "master_Description";
    String LABEL_MASTER_EMAIL = "master_Email";
    String LABEL_MASTER_ENTITY_ID = "master_EntityId";
    String LABEL_MASTER_ENTITY_STATUS = "master_EntityStatus";
    String LABEL_MASTER_ITEM_NAME = "master_ItemName";
    String LABEL_MASTER_MODEL = "master_Model";
    String LABEL_MASTER_PHONE = "master_Phone";
    String LABEL_MASTER_PHONE_EXT = "master_PhoneExt";
    String LABEL_MASTER_PREFFERED_CONTACT_METHOD = "master_PrefferedContactMethod";
    String LABEL_MASTER_PROD_SERIAL_ID = "master_ProductSerialId";
    String LABEL_MASTER_STATUS = "master_Status";
    String LABEL_MASTER_STATUS_CODE_NAME = "master_StatusCodeName";
    String LABEL_MASTER_SUB_TYPE_NAME = "master_SubTypeName";
    String LABEL_NOTIFICATIONIDS = "notificationIds";
    /**
     * The four-letter text "null", not a Java null reference. It matches values produced by
     * stringifying null: String.valueOf((Object) null) and "" + null both give "null".
     */
    String LABEL_NULL = "null";
    String LABEL_PARTS_ORDER_ENTITY = "porder";
    String LABEL_PART_CODE = "part_code";
    String LABEL_PART_DESC = "partsDescription";
    String LABEL_PART_NAME = "part_name";
    String LABEL_PART_NMMBER = "partNumber";
    String LABEL_PICTURE = "img_";
    /**
     * Ends with ": ", so appended field names follow after the space: this text + "Model" gives
     * "Please fill mandatory fields: Model".
     */
    String LABEL_PLEASE_FILL_MANDATORY_FIELDS = "Please fill mandatory fields: ";
    String LABEL_PNG_FORMAT = ".png";
    String LABEL_PRICE_CURRENCY_CODE = "price_CurrencyCode";
    String LABEL_PRODUCT_BRAND = "Brand";
    String LABEL_PRODUCT_MODEL = "Model";
    String LABEL_PRODUCT_REGISTRATION_WQ = "WQProductRegistration";
    String LABEL_PRODUCT_SERIAL = "Product Serial";
    String LABEL_PROD_DESCRIPTION = "intl_Description";
    String LABEL_PURCHASE_DATE = "Purchase Date";
    String LABEL_PURCHASE_LOCATION_TYPE = "Purchase Location Type";
    String LABEL_PURCHASE_LOC_TYPE_CATLG_NAME = "PurchaseLocationType";
    String LABEL_RANGE = "RANGE";
    String LABEL_REGISTRATION_FORM = "registration_form";
    String LABEL_REG_COVERAGE_TYPE = "REGISTRATION_COVERAGE_TYPE";
    String LABEL_REG_CUSTOMER_BEREF = "rel_BeReference";
    String LABEL_REG_CUSTOMER_BE_CODE = "rel_BeCode";
    String LABEL_REG_CUSTOMER_BE_TYPECODE = "rel_BeTypeCode";
    String LABEL_REG_CUSTOMER_MASTER_BEREF = "master_BusinessEntityReference";
    String LABEL_REG_CUSTOMER_MSTR_PRNT_BE_CODE = "master_ParentBECode";
    String LABEL_REG_CUSTOMER_MSTR_PRNT_BE_TYPECODE = "master_ParentBETypeCode";
    String LABEL_REG_MASTER_ACTIVE = "master_IsActive";
    String LABEL_REG_RELATED_BUNDLE = "regRelBundle";
    String LABEL_SALES_FORCE_DISTRIBUTOR = "SalesForce-Distributor";
    String LABEL_SERIAL_SEARCH_CRITERIA = "master_ProductSerialNumber";
    String LABEL_SERIAL_SEARCH__PARENT_CRITERIA = "master_ParentSerialNumber";
    String LABEL_SERVICE_BOMID = "serviceBOMID";
    String LABEL_SERVICE_BULLETIN_ID = "serviceBulletinID";
    String LABEL_SERVICE_PLAN_WQ = "WQServicePlan";
    String LABEL_SORT_ATTRIBUTES = "sortAttributes";
    String LABEL_SUB_AREA_STRINGS = "subArea_strings";
    String LABEL_SVG = "SVG";
    String LABEL_TENANT_CODE = "tenantCode";
    String LABEL_TENANT_ID = "tenantId";
    String LABEL_TYPE = "type";
    String LABEL_VIDEO = "VIDEO";
    String LABEL_VIDEO_EXTENSION_3G2 = "3g2";
    String LABEL_VIDEO_EXTENSION_3GP = "3gp";
    /**
     * Upper-case "FLV", unlike the other lower-case extensions, so an exact comparison with "flv"
     * fails; equalsIgnoreCase matches both.
     */
    String LABEL_VIDEO_EXTENSION_FLV = "FLV";
    String LABEL_VIDEO_EXTENSION_MOV = "mov";
    String LABEL_VIDEO_EXTENSION_VOB = "vob";
    String LABEL_VIDEO_TYPE = "video/*";
    String LABEL_WARRANTY_CLAIMS_ENTITY = "Claim";
    String LABEL_WARRANTY_CLAIMS_WQ = "ClaimWQ";
    //endregion

    String LOOKUP_PRODUCTCATEGORY = "ProductCategory";
    /**
     * "ProductCatalog" is also REG_ENITITY_NAME_PRODUCT_CATALOG.
     */
    String LOOKUP_PRODUCT_CATALOG = "ProductCatalog";
    int LOOK_UP_PAGE_SIZE = 20;
    String MASTER_TOTALAMT_ADJUSTED_LABORHRS = "master_TotalAmt_AdjustedLaborHrs";
    String MENU_OPTION_ATTD_RPRT = "ATTD_RPRT";
    String MENU_OPTION_CLK_IN = "CLK_IN";
    String MENU_OPTION_CLK_OUT = "CLK_OUT";
    String MENU_OPTION_CRT_PO = "CRT_PO";
    String MENU_OPTION_NEED_INFO = "NEED_INFO";
    /**
     * A count of days. Converted to milliseconds in int arithmetic, 30 * 24 * 60 * 60 * 1000 =
     * 2,592,000,000 exceeds 2,147,483,647 and wraps to −1,702,967,296, so that conversion needs
     * long arithmetic.
     */
    int NO_OF_DAYS_FOR_COOKIE_EXPIRY = 30;
    String OFFLINE_PART_SPRT = "sb_parts_support";
    String OFFLINE_PRDT_SPRT = "sb_product_support";
    String OFFLINE_SUPPORT = "sb_support";
    String OPEN = "Open";
    int PADDING_SIZE = 5;
    String PART_COMPONENTCODE_SERACH_ENTITYNAME = "ComponentCodeLookup";
    String PART_SUBSTITITE_FROM_CTXMENU = "PART_SUBSTITITE_FROM_CTXMENU";
    String POSITION = "POSITION";
    String PRODUCT_CATEGORY = "category";
    String PRODUCT_CATEGORY_VALUE = "master_Code";
    /**
     * Starts with a space. After trim() it becomes "Product Purchase Location", and without trim
     * it equals no other label here.
     */
    String PRODUCT_PURCHASE_LOCATION = " Product Purchase Location";
    String PROD_REG_OBJ = "PROD_REG_OBJ";
    String REC_STATUS_CODE = "recordStatusCode";
    int REGISTRATION_TAB_INBOX_INDEX = 1;
    String REGISTRATION_TAB_KEY = "tabIndex";
    int REGISTRATION_TAB_NEW_INDEX = 2;
    int REGISTRATION_TAB_SEARCH_INDEX = 3;
    String REMOVE = "remove";
    String RESOLVED_SMALL = "resolved";

    //region SmartBlox
    String SB_ADVANCED_INSPECTION = "sb_advanced_inspection";
    /**
     * SmartBlox names are mostly lower-case sb_ codes; SB_REGISTRATION_NAME ("REGISTRATION") and
     * the SB_TITLE_* display titles use other styles.
     */
    String SB_ASSEMBLY_INSTRUCTIONS = "sb_assembly_instructions";
    String SB_CHANGE_PASSWORD = "change_password";
    String SB_GUIDED_SOLUTIONS = "sb_guided_solutions";
    String SB_IMG_FONT = "sb_img_font";
    String SB_KC_ENTITY_NAME = "Knowledge";
    /**
     * "Knowledge_offline" starts with "Knowledge", so a prefix test on KNOWLEDGE matches it as
     * well.
     */
    String SB_KC_OFFLINE_ENTITY_NAME = "Knowledge_offline";
    String SB_KNOWLEDGE_CENTER = "sb_knowledge_center";
    String SB_REGISTRATION_NAME = "REGISTRATION";
    String SB_SERVICE_BULLETINS = "sb_servicebulletins";
    String SB_SUPPORT = "sb_support";
    String SB_TITLE_KNOWLEDGE_CENTER = "Knowledge Center";
    String SB_TITLE_KNOWLEDGE_OBJECT = "Knowledge objects";
    String SB_TITLE_PDI = "PDI";
    String SB_TYPE_KNOWLEDGE_CENTER = "KO";
    String SB_WORKSHOP_MANUALS = "sb_workshopmanuals";
    //endregion

    String SCHEMATICS_FOLDER_NAME_IN_SVG_URL = "&folder=knowledge";
    /**
     * Begins with "&", so it is appended to an address that already has a query: "x?id=1" + this
     * gives "x?id=1&folder=knowledge".
     */
    String SEARCH_KEYWORD = "SEARCH_KEYWORD";
    String SEARCH_REQUEST = "search_request";
    String SEARCH_RESULTS_TYPE = "go_to_results";
    String SP_ENITITY_NAME_SERVICE_PLAN = "ServicePlan";
    String SP_LABEL_MASTER_STATUS_CODE = "master_Status";

    //region Statuses
    String STATUS_AUTHORIZED = "Authorized";
    /**
     * Capitalised status names paired with lower-case twins. "Replaced" is held under the REPLACE
     * names, and STATUS_RESPOND repeats "Review-NeedInfo".
     */
    String STATUS_EXPIRED = "Expired";
    String STATUS_NEED_INFO = "NeedInfo";
    String STATUS_NEED_INFO_SMALL = "needinfo";
    String STATUS_NEW = "New";
    String STATUS_OPEN_SMALL = "open";
    String STATUS_REOPEN = "ReOpen";
    String STATUS_REOPEN_SMALL = "reopen";
    String STATUS_REPLACE = "Replaced";
    String STATUS_REPLACE_SMALL = "replaced";
    String STATUS_REQUEST_INFO_RECEIVED = "Request-Info Received";
    String STATUS_RESPOND = "Review-NeedInfo";
    String STATUS_REVIEW = "Review";
    String STATUS_REVIEW_INFO_RECEIVED = "Review-Info-Received";
    String STATUS_UNALLOCATED = "Unallocated";
    //endregion

    String SUPPORT_ACTION_PERFORMED_COPIED = "copied";
    String SUPPORT_ACTION_PERFORMED_SAVED = "saved";
    String SUPPORT_ACTION_PERFORMED_SUBMITTED = "submitted";
    String SUPPORT_ACTION_PERFORMED_VIEWED = "viewed";
    String SUPPORT_DB = "support.db";
    /**
     * Five statuses joined by commas with no spaces: split(",") yields "Pending", "NeedInfo",
     * "Resolved", "Closed" and "Resolved-WDF". The hyphen stays inside the last entry.
     */
    String SUPPORT_ENTITY_STATUSES = "Pending,NeedInfo,Resolved,Closed,Resolved-WDF";
    /**
     * "tech_" prefixed field keys for start date, end date and user id.
     */
    String TECH_END_DATE = "tech_EndDate";
    String TECH_HOME_ENTITY_DEF_NAME = "ServiceCalendarHome";
    String TECH_START_DATE = "tech_StartDate";
    String TECH_USER_ID = "tech_UserId";
    String TRIMBLEPRODUCTSERIALSERVICELOCATOR = "TrimbleProductSerialServiceLocator";
    String TYPE_CODE = "typeCode";
    String TYPE_OF_ATTACHMENT = "typeOfAttachment";
    String USER_DEFAULT_BRAND = "USER_DEFAULT_BRAND";
    /**
     * Lower-case snake-case keys sharing the "with_out_login" stem; WITH_OUT_LOGIN_USER is a
     * prefix of the other two.
     */
    String WITH_OUT_LOGIN_ENTITY_DEF_URL = "with_out_login_entity_url";
    String WITH_OUT_LOGIN_SERVICE_URL = "with_out_login_service_url";
    String WITH_OUT_LOGIN_USER = "with_out_login";

}
