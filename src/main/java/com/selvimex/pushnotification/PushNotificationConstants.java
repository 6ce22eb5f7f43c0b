/*
 * Shared string and number constants for the push notification module. They cover the properties
 * file and the keys for the register and de-register service URLs, the local database name, SQL
 * fragments for the unread-notification table, intent, bundle and preference keys, and JSON field
 * names in a notification payload. Page sizes, tab names and source tags are also here.
 * PushNotificationHandler, ServerDeRegistration and ServerDeRegistrationManager implement this
 * interface so they can use the names without qualifying them.
 */
package com.selvimex.pushnotification;

public interface PushNotificationConstants {

    /**
     * Name passed to ServiceManager.loadPropertiesFile. The two keys below are looked up in the
     * loaded properties to get service URLs.
     */
    String PUSH_NOTIFICATION_SERVICE_PROPERTIES_NAME = "push_notification_services";
    String PUSH_NOTIFICATION_SERVICE_DEVICE_REGISTER_KEY = "PUSH_NOTIFICATION_DEVICE_REGISTER";
    String PUSH_NOTIFICATION_SERVICE_DEVICE_DE_REGISTER_KEY = "PUSH_NOTIFICATION_DEVICE_DE_REGISTER";

    String PUSH_NOTIFICATION_DATABASE_NAME = "push_notifications.db";
    /**
     * SimpleDateFormat-style pattern, year first, with a 24-hour clock.
     */
    String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    String TABLE_UN_READ_NOTIFICATIONS = "UnReadNotifications";
    String COLUMN_SAVED_TIME = "updatedTime";
    /**
     * Column type clause that makes SQLite fill in the current timestamp when an insert gives no
     * value.
     */
    String DEFAULT_DATETIME = " DATETIME DEFAULT CURRENT_TIMESTAMP";
    /**
     * SQL fragments carry their own leading or trailing spaces so they can be joined directly. For
     * example, SELECT_FROM + TABLE_UN_READ_NOTIFICATIONS + ORDER_BY + COLUMN_SAVED_TIME +
     * DESCENDING gives "Select * from UnReadNotifications order by updatedTime desc".
     */
    String CREATE_TABLE = "create table ";
    String SELECT_FROM = "Select * from ";
    String DROP_TABLE = "DROP TABLE IF EXISTS ";
    String WHERE = " where ";
    String ORDER_BY = " order by ";
    String AND = " and ";
    String DESCENDING = " desc";
    String TEXT = " text, ";

    String NOTIFICATION_JSON="notification_json";
    String HANDLE_FOREGROUND_MODE="HANDLE_FOREGROUND_MODE";
    String INTENT_APP_FOREGROUND_KEY="FOREGROUND_KEY";
    String FOREGROUND="FOREGROUND";

    String SUPPORT_VIEW_BUNDLE = "supViewBundle";
    /**
     * Key of the intent bundle extra that the product information fragments pass on when they
     * navigate.
     */
    String REG_VIEW_BUNDLE = "regViewBundle";
    String IS_FROM_PUSH = "IS_FROM_PUSH";

    int NOTIFICATION_REQUEST_CODE = 1234;
    //SharedPrefs
    String PUSH_NOTIFICATION_PREF = "push_notification";

    String NOTIFICATION_ID = "NOTIFICATION_ID";
    String NOTIFICATION_DATA = "NOTIFICATION_DATA";
    String NOTIFICATION_LIST = "NOTIFICATION_LIST";
    String NOTIFICATION_SHARED = "NOTIFICATION_SHARED";
    //Receiver Names
    String REMOVE_NOTIFICATION_RECEIVER = "REMOVE_NOTIFICATION";

    //WebService
    String REQUEST_METHOD_POST = "POST";
    /**
     * Bundle key under which ServerDeRegistration stores the JSON body that
     * ServerDeRegistrationManager reads back.
     */
    String POST_DATA = "POST_DATA";
    String INTENT_EXTRA_JSON = "JSON_PUSH_EXTRA";

    /**
     * Keys read from an Urban Airship push payload.
     */
    String UA_ALERT_KEY = "com.urbanairship.push.ALERT";
    String UA_SENT_NOTIFICATION_JSON = "notification";

    /**
     * Field names inside a notification's JSON payload.
     */
    String NOTIFICATION_MODEL = "model";
    String NOTIFICATION_ALERT = "alert";
    String NOTIFICATION_CATEGORY = "category";
    String NOTIFICATION_USERID = "_id";
    String NOTIFICATION_ENTITY_TYPE = "entityType";
    String NOTIFICATION_ENTITY_ID = "entityId";
    String NOTIFICATION_ENTITY_STATUS = "entityStatus";
    String NOTIFICATION_SERIAL_NUMBER = "serialNumber";
    String NOTIFICATION_ATTACHMENTS_COUNT = "attachmentsCount";
    String NOTIFICATION_COMMENTS = "comments";

    /**
     * Page sizes for fetching notifications in batches of 10 or 20.
     */
    int NOTIFICATIONS_COUNT_PER_PAGE = 10;
    int NOTIFICATIONS_COUNT_PER_PAGE_20 = 20;

    String TAB_INBOX = "INBOX";
    String TAB_OVERVIEW = "OVERVIEW";

    String NOTIFICATION_SUPPORT_REQ_SB = "supportrequest";
    String NOTIFICATION_SUPPORT_PROD_SB = "productsupport";
    String NOTIFICATION_SUPPORT_PARTS_SB = "partssupport";

    String NOTIFICATION_INSPECTION_SB = "inspection";
    String NOTIFICATION_REG_SB = "productregistration";
    String NOTIFICATION_CLAIM_SB = "claim";
    String NOTIFICATION_SORDER_SB = "serviceorder";
    String NOTIFICATION_ORDER_SB = "order";
    String NOTIFICATION_PORDER_SB = "partsorder";
    String NOTIFICATION_SQUOTE_SB = "servicequote";

    String SUPPORT_SB_SRC="sb_support";
    String REG_SB_SRC="sb_registration";
    String PARTS_SUPPORT_SB_SRC="sb_parts_support";

    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String CLOUD_TO_DEVICE_RECEIVER = "com.google.android.c2dm.intent.RECEIVE";


    String NOTIFICATIONS_RETRIEVE_URL = "NOTIFICATIONS_RETRIEVE_URL";
    String NOTIFICATIONS_COUNT_URL = "NOTIFICATIONS_COUNT_URL";
    String NOTIFICATIONS_READ_UNREAD_URL = "NOTIFICATIONS_READ_UNREAD_URL";
    String NOTIFICATIONS_DELETE_URL = "NOTIFICATIONS_DELETE_URL";
}
