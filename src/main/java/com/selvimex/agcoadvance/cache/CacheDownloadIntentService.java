/*
 * Runs queued cache-download requests one at a time on the IntentService worker thread. Each
 * started intent names a download type in its extras. onHandleIntent sends it to one method, which
 * calls a server endpoint through ServiceManager or the localization manager, parses the reply
 * into a MizeResponse, and stores the items in shared preferences, the shared localization
 * DataSource or in-memory singletons. onStartCommand raises waitingQueueCount and totalQueueCount
 * for each start, and most finished paths lower the waiting count before reporting to the caller's
 * ResultReceiver: code 1234 when a request begins and 4321 when it ends. Many save steps use
 * LoadingAppDataActivity.getInstance() as their context, so that instance must exist while
 * downloads run.
 */
package com.selvimex.agcoadvance.cache;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.appproperties.AppPropertiesHolder;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.LocaleLabel;
import com.selvimex.domain.user.DateFormat;
import com.selvimex.localizationapi.MZLocalizationManager;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheDownloadIntentService extends IntentService {
    /**
     * Started intents not yet reported finished. It is raised on the main thread in onStartCommand
     * and lowered on the worker thread, which is why every change happens under the instance lock.
     */
    private int waitingQueueCount = 0;
    /**
     * Counts every start handled by this service instance and is never lowered here. It is
     * reported beside the waiting count so the caller can compute progress, for example 1 waiting
     * of 3 total.
     */
    private int totalQueueCount = 0;
    /**
     * Holds the name from the latest intent that carried a non-null REQUEST_NAME. An intent
     * without one is reported under the previous request's name.
     */
    private String requestName;
    /**
     * Replaced for each intent. When the intent has no listener, the field becomes null and that
     * request sends no reports and lowers no count.
     */
    ResultReceiver intentServiceListener = null;
    /**
     * When true, sendUpdate and sendResult also post a progress notification through
     * showInStatusBar.
     */
    private boolean showInStatusBar = false;
    /**
     * Both notification objects are rebuilt on every showInStatusBar call, so the fields only hold
     * the most recent ones.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;

    public CacheDownloadIntentService() {
        // IntentService uses this name for its worker thread.
        super(CacheDownloadIntentService.class.getName());
    }

    /**
     * Runs on the main thread for each startService call, before the intent is queued. The
     * counters therefore include requests that are still waiting. For example, three quick starts
     * give waiting 3 and total 3, and after the first finishes the waiting count is 2.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            waitingQueueCount++;
            totalQueueCount++;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handles one queued intent at a time. Every path that reports a result lowers
     * waitingQueueCount exactly once before calling sendResult. Null extras, a null or unknown
     * type, or missing label or catalog inputs send nothing and leave the count unchanged.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // The locale, label and catalog paths all write through this shared DataSource, so it is
        // created and opened the first time any request runs.
        if (LocalizationHelper.getInstance().datasource == null) {
            LocalizationHelper.getInstance().datasource = new DataSource(getApplicationContext());
            LocalizationHelper.getInstance().datasource.open();
        }

        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                if (extras.containsKey("REQUEST_NAME") && extras.getString("REQUEST_NAME") != null) {
                    requestName = extras.getString("REQUEST_NAME", "");
                }
                intentServiceListener = extras.getParcelable("intent_service_listener");
                // The start notice goes out before any network work, so its waiting count still
                // includes this request.
                sendUpdate(intentServiceListener, requestName);
                String downlodtypeKey = extras.getString("DOWNLOAD_TYPE_NAME");
                // When offline, the request is not attempted. It is reported finished with a null
                // result, but only if a listener was supplied.
                if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                    if (downlodtypeKey != null) {
                        switch (downlodtypeKey) {
                            case "BUNDLE_KEY_CLIENT_META":
                                downloadClientMeta();
                                break;
                            case "KEY_DATE_FORMAT":
                                downloadDateFormatsAndSave();
                                break;
                            case "KEY_LABELS_OR_MESSAGES":
                                // Label downloads need both the label type and the request body.
                                // If either is missing, the case breaks without calling the
                                // download and sends no result.
                                String keyLabelType = extras.getString("KEY_LABEL_TYPE");
                                String postRequestString = extras.getString("postString");
                                if (keyLabelType != null && postRequestString != null) {
                                    downloadAndSaveLabels(keyLabelType, postRequestString);
                                }
                                break;
                            case "KEY_APP_PROPERTIES":
                                downloadAppPropertiesAndSave();
                                break;
                            case "KEY_LOCALE":
                                // When the extras carry no user id, the current session's id is
                                // used instead. A null session would throw here and be reported
                                // through the catch below.
                                String userIdForInfo = extras.getString("KEY_USER_ID", null);
                                if (userIdForInfo == null) {
                                    userIdForInfo = CommonUtilities.getInstance().getUserSessionInfo(CacheDownloadIntentService.this).getId();
                                }
                                downloadAndSaveLocale(userIdForInfo);
                                break;
                            case "BUNDLE_KEY_USER_DATA":
                                downloadAndSaveUserData();
                                break;
                            case "BUNDLE_KEY_BRANDS":
                                downloadBrands();
                                break;
                            case "BUNDLE_KEY_DEAER_CODES":
                                downloadDealerCodes();
                                break;
                            case "BUNDLE_KEY_COMPLAINT_CODES":
                                downloadComplaintCatalogVales();
                                break;
                            case "BUNDLE_KEY_CAUSE_CODES":
                                downloadCauseCatalogVales();
                                break;
                            case "KEY_CATALOGS":
                                // The catalog request arrives as JSON and is turned into
                                // CatalogNamesArray. A Gson parse error is caught below and
                                // reported as a null result, while a null parse result sends
                                // nothing.
                                String catalogsJsonString = extras.getString("postString");
                                if (catalogsJsonString != null) {
                                    CatalogNamesArray catalogArray = new Gson().fromJson(catalogsJsonString, CatalogNamesArray.class);
                                    if (catalogArray != null) {
                                        downloadAndSaveCatalogs(catalogArray);
                                    }
                                }
                                break;
                        }
                    }
                } else {
                    if (intentServiceListener != null) {
                        synchronized (this) { waitingQueueCount--; }
                        sendResult(intentServiceListener, null);
                    }
                }
            } catch (Exception e) {
                // Catches failures in the dispatch itself, such as a bad catalog JSON. The
                // download methods catch their own exceptions and report through sendFailedResult.
                e.printStackTrace();
                if (intentServiceListener != null) {
                    synchronized (this) { waitingQueueCount--; }
                    sendResult(intentServiceListener, null);
                }
            }
        }
    }

    /**
     * Posts {"xrefList":[{"type":"Complaint"}]} to the xref endpoint. Only a SUCCESS status with
     * items stores anything, but the response is sent to the listener whatever its status. An
     * exception, such as a null network response at getData, goes to sendFailedResult instead.
     */
    private void downloadComplaintCatalogVales() {
        try {
            JSONObject postReqJsonObj = new JSONObject();
            JSONArray xRefListArray = new JSONArray();
            JSONObject xrefsIndvidualObject = new JSONObject();
            xrefsIndvidualObject.put("type", "Complaint");
            xRefListArray.put(xrefsIndvidualObject);
            postReqJsonObj.put("xrefList", xRefListArray);

            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/entityXRef/retrievexrefs", "POST", null, postReqJsonObj.toString());
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            // Each part is checked for null before the next is read, so a reply without meta or
            // status simply skips the save.
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                    && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                Gson gson = new Gson();
                // The items are turned back into JSON text so they can be stored as a single
                // preference string.
                String strItems = gson.toJson(mizeResponse.getItems());
                handleComplaintCatalogSuccess(strItems);
            }
            System.out.println("###appdata:Dealer codes downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    /**
     * Stores the complaint xrefs under BUNDLE_KEY_COMPLAINT_CODES. Any exception from saving is
     * printed and swallowed, so it never changes the result already being reported.
     */
    private void handleComplaintCatalogSuccess(String strItems) {
        try {
            if (strItems != null) {
                CommonUtilities.getInstance().savePreference(LoadingAppDataActivity.getInstance(), "BUNDLE_KEY_COMPLAINT_CODES", strItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the complaint download, with type "Cause" in the body and BUNDLE_KEY_CAUSE_CODES
     * as the storage key.
     */
    private void downloadCauseCatalogVales() {
        try {
            JSONObject postReqJsonObj = new JSONObject();
            JSONArray xRefListArray = new JSONArray();
            JSONObject xrefsIndvidualObject = new JSONObject();
            xrefsIndvidualObject.put("type", "Cause");
            xRefListArray.put(xrefsIndvidualObject);

            postReqJsonObj.put("xrefList", xRefListArray);

            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/entityXRef/retrievexrefs", "POST", null, postReqJsonObj.toString());
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                    && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                Gson gson = new Gson();
                String strItems = gson.toJson(mizeResponse.getItems());
                handleCauseCatalogSuccess(strItems);

            }
            System.out.println("###appdata:Dealer codes downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    private void handleCauseCatalogSuccess(String strItems) {
        try {
            if (strItems != null) {
                CommonUtilities.getInstance().savePreference(LoadingAppDataActivity.getInstance(), "BUNDLE_KEY_CAUSE_CODES", strItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the child business entities of the session user's company. When there is no session
     * info, no request is made and no result is sent, so the caller's waiting count stays raised
     * for this request.
     */
    private void downloadDealerCodes() {
        try {
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(CacheDownloadIntentService.this);
            if (userSessionInfo != null) {
                BusinessEntity businessEntity = userSessionInfo.getCompany();
                Map<String, String> queryParams = null;
                // Query parameters are sent only when both company code and type code exist.
                // Otherwise the call goes out with null parameters, meaning no query at all.
                if (businessEntity != null && businessEntity.getTypeCode() != null && businessEntity.getCode() != null) {
                    queryParams = new HashMap<String, String>();
                    queryParams.put("code", businessEntity.getCode());
                    queryParams.put("typeCode", businessEntity.getTypeCode());
                }
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/retrieve/childBusinessEntity", "GET", queryParams, null);
                JSONParser<MizeResponse> jsonParser = new JSONParser<>();
                MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                        && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                    Gson gson = new Gson();
                    String strItems = gson.toJson(mizeResponse.getItems());
                    handleChildBESuccess(strItems);

                }
                System.out.println("###appdata:Dealer codes downloaded");
                if (intentServiceListener != null) {
                    synchronized (this) { waitingQueueCount--; }
                    sendResult(intentServiceListener, mizeResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    /**
     * Stores the child business entities under BUNDLE_KEY_DEAER_CODES. Save errors are swallowed.
     */
    private void handleChildBESuccess(String strItems) {
        try {
            if (strItems != null) {
                CommonUtilities.getInstance().savePreference(LoadingAppDataActivity.getInstance(), "BUNDLE_KEY_DEAER_CODES", strItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current user's brands without parameters. On SUCCESS with items it stores them
     * under BUNDLE_KEY_BRANDS, and it reports the response either way.
     */
    private void downloadBrands() {
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/brands/user", "GET", null, null);
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                    && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                Gson gson = new Gson();
                String strItems = gson.toJson(mizeResponse.getItems());
                handleBrandSuccess(strItems);

            }
            System.out.println("###appdata:Brands downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    private void handleBrandSuccess(String strItems) {
        try {
            if (strItems != null) {
                CommonUtilities.getInstance().savePreference(LoadingAppDataActivity.getInstance(), "BUNDLE_KEY_BRANDS", strItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadAndSaveUserData() {
        try {
            Map<String, String> queryParamsForCC = new HashMap<>();
            // Reads the user id from the loading activity's private USER_PREF store. A missing ID
            // is sent as an empty string rather than skipping the request.
            SharedPreferences sharedpreferences = LoadingAppDataActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
            String userObjectInJsonArray = sharedpreferences.getString("ID", "");
            queryParamsForCC.put("id", userObjectInJsonArray);

            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/user/cached", "GET", queryParamsForCC, null);
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                    && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                Gson gson = new Gson();
                String strItems = gson.toJson(mizeResponse.getItems());
                handleUserDataSuccess(strItems);

            }
            System.out.println("###appdata:User session info downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    /**
     * Uses only the first element of the items array as the session user. An empty array makes
     * getJSONObject(0) throw, which is swallowed, so nothing is saved while the download is still
     * reported with its response.
     */
    private void handleUserDataSuccess(String strItems) {
        try {
            String strUserObject = new JSONArray(strItems).getJSONObject(0).toString();
            Gson gson = new Gson();
            UserSessionInfo userSessionInfo = gson.fromJson(strUserObject, UserSessionInfo.class);
            CommonUtilities.getInstance().saveUserInfo(LoadingAppDataActivity.getInstance(), userSessionInfo);

            // Runs after saveUserInfo, so the cached session object is cleared only once the new
            // one has been stored.
            CommonUtilities.getInstance().userSessionInfo = null;
            // Copying into a HashSet drops duplicate privilege names before they are saved as
            // ROLESET.
            Set<String> roleListForPreference = new HashSet<>(CommonUtilities.getInstance().accessablePrivilegesList);
            AccessControlManager.getInstance().saveRolePreference(LoadingAppDataActivity.getInstance(), "ROLESET", roleListForPreference);

            CommonUtilities.getInstance().savePreference(LoadingAppDataActivity.getInstance(), "DEVICE_UUID", CommonUtilities.getDeviceUID(LoadingAppDataActivity.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the locale list and, on SUCCESS with items, stores its JSON in the DataSource under
     * the given user id. This relies on the DataSource that onHandleIntent opened.
     */
    private void downloadAndSaveLocale(String userIdForInfo) {
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/locale/retrieve",
                    "GET", null, null);
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            if (mizeResponse != null) {
                Gson gson = new Gson();
                if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                        && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                    String strItems = gson.toJson(mizeResponse.getItems());
                    LocalizationHelper.getInstance().datasource.setUserLocales(userIdForInfo, strItems);
                }
            }
            System.out.println("###appdata:locale downloaded downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    /**
     * The label type, trimmed and compared without case, chooses the endpoint: "labels" or
     * "messages". Any other value fetches nothing but still reports a null result. The report sits
     * outside the try, so a response obtained before an exception is still sent.
     */
    private void downloadAndSaveLabels(String labelType, String postString) {
        MizeResponse mizeResponse = null;
        try {
            MZLocalizationManager mzLocalizationManager = MZLocalizationManagerImpl.getMZLocalizationManager();
            if (labelType.trim().equalsIgnoreCase("labels")) {
                mizeResponse = mzLocalizationManager.getLocalizationLabels(postString);
                Gson gson = new Gson();
                if (mizeResponse != null) {
                    // If the meta has no status, equalsIgnoreCase throws. The catch above then
                    // skips saving, but the response is still reported.
                    if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        handleRetrieveAllLabelsSuccess(gson.toJson(mizeResponse.getItems()), labelType);
                    }
                }
            } else if (labelType.trim().equalsIgnoreCase("messages")) {
                mizeResponse = mzLocalizationManager.getLocalizationMessages(postString);
                Gson gson = new Gson();
                if (mizeResponse != null) {
                    // As in the labels branch, a null meta throws here and is caught, with the
                    // response still reported.
                    if (labelType.toLowerCase().contains("message") && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        handleRetrieveAllMsgSuccess(gson.toJson(mizeResponse.getItems()), labelType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intentServiceListener != null) {
            synchronized (this) { waitingQueueCount--; }
            sendResult(intentServiceListener, mizeResponse);
        }
    }

    /**
     * Parses the items as message entities and saves them, then closes the shared DataSource.
     */
    private void handleRetrieveAllMsgSuccess(String strItems, String labelType) {
        Gson gson = new Gson();
        AppMessageEntity[] messagesList = gson.fromJson(strItems, AppMessageEntity[].class);
        saveMessagesToDB(CacheDownloadIntentService.this, messagesList, labelType);
        LocalizationHelper.getInstance().datasource.close();
    }

    /**
     * Parses the items as label entities and saves them, then closes the shared DataSource.
     */
    private void handleRetrieveAllLabelsSuccess(String strItems, String labelType) {
        Gson gson = new Gson();
        ApplicationLabelEntity[] labelList = gson.fromJson(strItems, ApplicationLabelEntity[].class);
        saveLabelsToDB(CacheDownloadIntentService.this, labelList, labelType);
        LocalizationHelper.getInstance().datasource.close();
    }

    /**
     * With a non-empty array, writes the labels under the label type, reads the full label set
     * back and rebuilds the in-memory map from it. A null or empty array only closes the
     * DataSource.
     */
    public void saveLabelsToDB(Context context, ApplicationLabelEntity[] labelsReceivedFromServer, String labelType) {
        if (labelsReceivedFromServer != null) {
            if (labelsReceivedFromServer.length > 0) {
                LocalizationHelper.getInstance().datasource.setLocaleLabels(labelType, labelsReceivedFromServer, context);
                List<ApplicationLabelEntity> allLabelsDataList = retrieveLabelsFromDB(context, labelType);
                setApplicationLabels(context, allLabelsDataList);
            }
        }
        LocalizationHelper.getInstance().datasource.close();
    }

    /**
     * Reads all stored labels through getLocaleLabels and closes the DataSource before returning
     * the list.
     */
    public List<ApplicationLabelEntity> retrieveLabelsFromDB(Context cxt, String labelType) {
        List<ApplicationLabelEntity> completeAppLabelsList = LocalizationHelper.getInstance().datasource.getLocaleLabels(cxt);
        LocalizationHelper.getInstance().datasource.close();
        return completeAppLabelsList;
    }

    /**
     * Replaces the label map with a fresh one, so codes missing from the list disappear. Entries
     * are keyed by code and a duplicate code keeps the later entry: for [A→X, A→Y] the map holds
     * A→Y. A null description is stored as an empty string.
     */
    public void setApplicationLabels(Context cxt, List<ApplicationLabelEntity> labels) {
        LocalizationHelper.getInstance().labelsMap = new HashMap<String, LocaleLabel>();
        LocaleLabel labelEntity = new LocaleLabel();
        for (int i = 0; i < labels.size(); i++) {
            labelEntity = new LocaleLabel();
            labelEntity.setName(labels.get(i).getName());
            labelEntity.setDescription((labels.get(i).getDescription() != null) ? labels.get(i).getDescription() : "");
            LocalizationHelper.getInstance().labelsMap.put(labels.get(i).getCode(), labelEntity);
        }
    }

    /**
     * Same flow as saveLabelsToDB, for messages. It writes the new messages, reloads all of them
     * into the message map and closes the DataSource.
     */
    public void saveMessagesToDB(Context context, AppMessageEntity[] messagesReceivedFromServer, String labelType) {
        if (messagesReceivedFromServer != null) {
            if (messagesReceivedFromServer.length > 0) {
                LocalizationHelper.getInstance().datasource.setLocaleMsgs(labelType, messagesReceivedFromServer, context);
                List<AppMessageEntity> allMsgsDataList = retrieveMsgsFromDB(context, labelType);
                setApplicationMessages(allMsgsDataList);
            }
        }
        LocalizationHelper.getInstance().datasource.close();
    }

    /**
     * Reads all stored messages through getLocaleMgs and closes the DataSource before returning.
     */
    public List<AppMessageEntity> retrieveMsgsFromDB(Context cxt, String labelType) {
        List<AppMessageEntity> completeAppMsgList = LocalizationHelper.getInstance().datasource.getLocaleMgs(cxt);
        LocalizationHelper.getInstance().datasource.close();
        return completeAppMsgList;
    }

    /**
     * Rebuilds the message map from scratch, mapping each code to its short description. A
     * duplicate code keeps the last one, and a null short description is stored as null.
     */
    public void setApplicationMessages(List<AppMessageEntity> messages) {
        LocalizationHelper.getInstance().localeMessagesMap = new HashMap<String, String>();
        for (int i = 0; i < messages.size(); i++) {
            LocalizationHelper.getInstance().localeMessagesMap.put(messages.get(i).getCode(), messages.get(i).getShortDesc());
        }
    }

    /**
     * Fetches app properties and passes the response to saveAppProperties without a status check.
     * That method only requires the items to be non-null.
     */
    private void downloadAppPropertiesAndSave() {
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/app/properties",
                    "GET", null, null);
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            saveAppProperties(mizeResponse);
            System.out.println("###appdata:App properties downloaded downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    /**
     * Uses the first element of the items array. It takes enableAlerts from clientProperties,
     * turns the whole object into AppProperties for the holder and stores its raw JSON under
     * app_properties. An empty array, or a parse failure, which is caught, leaves all three
     * unchanged.
     */
    private void saveAppProperties(MizeResponse mizeResponse) {
        if (mizeResponse != null && mizeResponse.getItems() != null) {
            Gson gson = new Gson();
            String strItems = gson.toJson(mizeResponse.getItems());
            AppProperties appProperties = null;
            if (strItems != null) {
                try {
                    JSONArray jsonArray = new JSONArray(strItems);
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject != null) {
                                // getEnableAlerts is called twice, once for the check and once for
                                // the value, and each call returns null when the key is absent.
                                if (getEnableAlerts(jsonObject) != null) {
                                    CommonUtilities.getInstance().alertsEnabled = getEnableAlerts(jsonObject);
                                }
                            }

                            appProperties = new Gson().fromJson(jsonObject.toString(), AppProperties.class);
                            AppPropertiesHolder.getInstance().setAppProperties(appProperties);
                            if (jsonObject != null) {
                                CommonUtilities.getInstance().savePreference(CacheDownloadIntentService.this, "app_properties", jsonObject.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * org.json's getJSONObject and getString throw JSONException when a key is missing, and that
     * is caught here, so a missing value returns null. getString converts non-string values to
     * text, so a boolean true comes back as "true".
     */
    private String getEnableAlerts(JSONObject jsonObject) {
        String str = null;
        try {
            if (jsonObject.getJSONObject("clientProperties") != null && jsonObject.getJSONObject("clientProperties").getString("enableAlerts") != null) {
                str = jsonObject.getJSONObject("clientProperties").getString("enableAlerts");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Adds locale.id from the LOCALE_ID preference when the loading activity and that preference
     * are both available. Otherwise the formats are requested with an empty parameter map.
     */
    private void downloadDateFormatsAndSave() {
        try {
            Map<String, String> queryParams = new HashMap<>();
            if (LoadingAppDataActivity.getInstance() != null && LoadingAppDataActivity.getInstance().getApplicationContext() != null
                    && CommonUtilities.getInstance().getPreference(LoadingAppDataActivity.getInstance(), "LOCALE_ID") != null) {
                    queryParams.put("locale.id", CommonUtilities.getInstance().getPreference(LoadingAppDataActivity.getInstance(), "LOCALE_ID"));
            }

            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/applicationFormats", "GET", queryParams, null);
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                    && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                Gson gson = new Gson();
                String strItems = gson.toJson(mizeResponse.getItems());
                handleDateFormatSuccess(strItems);

            }
            System.out.println("###appdata:Date formates downloaded downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    /**
     * Turns the items into DateFormat entries and copies them in order into a list saved as
     * DATE_FORMATS. An empty array saves an empty list, and unparseable items are not saved.
     */
    private void handleDateFormatSuccess(String strItems) {
        DateFormat[] dateFormat = null;
        if (strItems != null) {
            Gson gson = new Gson();
            dateFormat = gson.fromJson(strItems, DateFormat[].class);
        }
        if (dateFormat != null) {
            ArrayList<DateFormat> dateFormatArrayList = new ArrayList<>();
            for (int i = 0; i < dateFormat.length; i++) {
                dateFormatArrayList.add(dateFormat[i]);
            }
            CommonUtilities.getInstance().saveDatePreference(LoadingAppDataActivity.getInstance(), "DATE_FORMATS", dateFormatArrayList);
        }
    }

    /**
     * Requests the mobile menu metadata, filtered by tenant when a tenant id is known. A missing
     * response, missing meta or status, a non-SUCCESS status or null items all set the client meta
     * to null, clearing any value held before.
     */
    private void downloadClientMeta() {
        try {
            Map<String, String> queryParams = new HashMap<>();
            if (LoadingAppDataActivity.getInstance() != null && LoadingAppDataActivity.getInstance().getApplicationContext() != null
                    && CommonUtilities.getInstance().getTenantId(LoadingAppDataActivity.getInstance().getApplicationContext()) != null) {
                queryParams.put("tenantId", CommonUtilities.getInstance().getTenantId(LoadingAppDataActivity.getInstance().getApplicationContext()).toString());
            }

            queryParams.put("category", "Menu");
            queryParams.put("target", "Mobile");

            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/clientMeta/byCategory",
                    "GET", queryParams, null);
            JSONParser<MizeResponse> jsonParser = new JSONParser<>();
            MizeResponse mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                    Gson gson = new Gson();
                    String strItems = gson.toJson(mizeResponse.getItems());
                    ClientMeta[] clientMeta = gson.fromJson(strItems, ClientMeta[].class);
                    CommonUtilities.getInstance().setClientMeta(clientMeta);
                } else {
                    CommonUtilities.getInstance().setClientMeta(null);
                }
            } else {
                CommonUtilities.getInstance().setClientMeta(null);
            }
            System.out.println("###appdata:Client meta downloaded downloaded");
            if (intentServiceListener != null) {
                synchronized (this) { waitingQueueCount--; }
                sendResult(intentServiceListener, mizeResponse);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendFailedResult();
        }
    }

    /**
     * Reports a download that threw as a null result, so the caller's pending count still drops.
     */
    private void sendFailedResult() {
        // Without a listener nothing is lowered or sent, which matches the other reporting paths.
        if (intentServiceListener != null) {
            synchronized (this) { waitingQueueCount--; }
            sendResult(intentServiceListener, null);
        }
    }

    /**
     * Builds the completion bundle. It holds the request name, the response as JSON under
     * intent_service_result (left out when the response is null) and both counters, and it is sent
     * with code 4321. If Gson fails, the response's toString is used instead. The finally block
     * ensures the counts and the send happen even then.
     */
    private void sendResult(ResultReceiver resultReceiver, MizeResponse mizeResponse) {
        Bundle intentServiceBundleData = new Bundle();
        try {
            intentServiceBundleData.putString("REQUEST_NAME", requestName);
            if (mizeResponse != null) {
                Gson gson = new Gson();
                intentServiceBundleData.putString("intent_service_result", gson.toJson(mizeResponse));
            }
        } catch (Exception e) {
            if (mizeResponse != null) {
                String strItems = mizeResponse.toString();
                intentServiceBundleData.putString("intent_service_result", strItems);
            }
        } finally {
            if (showInStatusBar)
                showInStatusBar(requestName, waitingQueueCount);
            // The count is read after the caller has lowered it. For example, when the last of
            // three requests finishes, the report shows waiting 0 and total 3.
            intentServiceBundleData.putInt("waitingIntentCount", waitingQueueCount);
            intentServiceBundleData.putInt("totalCount", totalQueueCount);
            if (resultReceiver != null) {
                resultReceiver.send(4321, intentServiceBundleData);
            }
        }
    }

    /**
     * Sends the start-of-request notice with code 1234 and intent_service_status_update set to
     * true. The waiting count still includes the current request, so with three requests queued
     * the first reports waiting 3 and total 3.
     */
    private void sendUpdate(ResultReceiver resultReceiver, String requestName) {
        if (showInStatusBar)
            showInStatusBar(requestName, waitingQueueCount);
        Bundle intentServiceBundleData = new Bundle();
        intentServiceBundleData.putBoolean("intent_service_status_update", true);
        intentServiceBundleData.putString("REQUEST_NAME", requestName);
        intentServiceBundleData.putInt("waitingIntentCount", waitingQueueCount);
        intentServiceBundleData.putInt("totalCount", totalQueueCount);
        if (resultReceiver != null) {
            resultReceiver.send(1234, intentServiceBundleData);
        }
    }

    /**
     * Posts under notification id 0, so each call replaces the previous notification. A count of 0
     * shows completion. Otherwise count minus one is shown as remaining, for example 3 shows
     * "Remaining tasks: 2".
     */
    private void showInStatusBar(String requestName, int remainingTaskCount) {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        if (remainingTaskCount == 0) {
            mBuilder.setContentTitle("Application Cache")
                    .setContentText("Downloading completed")
                    .setSmallIcon(R.drawable.push_small_icon);
        } else {
            mBuilder.setContentTitle("Application Cache")
                    .setContentText("Downloading " + requestName + "...\nRemaining tasks: " + (remainingTaskCount - 1))
                    .setSmallIcon(R.drawable.push_small_icon);
        }
        mNotifyManager.notify(0, mBuilder.build());

    }

    /**
     * Requests the named catalogs through the localization manager. On SUCCESS it turns the items
     * into CatalogItem entries, saves them and closes the DataSource. A missing meta throws and is
     * caught. The report sits outside the try, so any response already received is still sent.
     */
    private void downloadAndSaveCatalogs(CatalogNamesArray catalogRequest) {
        MizeResponse<CatalogItem> mizeResponse = null;
        try {
            MZLocalizationManager mzLocalizationManager = MZLocalizationManagerImpl.getMZLocalizationManager();
            mizeResponse = mzLocalizationManager.getCatalogs(catalogRequest);
            Gson gson = new Gson();
            if (mizeResponse != null) {
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    String strItems = gson.toJson(mizeResponse.getItems());
                    Gson catGson = new Gson();
                    CatalogItem[] catalogList = catGson.fromJson(strItems, CatalogItem[].class);
                    if (catalogList != null) {
                        saveLocaleCatalogsToDB(CacheDownloadIntentService.this, catalogList);
                    }
                    LocalizationHelper.getInstance().datasource.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intentServiceListener != null) {
            synchronized (this) { waitingQueueCount--; }
            sendResult(intentServiceListener, mizeResponse);
        }
    }

    /**
     * With a non-empty array, writes the catalogs, reads the full stored set back and hands it to
     * LocalizationHelper. A null or empty array changes nothing.
     */
    public void saveLocaleCatalogsToDB(Context context, CatalogItem[] catalogArray) {
        if (catalogArray != null) {
            if (catalogArray.length > 0) {
                LocalizationHelper.getInstance().datasource.setLocaleCatalogs(catalogArray, context);
                List<CatalogItem> allCatalogItemsList = retrieveCatalogsFromDB(context);
                LocalizationHelper.getInstance().setCatalogsData(allCatalogItemsList);
            }
        }
    }

    /**
     * Reads all stored catalogs and closes the DataSource before returning them.
     */
    public List<CatalogItem> retrieveCatalogsFromDB(Context context) {
        List<CatalogItem> completeAppCatalogsList = LocalizationHelper.getInstance().datasource.getLocaleCatalogs(context);
        LocalizationHelper.getInstance().datasource.close();
        return completeAppCatalogsList;
    }
}
