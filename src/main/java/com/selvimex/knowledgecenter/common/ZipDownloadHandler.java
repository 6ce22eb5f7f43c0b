/*
 * Drives the knowledge-center book flow on one shared instance. It asks the server for a book's
 * index file, downloads and unpacks the book zip into a per-type folder, and adds a cover image
 * and a Couchbase Lite record. To open a book it parses the index HTML with Jsoup and hands the
 * result to a web-view screen. Language choice runs getKnowledgeLanguages, a dialog, openBook,
 * then a getIndexHtmlFile overload, all chained through asynchronous listener callbacks. State
 * shared across calls includes the click debounce time, the download progress dialog, the last
 * parsed HTML document and the transfer object read by the opened screen.
 */
package com.selvimex.knowledgecenter.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.bumptech.glide.Glide;
import com.welvador.GlobalSearchAsyncTaskManager;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.Filters;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.adapter.KCLanguageInfoAdapter;
import com.selvimex.knowledgecenter.adapter.NewKCLanguageInfoAdapter;
import com.selvimex.knowledgecenter.asynctaskpost.KCGetIndexFileAsyncTaskPost;
import com.selvimex.knowledgecenter.asynctaskpost.KCSearchAsyncTaskPost;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import models.BookDataTransferObj;
import models.BookLanguagesModel;
import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class ZipDownloadHandler {

    /**
     * Fixed JSON keys and the type value used when finalMasterIdCall builds its attribute and
     * result-definition objects. They are instance fields, but they hold constant strings.
     */
    public final String TYPE_STRING = "STRING";
    public final String LABEL = "label";
    public final String HIDDEN = "hidden";
    public final String ALIGNMENT = "alignment";
    public final String NAME = "name";
    public final String TYPE = "type";
    /**
     * Progress dialog of the current zip download. DownloadZipAsyncTask.onPreExecute assigns it,
     * the progress callbacks and downloadZipFile's failure path read it, and onPostExecute
     * dismisses it. There is a single field on the singleton, so a newer download replaces the
     * reference held for an older one.
     */
    Dialog dialog = null;
    Gson mGson = new Gson();
    /**
     * Debounce timestamp in SystemClock.elapsedRealtime milliseconds. The two-listener
     * getIndexHtmlFile overloads ignore calls made within 2000 ms of the last accepted one. The
     * index-file callback resets it to 0 so the next tap is accepted at once.
     */
    private long mLastClickTime = 0;
    /**
     * Eagerly created singleton; every caller shares the fields above through getInstance.
     */
    private static ZipDownloadHandler instance = new ZipDownloadHandler();
    /**
     * Feature flag copied in getHtmlData and read by getLocalPath. getLocalPath sees whatever the
     * last getHtmlData call stored, or false if getHtmlData has not run yet.
     */
    private boolean zipDownloadEnabled;
    /**
     * Spinner used by showProgressDialog and closeProgressbar. It is separate from the per-task
     * spinner in OpenManualBook.
     */
    private ProgressDialog progressDialog;
    /**
     * Last index page parsed by getUrlFromHtml on a background thread.
     * OpenManualBook.onPostExecute serializes it into the transfer object.
     */
    Document htmlDocument;
    /**
     * Plain holder filled and read only through setManualUrlList and getManualUrlList.
     */
    private String manualUrlList;

    /**
     * Book data that OpenManualBook stores just before it starts KCIndexWebViewActivity. The
     * opened screen picks it up through getDataTransferObj.
     */
    private BookDataTransferObj mDataTransferObj;


    /**
     * Returns the one shared handler, so all state above is process-wide.
     */
    public static ZipDownloadHandler getInstance() {
        return instance;
    }

    /**
     * Private so that instances can only come from getInstance.
     */
    private ZipDownloadHandler() {

    }

    /**
     * Returns null until an OpenManualBook task has finished with a non-empty URL list.
     */
    public BookDataTransferObj getDataTransferObj() {
        return mDataTransferObj;
    }

    /**
     * Written only by OpenManualBook; each book open overwrites the previous object.
     */
    private void setDataTransferObj(BookDataTransferObj dataTransferObject) {
        mDataTransferObj = dataTransferObject;
    }

    /**
     * Downloads a whole book for the record in steps. It first posts the bundle built below to get
     * the index file name, then calls KnowledgeCenterSpecs.startDownloadingRecord. It then calls
     * retrieveCacheBooks with the record's own master id, which fetches the zip and finally calls
     * updateListener. Any exception is printed and swallowed.
     */
    public void getIndexHtmlFile(final AppCompatActivity activity, final DashboardRecord selectedRecord, final UpdateListener updateListener) {
        try {
            // Example: last accepted call at 10000 ms and this call at 11500 ms gives a difference
            // of 1500, which is below 2000, so the call returns without doing anything.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            KCHtmlListener kcHtmlListener = new KCHtmlListener() {
                @Override
                public void onTaskCompleted(String indexFileName) {
                    // Reset on any callback, even an empty one, so the user can retry immediately
                    // rather than wait out the 2000 ms window.
                    mLastClickTime = 0;

                    // A null or empty index name ends the flow silently: no spinner is shown and
                    // updateListener is not called.
                    if (indexFileName != null && !indexFileName.isEmpty()) {
                        // download the entire book
                        Utils.getInstance().showProgressBar(activity, true);
                        // These are set on the shared KnowledgeCenterSpecs instance right before
                        // startDownloadingRecord, so the download sees this activity and the
                        // current entity name.
                        KnowledgeCenterSpecs.getInstance().activityInstance = activity;
                        KnowledgeCenterSpecs.getInstance().setEntiityName();
                        KnowledgeCenterSpecs.getInstance().startDownloadingRecord(activity, selectedRecord, indexFileName, true, new UpdateListener() {
                            @Override
                            public void updateFinished(Object object) {
                                Utils.getInstance().showProgressBar(activity, false);
                                try {
                                    // The cache-book step needs a non-empty master id on the
                                    // record. Without one the spinner is hidden but updateListener
                                    // is never called.
                                    if (selectedRecord != null && selectedRecord.getMasterId() != null && !selectedRecord.getMasterId().isEmpty())
                                        retrieveCacheBooks(activity, selectedRecord.getMasterId(), selectedRecord, updateListener);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            };

            // Only non-null record values are put in the request bundle; a null record sends an
            // empty bundle.
            Bundle bundle = new Bundle();
            if (selectedRecord != null) {
                if (selectedRecord.getBrandCode() != null)
                    bundle.putString("brandCode", selectedRecord.getBrandCode());
                if (selectedRecord.getSeriesCode() != null)
                    bundle.putString("subcategoryNames", selectedRecord.getSeriesCode());
                if (selectedRecord.getPublicationID() != null)
                    bundle.putString("publicationID", selectedRecord.getPublicationID());
                // Example: languages {"en_US"} prints as "[en_US]". Stripping the brackets gives
                // "en_US" and swapping the underscore gives "en-US". Two entries become "en-US,
                // fr-FR". A set holding only null prints "[null]" and is skipped.
                if (selectedRecord.getLanguages() != null && !selectedRecord.getLanguages().isEmpty() && !selectedRecord.getLanguages().toString().contains("[null]")) {
                    bundle.putString("languageCode", selectedRecord.getLanguages().toString().replaceAll("[\\[\\]]", "").replace("_", "-"));
                }

                // The item source picks the document-type code: OM, WSM, FT or AI. Any other
                // source leaves the key out. getItemSrc must be non-null here, or the outer catch
                // ends the call.
                if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                    bundle.putString("documentTypes", "OM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                    bundle.putString("documentTypes", "WSM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
                    bundle.putString("documentTypes", "FT");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                    bundle.putString("documentTypes", "AI");
                }

                if (selectedRecord.getGlobalModelId() != null && !selectedRecord.getGlobalModelId().isEmpty())
                    bundle.putString("globalModelID_strings", selectedRecord.getGlobalModelId());


                if (selectedRecord.getMasterId() != null && !selectedRecord.getMasterId().isEmpty()) {
                    bundle.putString("master_Id", selectedRecord.getMasterId());
                }


            }
            // The request runs only when online. On a cellular connection that needs a notice, the
            // user must confirm it first.
            if(ConnectionManager.getInstance().isInternetAvailable(activity)) {
                if (ConnectionManager.getInstance().isCellularNetworkNotificationRequired(activity)) {
                    String message1 = LocalizationHelper.getInstance().getLocaleString(activity.getResources().getString(com.selvimex.androidutils.R.string.LOCALE_MESG_CELLULAR1), activity.getResources().getString(com.selvimex.androidutils.R.string.MESG_CELLULAR1));
                    String message2 = LocalizationHelper.getInstance().getLocaleString(activity.getResources().getString(com.selvimex.androidutils.R.string.LOCALE_MESG_CELLULAR2), activity.getResources().getString(com.selvimex.androidutils.R.string.MESG_CELLULAR_BOOK_DWNLD));
                    // Only the confirm button starts the request; the cancel side gets no
                    // listener. mLastClickTime stays set, so a new attempt is accepted after 2000
                    // ms.
                    CommonUtilities.getInstance().showDialog(activity, false, null, message1, message2, "Ok", "Cancel", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new KCGetIndexFileAsyncTaskPost(activity, kcHtmlListener, bundle).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                        }
                    }, null);

                } else {
                    new KCGetIndexFileAsyncTaskPost(activity, kcHtmlListener, bundle).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                }
            }else{
                // English fallbacks are written into the shared localization object, so later
                // screens also see them until localized text is set.
                if (LocalizationCommonMessages.getInstance().getLocalised_info_text() == null) {
                    LocalizationCommonMessages.getInstance().setLocalised_info_text("Info");
                }
                if (LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con() == null) {
                    LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con("Please check internet connection");
                }
                if (LocalizationCommonMessages.getInstance().getLocalised_ok() == null) {
                    LocalizationCommonMessages.getInstance().setLocalised_ok("OK");
                }
               // isDialogShowed stops a second offline notice from stacking on one already open.
               if(!CommonUtilities.getInstance().isDialogShowed)CommonUtilities.getInstance().showDialog(activity, null, LocalizationCommonMessages.getInstance().getLocalised_info_text(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), LocalizationCommonMessages.getInstance().getLocalised_ok());
            }
        } catch (Exception e) {
            // Every failure in building or starting the request is printed only; the caller gets
            // no signal.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the overload above, with one difference: after the book download,
     * retrieveCacheBooks uses masterIdFromChild rather than the record's master id. The list-based
     * openBook uses this to fetch the language variant the user picked.
     */
    public void getIndexHtmlFile(final AppCompatActivity activity,final String masterIdFromChild, final DashboardRecord selectedRecord, final UpdateListener updateListener) {
        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            KCHtmlListener kcHtmlListener = new KCHtmlListener() {
                @Override
                public void onTaskCompleted(String indexFileName) {
                    mLastClickTime = 0;

                    if (indexFileName != null && !indexFileName.isEmpty()) {
                        // download the entire book
                        Utils.getInstance().showProgressBar(activity, true);
                        KnowledgeCenterSpecs.getInstance().activityInstance = activity;
                        KnowledgeCenterSpecs.getInstance().setEntiityName();
                        KnowledgeCenterSpecs.getInstance().startDownloadingRecord(activity, selectedRecord, indexFileName, true, new UpdateListener() {
                            @Override
                            public void updateFinished(Object object) {
                                Utils.getInstance().showProgressBar(activity, false);
                                try {
                                    // With a null or empty child master id the spinner is hidden
                                    // and updateListener is never called.
                                    if (masterIdFromChild != null && !masterIdFromChild.isEmpty())
                                        retrieveCacheBooks(activity, masterIdFromChild, selectedRecord, updateListener);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            };

            Bundle bundle = new Bundle();
            if (selectedRecord != null) {
                if (selectedRecord.getBrandCode() != null)
                    bundle.putString("brandCode", selectedRecord.getBrandCode());
                if (selectedRecord.getSeriesCode() != null)
                    bundle.putString("subcategoryNames", selectedRecord.getSeriesCode());
                if (selectedRecord.getPublicationID() != null)
                    bundle.putString("publicationID", selectedRecord.getPublicationID());
                if (selectedRecord.getLanguages() != null && !selectedRecord.getLanguages().isEmpty() && !selectedRecord.getLanguages().toString().contains("[null]")) {
                    bundle.putString("languageCode", selectedRecord.getLanguages().toString().replaceAll("[\\[\\]]", "").replace("_", "-"));
                }

                if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                    bundle.putString("documentTypes", "OM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                    bundle.putString("documentTypes", "WSM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
                    bundle.putString("documentTypes", "FT");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                    bundle.putString("documentTypes", "AI");
                }

                if (selectedRecord.getGlobalModelId() != null && !selectedRecord.getGlobalModelId().isEmpty())
                    bundle.putString("globalModelID_strings", selectedRecord.getGlobalModelId());


                if (selectedRecord.getMasterId() != null && !selectedRecord.getMasterId().isEmpty()) {
                    bundle.putString("master_Id", selectedRecord.getMasterId());
                }


            }
            if(ConnectionManager.getInstance().isInternetAvailable(activity)) {
                if (ConnectionManager.getInstance().isCellularNetworkNotificationRequired(activity)) {
                    String message1 = LocalizationHelper.getInstance().getLocaleString(activity.getResources().getString(com.selvimex.androidutils.R.string.LOCALE_MESG_CELLULAR1), activity.getResources().getString(com.selvimex.androidutils.R.string.MESG_CELLULAR1));
                    String message2 = LocalizationHelper.getInstance().getLocaleString(activity.getResources().getString(com.selvimex.androidutils.R.string.LOCALE_MESG_CELLULAR2), activity.getResources().getString(com.selvimex.androidutils.R.string.MESG_CELLULAR_BOOK_DWNLD));
                    CommonUtilities.getInstance().showDialog(activity, false, null, message1, message2, "Ok", "Cancel", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new KCGetIndexFileAsyncTaskPost(activity, kcHtmlListener, bundle).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                        }
                    }, null);

                } else {
                    new KCGetIndexFileAsyncTaskPost(activity, kcHtmlListener, bundle).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                }
            }else{
                if (LocalizationCommonMessages.getInstance().getLocalised_info_text() == null) {
                    LocalizationCommonMessages.getInstance().setLocalised_info_text("Info");
                }
                if (LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con() == null) {
                    LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con("Please check internet connection");
                }
                if (LocalizationCommonMessages.getInstance().getLocalised_ok() == null) {
                    LocalizationCommonMessages.getInstance().setLocalised_ok("OK");
                }
                if(!CommonUtilities.getInstance().isDialogShowed)CommonUtilities.getInstance().showDialog(activity, null, LocalizationCommonMessages.getInstance().getLocalised_info_text(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), LocalizationCommonMessages.getInstance().getLocalised_ok());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resolves a result definition for the current entity and passes it on to finalMasterIdCall.
     * It reads the definition from the offline store when cached, otherwise fetches it through
     * Attributes and caches it. It does nothing for a null record, or when offline with no cached
     * copy.
     */
    private void doMasterIdServiceCall(final AppCompatActivity activity, final DashboardRecord selectedRecord, final UpdateListener updateListener){
        if(selectedRecord != null ) {
            final Gson mGson = new Gson();
            String entityName = KnowledgeCenterSpecs.getInstance().getEntiityName();
            String resultString = new OfflineDataHelper().getEntityFromDB(activity, entityName);
            // The cached value is a JSON array of SavedSearchDetailItem. The first element's
            // resultDefn is itself a JSON string, so it is parsed a second time into
            // ResultDefinition.
            if(resultString != null && !resultString.isEmpty()) {
                // Use the data from DB
                SavedSearchDetailItem[] searchItems = mGson.fromJson(resultString, SavedSearchDetailItem[].class);
                String resultDefiStr = searchItems[0].getResultDefn();
                ResultDefinition resultDefn = mGson.fromJson(resultDefiStr, ResultDefinition.class);
                finalMasterIdCall(activity,resultDefn,selectedRecord,updateListener);

            }
            else{
                // get the data from the service
                if(ConnectionManager.getInstance().isInternetAvailable(activity)) {
                    AttributesListener listener = new AttributesListener() {
                        @Override
                        public void onAttributesTaskStarted() {
                        }

                        @Override
                        public void onAttributesTaskCompleted(MizeResponse response) {
                            String entityName = KnowledgeCenterSpecs.getInstance().getEntiityName();
                            // Response items arrive as a generic list. They are serialized back to
                            // JSON and parsed as a typed array, and that same JSON string is what
                            // gets stored.
                            if(response != null && response.getItems() != null) {
                                String resultString = mGson.toJson(response.getItems());
                                if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    SavedSearchDetailItem[] searchItems = mGson.fromJson(resultString, SavedSearchDetailItem[].class);
                                    // Saved before use, so the next call for this entity takes the
                                    // cached branch above.
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(activity,entityName,resultString);
                                    String resultDefiStr = searchItems[0].getResultDefn();
                                    ResultDefinition resultDefn = mGson.fromJson(resultDefiStr, ResultDefinition.class);
                                    finalMasterIdCall(activity,resultDefn,selectedRecord,updateListener);
                                }else{
                                    Utils.getInstance().handleFailureData(activity, response.getMeta());
                                }

                            }

                        }
                    };
                    Attributes attriTask = new Attributes(listener);
                    Bundle bundle = new Bundle();
                    bundle.putString("entityName",KnowledgeCenterSpecs.getInstance().getEntiityName());
                    attriTask.getAttributes(activity,bundle);
                }
            }
        }
    }
    /**
     * Builds a search POST body shaped as {"entityName", "attributes":[...],
     * "resultDefn":{"attributes":[...]}} from the record's fields. It sends the body through
     * GlobalSearchAsyncTaskManager. From the first returned item it takes the masterId attribute,
     * which then drives retrieveCacheBooks. JSON errors are printed and nothing is sent.
     */
    private void finalMasterIdCall(final AppCompatActivity activity, ResultDefinition resultDefiObj, final DashboardRecord selectedRecord, final UpdateListener updateListener) {
        String entityName = KnowledgeCenterSpecs.getInstance().getEntiityName();

        try {
            JSONObject postObj = new JSONObject();
            JSONArray attributes = new JSONArray();

            JSONObject objBrandCode = new JSONObject();
            JSONObject objCategory = new JSONObject();
            JSONObject objSeries = new JSONObject();
            JSONObject objModels = new JSONObject();
            JSONObject objPublicationId = new JSONObject();
            JSONObject objDocTypes = new JSONObject();

            objBrandCode.put(NAME, "brandCodes");
            objBrandCode.put("condition", "EQ");
            objBrandCode.put(TYPE, TYPE_STRING);
            // selectedRecord must be non-null from here on. Each filter value is put as returned,
            // and JSONObject.put drops a key whose value is null.
            objBrandCode.put("value", selectedRecord.getBrandCode());

            //category param
            objCategory.put(NAME, "categoryCodes");
            objCategory.put("condition", "EQ");
            objCategory.put(TYPE, TYPE_STRING);
            objCategory.put("value", selectedRecord.getMachineTypeCode());

            //subCategory param
            objSeries.put(NAME, "subcategoryNames");
            objSeries.put("condition", "EQ");
            objSeries.put(TYPE, TYPE_STRING);
            objSeries.put("value", selectedRecord.getSeriesName());

            //model param can be more than one
            objModels.put(NAME, "models");
            objModels.put("condition", "IN");
            objModels.put(TYPE, TYPE_STRING);
            // Example: models [M1, M2] gives "M1, M2", sent with condition IN so that a book for
            // any listed model matches.
            objModels.put("value", selectedRecord.getModels().toString().replaceAll("[\\[\\]]", ""));

            objPublicationId.put(NAME, "publicationIds");
            objPublicationId.put("condition", "EQ");
            objPublicationId.put(TYPE, TYPE_STRING);
            objPublicationId.put("value", selectedRecord.getPublicationID());

            objDocTypes.put(NAME, "documentTypes");
            objDocTypes.put("condition", "EQ");
            objDocTypes.put(TYPE, TYPE_STRING);
            // Example: entity name "KnowledgeOM" gives document type "OM".
            objDocTypes.put("value", entityName.replace("Knowledge", ""));


            // When present, the language filter goes first in the attribute array. The other six
            // follow in a fixed order.
            if (selectedRecord.getLanguages() != null && !selectedRecord.getLanguages().isEmpty() && !selectedRecord.getLanguages().toString().contains("[null]")) {
                JSONObject objlangCode = new JSONObject();
                objlangCode.put(NAME, "languageCodes");
                objlangCode.put(TYPE, TYPE_STRING);
                objlangCode.put("condition", "EQ");
                objlangCode.put("value", selectedRecord.getLanguages().toString().replaceAll("[\\[\\]]", "").replace("_", "-"));
                attributes.put(objlangCode);
            }

            attributes.put(objBrandCode);
            attributes.put(objCategory);
            attributes.put(objSeries);
            attributes.put(objModels);
            attributes.put(objPublicationId);
            attributes.put(objDocTypes);
            postObj.put("entityName", entityName);
            postObj.put("attributes", attributes);


            // create resultDefinition

            ResultAttribute[] attributesFromResponse = resultDefiObj.getAttributes();
            JSONArray resultAttArry = new JSONArray();
            // Each returned result attribute is copied field by field. A null array yields an
            // empty attributes list in resultDefn.
            if (attributesFromResponse != null) {
                for (int i = 0; i < attributesFromResponse.length; i++) {
                    JSONObject ob = new JSONObject();
                    ob.put(NAME, attributesFromResponse[i].getName());
                    ob.put(TYPE, attributesFromResponse[i].getType());
                    ob.put(LABEL, attributesFromResponse[i].getLabel());
                    ob.put(HIDDEN, attributesFromResponse[i].getHidden());
                    ob.put(ALIGNMENT, attributesFromResponse[i].getAlignment());
                    resultAttArry.put(ob);
                }
            }
            JSONObject refdef = new JSONObject();
            refdef.put("attributes", resultAttArry);
            postObj.put("resultDefn", refdef);
            // create resultDefinition end
            Bundle extras = new Bundle();
            extras.putString("postString", postObj.toString());
            GlobalSearchAsyncTaskManager loginAuthntask = new GlobalSearchAsyncTaskManager(activity, extras, new AsyncTaskListener() {
                @Override
                public void OnTaskInProgress(int value) {
                }

                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse internalMizeResponse) {
                    // Only a response whose status is SUCCESS, compared without case, is treated
                    // as success.
                    if (internalMizeResponse != null && internalMizeResponse.getMeta() != null && internalMizeResponse.getMeta().getStatus() != null && internalMizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        if (internalMizeResponse.getItems() != null) {
                            List<?> homeListOfItems = internalMizeResponse.getItems();
                            // Only the first item is read. Its attributes are scanned for the
                            // first one named masterId, compared without case. That value is
                            // stored on the record and used to fetch the book.
                            HomeList homeListObj = gson.fromJson(gson.toJson(homeListOfItems.get(0)), HomeList.class);
                            com.selvimex.domain.home.Attributes[] homeAttributes = homeListObj.getAttributes();
                            if (homeListObj != null && homeAttributes != null) {
                                for (int i = 0; i < homeAttributes.length; i++) {
                                    if (homeAttributes[i].getName().equalsIgnoreCase("masterId")) {
                                        selectedRecord.setMasterId(homeAttributes[i].getValue());
                                        retrieveCacheBooks(activity, homeAttributes[i].getValue(),selectedRecord,updateListener);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        Utils.getInstance().handleFailureData(activity, internalMizeResponse.getMeta());
                    }
                }
            });
            loginAuthntask.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the cached book with the given master id and downloads it. The POST goes
     * to /knowledge/retrieveCachebooks, and a success with a pre-signed URL on the first item
     * starts DownloadZipAsyncTask. A null master id does nothing. A missing URL only logs, and the
     * caller's listener is not called.
     */
    private void retrieveCacheBooks(final AppCompatActivity activity, final String masterID, final DashboardRecord selectedRecord, final UpdateListener updateListener){

        if(masterID != null){
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mResponse) {
                    if (mResponse != null && mResponse.getMeta() != null && mResponse.getMeta().getStatus() != null && mResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mResponse.getItems() != null) {
                            Gson gson = new Gson();
                            String serviceResultStr = gson.toJson(mResponse.getItems());
                            if (serviceResultStr != null) {
                                KnowledgeItem[] items = gson.fromJson(serviceResultStr, KnowledgeItem[].class);
                                if (items != null && items.length > 0) {
                                    if (items[0].getPreSignedUrl() != null) {
                                        // The master id is stored before the download because
                                        // getFormattedFilename prefers it when naming the zip and
                                        // its unpack folder.
                                        selectedRecord.setMasterId(masterID);
                                        new DownloadZipAsyncTask(activity,items[0].getPreSignedUrl(),selectedRecord,updateListener).execute();
                                    }else{
                                        System.out.println("Alex-- presigned Url is NULL @ masterId : " + masterID);
                                    }
                                }
                            }
                        }
                    } else if (mResponse != null) {
                        Utils.getInstance().handleFailureData(activity, mResponse.getMeta());
                    }
                }

                @Override
                public void OnTaskInProgress(int i) {

                }
            };
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("id", masterID);
                JSONObject entityLockInfo = new JSONObject();
                // Example body: {"id":"<masterID>","entityLockInfo":{"holdLock":"Y"}}.
                entityLockInfo.put("holdLock", "Y");
                jsonObj.put("entityLockInfo", entityLockInfo);
                Bundle bundle = new Bundle();
                String downloadUrl = "/knowledge/retrieveCachebooks";
                bundle.putString("URL", downloadUrl);
                bundle.putString("postString", jsonObj.toString());
                bundle.putString("REQUEST_TYPE", "POST");
                // Runs on the platform AsyncTask thread pool, so it does not wait behind serially
                // queued tasks.
                new GenericAsyncTask(activity, bundle, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Records a "Download" entry for the record's master id, with the type taken from the entity
     * name: "KnowledgeWSM" gives "WSM". It is called only after a successful, online unpack.
     */
    private void logDownloadEntry(AppCompatActivity activity,DashboardRecord record){
        String  entityName = KnowledgeCenterSpecs.getInstance().getEntiityName();
        if(record != null) {
            Utils.getInstance().makeEntry(activity, "Download", record.getMasterId(), entityName.replace("Knowledge",""));
        }
    }
    /**
     * Builds the borderless, non-cancelable progress dialog for one download. Its close view
     * cancels the given task.
     */
    private Dialog setupDialog(final AppCompatActivity activity, final DownloadZipAsyncTask downloadZipAsyncTask) {
        // a fresh dialog is built for every download
        dialog = null;
        if (dialog == null) {
            dialog = new Dialog(activity);
        } else {
            return dialog;
        }
        // Loads the bundled font used for the close view's glyph.
        Typeface font = android.graphics.Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so back or an outside tap cannot hide it; only the close view or
        // onPostExecute can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_progress_dialog);

        LayoutInflater inflater = dialog.getLayoutInflater();
        View convertView =
                inflater.inflate(R.layout.custom_progress_dialog,
                        null);
        TextView closeTxt = (TextView) dialog
                .findViewById(R.id.custm_progress_close);
        TextView progressCount = (TextView) dialog
                .findViewById(R.id.custm_progress_bar_count);
        TextView msgText = (TextView) dialog
                .findViewById(R.id.custm_progress_msg);
        ProgressBar progressBar = (ProgressBar) dialog
                .findViewById(R.id.custm_progress_bar);
        closeTxt.setTypeface(font);

        // cancel(true) makes AsyncTask skip onPostExecute. This dismiss is then the only one, and
        // no Couchbase record is written and no listener is called.
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    downloadZipAsyncTask.cancel(true);
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }

    /**
     * Writes the bytes to the given path only when no file exists there yet, so an existing cover
     * is kept. The parent folder must already exist, or the write fails and the failure is
     * printed.
     */
    private void copyToStorage(AppCompatActivity activity, byte[] data, String path) {
        if (Environment.getExternalStorageDirectory() != null) {
            String root = Environment.getExternalStorageDirectory().toString();

            File myDir = new File(path);

            try {
                if (!myDir.exists()) {
                    FileOutputStream out = new FileOutputStream(myDir);
                    out.write(data, 0, data.length);
                    out.close();
                    System.out.println("Coverpage-downloaded -- @" + path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the record's cover image and saves it into the book's unpack folder. It runs from
     * doInBackground because Glide's get() blocks until the 1020x1020 bytes arrive. A record
     * without a cover path only logs.
     */
    private void downloadImage(final AppCompatActivity mContext, DashboardRecord model) {
        try {


            if (model != null && model.getCoverPage() != null && !model.getCoverPage().isEmpty()) {
                String baseurl = CommonUtilities.getInstance().getBaseURL(mContext);
                String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
                File sbTypeDirectory = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, mContext);
                String filename = getFormattedFilename(mContext, model);
                final String fileName = sbTypeDirectory
                        + "/" + filename;

                // Example: base URL plus "/knowledge/s3/retrieve?path=" plus the cover path stored
                // on the record.
                String imageUrl = baseurl + "/knowledge/s3/retrieve?path=" + model.getCoverPage();
                System.out.println("saving attchment ==> " + imageUrl);
                final byte[] imageInByte = Glide.with(mContext).as(byte[].class).load(imageUrl).into(1020, 1020).get();

                // The bytes are fetched on the background thread and the write is posted to the UI
                // thread. The target is <type folder>/<formatted name>/book_coverpage.jpg, the
                // same folder unPackZipFile filled.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        copyToStorage(mContext, imageInByte, fileName + "/" + "book_coverpage.jpg");
                    }
                });


            } else {
                System.out.println("alex -- > No cover page url Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the downloaded book's offline metadata in Couchbase Lite. The document is keyed by
     * getFormattedFilename, and offlineFileUrl points at the cover image path. The session must
     * have a locale, because its codes are read before anything else.
     */
    private void saveToCouch(AppCompatActivity activity, DashboardRecord selectedDashboardModel) {

        UserSessionInfo seInfo = CommonUtilities.getInstance().getUserSessionInfo(activity);
        String languageCode = seInfo.getLocale().getLanguageCode2();
        String countryCode = seInfo.getLocale().getCountryCode2();
        String fileName = getFormattedFilename(activity, selectedDashboardModel);
        String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
        String coverPagePath = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, activity) + "/" + fileName
                + "/" + "book_coverpage.jpg";

        ArrayList<String> alBrandNames = new ArrayList<>();
        alBrandNames.add(selectedDashboardModel.getBrandName());
        Map<String, Object> offlineDataMap = new HashMap<>();
        offlineDataMap.put("id", fileName);
        offlineDataMap.put("title", selectedDashboardModel.getSeriesName());
        offlineDataMap.put("source", selectedDashboardModel.getPublicationID());
        offlineDataMap.put("accessURL", selectedDashboardModel.getOfflineUrl());
        offlineDataMap.put("contentType", selectedDashboardModel.getSeriesCode());
        offlineDataMap.put("content", mGson.toJson(selectedDashboardModel));
        offlineDataMap.put("brand_strings", selectedDashboardModel.getBrandCode());
        offlineDataMap.put("folders", alBrandNames);
        offlineDataMap.put("product_strings", "");
        offlineDataMap.put("master_Id", selectedDashboardModel.getMasterId());
        offlineDataMap.put("loginId", "");
        offlineDataMap.put("offlineFileUrl", coverPagePath);
        offlineDataMap.put("timeStamp", "");
        offlineDataMap.put("downloadStatus", "true");
        offlineDataMap.put("type", sbType);

        // Looking up by id and item source first means that downloading the same book again
        // updates the one document rather than adding another.
        com.couchbase.lite.Document doc = CouchbaseHandler.getInstance().getDocumentIfExist(fileName, KnowledgeCenterSpecs.getInstance().getItemSrc());
        if (doc != null) {
            CouchbaseHandler.getInstance().updateDocument(doc, offlineDataMap);
        } else {
            CouchbaseHandler.getInstance().createKCDocument(activity, offlineDataMap);
        }

    }

    /**
     * Builds a file-safe name from a series/publication key and the session language. The
     * transient locale wins over the normal one, each code separately. Example: "B1||S1||OM||"
     * gives "B1||S1||OM||en_US", and "A/B" gives "A/B || en_US", then "A_B || en_US", then
     * "A_B||en_US".
     */
    public String getFormattedFilename(AppCompatActivity activity, String seriesPub) {

        UserSessionInfo seInfo = CommonUtilities.getInstance().getUserSessionInfo(activity);
        String languageCode;
        if (seInfo.getTransientLocale() != null && seInfo.getTransientLocale().getLanguageCode2() != null)
            languageCode = seInfo.getTransientLocale().getLanguageCode2();
        else
            languageCode = seInfo.getLocale().getLanguageCode2();

        String countryCode;
        if (seInfo.getTransientLocale() != null && seInfo.getTransientLocale().getCountryCode2() != null)
            countryCode = seInfo.getTransientLocale().getCountryCode2();
        else
            countryCode = seInfo.getLocale().getCountryCode2();
        String filename = "";

        if (seriesPub.trim().endsWith("||")) {
            filename = (seriesPub + languageCode + "_" + countryCode).replaceAll("[/,]", "_").trim();
        } else {
            filename = (seriesPub + " || " + languageCode + "_" + countryCode).replaceAll("[/,]", "_").trim();
        }
        filename = filename.replace(" ", "");

        return filename;

    }

    /**
     * Builds the folder name used for a record's zip, unpack folder and Couchbase id. It uses the
     * master id when present, else the series publications. The language comes from the record's
     * first language, else the session locale, and "_" plus the type name is added last. Example:
     * master id "M1" with {"en_US"} gives "M1||en_US_<type>".
     */
    public String getFormattedFilename(AppCompatActivity activity, DashboardRecord selectedDashboardModel) {
        String seriesPub = "";
        if (selectedDashboardModel.getMasterId() == null)
            seriesPub = selectedDashboardModel.getSeriesPublications();
        else
            seriesPub = selectedDashboardModel.getMasterId();
        String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
        UserSessionInfo seInfo = CommonUtilities.getInstance().getUserSessionInfo(activity);
        String languageCode;
        if (seInfo.getTransientLocale() != null && seInfo.getTransientLocale().getLanguageCode2() != null)
            languageCode = seInfo.getTransientLocale().getLanguageCode2();
        else
            languageCode = seInfo.getLocale().getLanguageCode2();

        String countryCode;
        if (seInfo.getTransientLocale() != null && seInfo.getTransientLocale().getCountryCode2() != null)
            countryCode = seInfo.getTransientLocale().getCountryCode2();
        else
            countryCode = seInfo.getLocale().getCountryCode2();
        String filename;
        // For a key ending in "||", the language is appended without a separator: "B1||S1||T||"
        // plus "de_DE".
        if (seriesPub != null && seriesPub.trim().endsWith("||")) {
            if (selectedDashboardModel.getLanguages() != null) {
                List<String> langList = new ArrayList<String>(selectedDashboardModel.getLanguages());
                if (!langList.isEmpty()) {
                    filename = (seriesPub + langList.get(0)).replaceAll("[/,]", "_").trim();
                } else {
                    filename = (seriesPub + languageCode + "_" + countryCode).replaceAll("[/,]", "_").trim();
                }
            } else {
                filename = (seriesPub + languageCode + "_" + countryCode).replaceAll("[/,]", "_").trim();
            }
        } else {
            if (selectedDashboardModel.getLanguages() != null) {
                List<String> languages = new ArrayList<>(selectedDashboardModel.getLanguages());
                // A set holding only null prints "[null]" and is treated like an empty set, so the
                // session locale is used instead.
                if (!languages.isEmpty() && !languages.toString().contains("[null]")) {
                    filename = (seriesPub + " || " + languages.get(0)).replaceAll("[/,]", "_").trim();
                } else {
                    // The locale is added only if the key does not already contain it, so
                    // "X||en_US" stays as it is. This branch does not replace slashes or commas.
                    if (!seriesPub.contains(languageCode + "_" + countryCode)) {
                        filename = (seriesPub + " || " + languageCode + "_" + countryCode).replaceAll("[/,]", "_").trim();
                    } else {
                        filename = seriesPub;
                    }
                }
            } else {
                // With no language set, "||" without spaces is used, so the check and the result
                // match the form that the space removal below produces anyway.
                String languageCodeNew = "||" + languageCode + "_" + countryCode;
                if (!seriesPub.contains(languageCodeNew)) {
                    filename = (seriesPub + languageCodeNew).replaceAll("[/,]", "_").trim();
                } else {
                    filename = seriesPub.trim();
                }
            }
        }
        // Space removal makes " || " and "||" give the same name. The type suffix keeps books of
        // different source types apart.
        filename = filename.replace(" ", "");
        filename = filename + "_" + sbType;
        return filename;
    }

    /**
     * Streams the zip at the given URL to <type folder>/<fileName>.zip, reporting percent progress
     * to the task. Names containing "null", for example one built from a missing master id, are
     * skipped.
     */
    private void downloadZipFile(AppCompatActivity activity, String selectedItemImg, String fileName, DownloadZipAsyncTask downloadZipAsyncTask) {
        if (fileName != null && !fileName.contains("null")) {
            String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
            File kcDir = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, activity);
            String downFileName = fileName + ".zip";

            // Removing any earlier zip first means a download that fails leaves either no file or
            // a partial one. unPackZipFile then reports failure instead of unpacking old content.
            File toBeRemoved = new File(kcDir + "/" + downFileName);
            if (toBeRemoved.exists()) {
                toBeRemoved.delete();
            }


            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(selectedItemImg)
                    .build();
            File dirFile = kcDir;

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            FileOutputStream fos = null;
            InputStream input = null;
            Response response = null;
            try {
                response = client.newCall(request).execute();

                // Content length is -1 when the server sends none, and the long is narrowed to
                // int. Progress is published only while this comes out positive.
                int lenghtOfFile = (int) response.body().contentLength();
                input = response.body().byteStream();
                File zipFile = new File(kcDir, downFileName);

                fos = new FileOutputStream(zipFile);

                // 32 KB read buffer. Example: 327,680 bytes read of 1,000,000 gives
                // 327680*100/1000000 = 32 percent; the product is taken in long before dividing.
                byte data[] = new byte[1024 * 32];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // Calls the task's own publishProgress(int), which posts straight to the
                        // UI thread. AsyncTask's onProgressUpdate is not involved.
                        downloadZipAsyncTask.publishProgress((int) (total * 100 / lenghtOfFile));
                    }
                    fos.write(data, 0, count);
                }
                response.body().close();
                fos.flush();
                fos.close();
                input.close();
                Log.d("###offline ", "zip downloaded...");
            } catch (Exception e) {
                e.printStackTrace();
                // On a failed download the dialog is closed. The method still returns
                // normally, so doInBackground goes on to unPackZipFile.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } finally {
                // The finally block closes every stream again whether or not the body succeeded.
                // closeQuietly ignores nulls and prints close failures.
                closeQuietly(fos);
                closeQuietly(input);
                if (response != null) {
                    closeQuietly(response.body());
                }
            }

        }
    }

    /**
     * Unpacks <fileName>.zip into the folder <fileName> beside it. Entries are flattened to their
     * last path segment, so "a/b/c.png" becomes c.png. An entry whose file already exists is
     * skipped, so among same-named entries the first is kept. Returns true only when every entry
     * has been read.
     */
    private boolean unPackZipFile(AppCompatActivity activity, String fileName, DownloadZipAsyncTask downloadZipAsyncTask) {
        String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
        boolean result = false;
        FileInputStream fis = null;
        ZipFile zFile = null;
        ZipInputStream zis = null;

        try {
            File dir = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, activity);
            if (!dir.exists())
                dir.mkdirs();
            // The archive is opened twice: as ZipFile only to get the entry count for progress,
            // and as a stream to read the entries in order.
            fis = new FileInputStream(dir + "/" + fileName + ".zip");

            zFile = new ZipFile(dir + "/" + fileName + ".zip");
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze = null;
            byte[] buffer = new byte[1024];
            int progress = 0;
            while ((ze = zis.getNextEntry()) != null) {
                progress++;
                File targetDir = new File(dir + "/" + fileName);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                if (!ze.isDirectory()) {
                    String fname = getDLFileName(ze.getName());
                    File zFileObj = new File(targetDir + "/" + fname);
                    // An entry that already exists is not read. getNextEntry skips its data, and
                    // no progress is reported for it.
                    if (!zFileObj.exists()) {
                        FileOutputStream fout = new FileOutputStream(zFileObj);
                        try {
                            int read = 0;
                            while ((read = zis.read(buffer)) != -1)
                                fout.write(buffer, 0, read);
                            // Progress counts entries seen, directories included, against the
                            // total. Example: the 10th entry of 40 gives 10*100/40 = 25.
                            int xx = (progress * 100) / zFile.size();
                            downloadZipAsyncTask.unZipProgress(xx);
                            fout.close();
                        } finally {
                            closeQuietly(fout);
                        }
                    }
                } else {
                    // Directory entries create nothing, because every file is written straight
                    // into the single target folder.
                    zis.closeEntry();
                }

            }
            zis.close();

            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (ZipException e) {
            // A corrupt or partial archive lands here and yields false without a stack trace.
            // Other exceptions also leave result false.
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(zis);
            closeQuietly(fis);
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The zip is deleted whatever the outcome, so only the unpacked folder stays on disk.
            File dir = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, activity);
            File zFileObj = new File(dir + "/" + fileName + ".zip");
            FileUtils.deleteFile(zFileObj);
        }
        return result;
    }

    /**
     * Closes a possibly null stream, printing rather than throwing on an IOException, so cleanup
     * in finally blocks cannot hide the first error.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reduces a URL or path to a bare file name. Examples: "a/b/c.png" gives c.png; "x/y\\z.png"
     * gives z.png; "page.html?x=1" gives page.html; "?id=42" gives 42. "a/b/" has an empty last
     * segment, so the hashCode of the whole input, as a string, is used. Null gives null.
     */
    public String getDLFileName(String downloadUrl) {
        String result = null;
        if (downloadUrl != null) {
            result = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
            if (result.contains("\\")) {
                result = downloadUrl.substring(downloadUrl.lastIndexOf('\\') + 1);
            }
            if (result.trim().length() == 0) {
                result = String.valueOf(downloadUrl.hashCode());
            }
            if (result.contains("?")) {
                String modResult = result.substring(0, result.indexOf("?"));
                if (modResult.equals("") && result.contains("?")) {
                    modResult = result.substring(result.lastIndexOf('=') + 1);
                }
                result = modResult;
            }
        }
        return result;
    }

    /**
     * One book download. onPreExecute shows the dialog, and doInBackground downloads, unpacks and
     * fetches the cover. onPostExecute then records the book and notifies the caller. The record
     * it holds already carries the master id set by retrieveCacheBooks.
     */
    private class DownloadZipAsyncTask extends AsyncTask<Void, Void, Boolean> {
        String url;
        DashboardRecord mSeleDashboardRecord;
        AppCompatActivity mActivity;
        UpdateListener mUpdateListener;

        public DownloadZipAsyncTask(AppCompatActivity activity, String imgUrl, DashboardRecord selecteDashboard, UpdateListener updateListener) {
            this.url = imgUrl;
            this.mSeleDashboardRecord = selecteDashboard;
            mActivity = activity;
            mUpdateListener = updateListener;
        }

        @Override
        protected void onPreExecute() {
            // Stored in the outer field so that downloadZipFile and the progress methods can reach
            // the same dialog.
            dialog = setupDialog(mActivity, this);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            //dowload the actual zip
            String filename = getFormattedFilename(mActivity, mSeleDashboardRecord);
            downloadZipFile(mActivity, url, filename, this);
            // Success is decided only by the unpack result, since downloadZipFile returns nothing.
            boolean isUnZipSuccess = unPackZipFile(mActivity, filename, this);
            if (isUnZipSuccess) {
                System.out.println("sam: UNZIP SUCCESSFUL");
                // The cover is fetched only after a successful unpack, because its target folder
                // is the one the unpack created.
                downloadImage(mActivity, mSeleDashboardRecord);
            }
            return isUnZipSuccess;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            System.out.println("alex" + values);
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            // A successful unpack is recorded only if still online. Offline, the files stay on
            // disk but no Couchbase document is written and the listener is not called.
            if(response) {
                if (ConnectionManager.getInstance().isInternetAvailable(mActivity)) {
                    saveToCouch(mActivity, mSeleDashboardRecord);
                    logDownloadEntry(mActivity, mSeleDashboardRecord);
                    mUpdateListener.updateFinished(null);
                }
            }
            // Dismissed on both success and failure; a cancelled task never gets here.
            dialog.dismiss();

        }

        /**
         * Views cached on the first progress callback and shared by the download and unzip
         * callbacks, which both run on the UI thread.
         */
        private ProgressBar mProgressBar;
        private TextView mProgressText;
        private TextView mProgressTitle;
        Dialog mDialog;

        /**
         * Posts one download update to the UI thread. It sets the localized "downloading" title,
         * text such as "32 %" and the bar value. It is called from the download loop's background
         * thread.
         */
        public void publishProgress(final int progress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressBar == null) {
                        mProgressBar = (ProgressBar) dialog.findViewById(R.id.custm_progress_bar);
                    }
                    if (mProgressText == null) {
                        mProgressText = (TextView) dialog.findViewById(R.id.custm_progress_bar_count);
                    }
                    if (mProgressTitle == null) {
                        mProgressTitle = (TextView) dialog.findViewById(R.id.custm_progress_msg);
                    }
                    mProgressTitle.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getResources().getString(R.string.Label_downloading_pls_wait), "Downloading ...."));
                    System.out.println("alex" + progress);
                    mProgressText.setText(progress + " %");
                    mProgressBar.setProgress(progress);

                }
            });

        }

        /**
         * Posts one unpack update to the UI thread. It fixes the bar's maximum at 100, clears the
         * percent text and shows the localized "preparing offline" title.
         */
        public void unZipProgress(final int progress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressBar == null) {
                        mProgressBar = (ProgressBar) dialog.findViewById(R.id.custm_progress_bar);
                    }
                    if (mProgressText == null) {
                        mProgressText = (TextView) dialog.findViewById(R.id.custm_progress_bar_count);
                    }
                    if (mProgressTitle == null) {
                        mProgressTitle = (TextView) dialog.findViewById(R.id.custm_progress_msg);
                    }
                    mProgressBar.setMax(100);
                    mProgressBar.setProgress(progress);

                    mProgressText.setText("");
                    mProgressTitle.setText(LocalizationHelper.getInstance().getLocaleString(mActivity.getString(R.string.locale_preparing_offline), "Preparing Offline"));
                    System.out.println("alex unzip " + progress);

                }
            });

        }
    }

    /**
     * A dialog is built and shown only while the field is null. closeProgressbar dismisses it but
     * keeps the reference, so a later call here shows nothing.
     */
    private void showProgressDialog(AppCompatActivity activity){
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            String msg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if (msg == null) {
                progressDialog.setMessage("Loading Please wait...");
            } else {
                progressDialog.setMessage(msg);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // Not shown while the activity is finishing.
            if(!activity.isFinishing() && progressDialog !=null) {
                progressDialog.show();
            }
        }
    }
    private void closeProgressbar(){
        if(progressDialog !=null && progressDialog.isShowing()){

            progressDialog.dismiss();
        }
    }

    public String getHtmlData(AppCompatActivity activity,String baseUrl, String indexFileName) {
        try {

            zipDownloadEnabled = AccessControlManager.getInstance().isFeatureIncluded(activity,"FEATURE_ZIP_DOWNLOAD");
            // Index URLs from getUrlFromHtml carry a marker followed by the anchor index;
            // splitting restores the plain URL. Example: a topic URL plus marker plus "3" gives
            // the URL, and getDLFileName then gives topic.html.
            if(indexFileName != null && indexFileName.contains("_sam_") && indexFileName.contains("_sam_")){
                indexFileName = indexFileName.split("_sam_")[0];
            }
            String sbType= CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
            String dataPath = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType,baseUrl,activity);
            // The output path is joined to the name with no separator, so it must already end with
            // one.
            Document doc = Jsoup.parse(new File(dataPath + getDLFileName(indexFileName)), "UTF-8");

            Elements images = doc.getElementsByTag("img");
            for (Element image : images) {

                String src = image.attr("src");
                if (src != null && getDLFileName(src) != null) {
                    String newUrl = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType,baseUrl,activity) + getDLFileName(src);
                    // Images whose source contains logo or one of the two thumb names are read
                    // from the type folder root, not the book folder.
                    if (src.contains("logo") || src.contains("Thumbup_on") || src.contains("Thumbdown_on")) {
                        newUrl = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType,activity) + "/" + getDLFileName(src);
                    }
                    image.attr("src", newUrl);
                }
            }

            // Every link href is pointed at the type folder root. An empty href becomes
            // "<folder>/0", because getDLFileName falls back to the hash code of "", which is 0.
            Elements links = doc.getElementsByTag("link");
            for (Element link : links) {
                String linkHref = link.attr("href");
                String newUrl = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType,activity) + "/" + getDLFileName(linkHref);
                link.attr("href", newUrl);
            }

            // The page overwrites its source file. A second run sees already-local paths, and
            // getDLFileName reduces them back to the same names, so the output does not change.
            return saveEditedHtml(doc.html(), dataPath + getDLFileName(indexFileName));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return indexFileName;
    }

    private synchronized String saveEditedHtml(String htmlString, String path) throws IOException {
        File tempFile = new File(path);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(tempFile);
        fos.write(htmlString.getBytes());
        fos.flush();
        fos.close();
        return "file://" + tempFile.getAbsolutePath();
    }

    /**
     * Finds the index page in an unpacked book folder; the path must end with a separator. With
     * the zip flag on it assumes index.html. Otherwise it uses the first listed file only when its
     * name contains index.html, and listing order is not fixed. It returns null for a null path or
     * an empty or unreadable folder.
     */
    private String getLocalPath(String path) {

        if (path != null) {
            if (zipDownloadEnabled) {
                return "file://" + path + "index.html";
            }
            File dir = new File(path);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                if (files[0].getName().contains("index.html")) {
                    return "file://" + path + files[0].getName();
                } else {
                    return "file://" + path + "index.html";
                }
            }
        }
        return null;
    }

    /**
     * Opens the global search screen as a quick search scoped to the record's series and the
     * current source's document type. Unlike the download paths, it also covers service bulletins.
     */
    private void getKnowledgeObjInfo(AppCompatActivity activity,DashboardRecord mSeleDashboardRecord) {

        // mimicking quick searching
        try {

            SearchRequest searchRequest = new SearchRequest();

            List<SearchRequestAttribute> attributesList = new ArrayList<>();

            SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
            // The first attribute has no name: a CONTAINS filter with an empty value.
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttribute.setValue("");
            attributesList.add(searchRequestAttribute);

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setCondition("EQ");
            if (mSeleDashboardRecord != null && mSeleDashboardRecord.getSeriesCode() != null)
                searchRequestAttribute2.setValue(mSeleDashboardRecord.getSeriesCode());
            searchRequestAttribute2.setName("subcategoryNames");
            searchRequestAttribute2.setType("STRING");
            attributesList.add(searchRequestAttribute2);

            SearchRequestAttribute searchRequestAttribute3 = new SearchRequestAttribute();
            searchRequestAttribute3.setCondition("EQ");
            // An unknown source leaves the document-type value null and the entity name unset.
            if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")){
                searchRequestAttribute3.setValue("FT");
                searchRequest.setEntityName("KnowledgeFT");
            }
            else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                searchRequestAttribute3.setValue("OM");
                searchRequest.setEntityName("KnowledgeOM");
            }
            else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")){
                searchRequestAttribute3.setValue("SB");
                searchRequest.setEntityName("KnowledgeSB");
            }
            else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                searchRequestAttribute3.setValue("WSM");
                searchRequest.setEntityName("KnowledgeWSM");
            }
            else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                searchRequestAttribute3.setValue("AI");
                searchRequest.setEntityName("KnowledgeAI");
            }
            searchRequestAttribute3.setName("documentTypes");
            searchRequestAttribute3.setType("STRING");
            attributesList.add(searchRequestAttribute3);

            if (mSeleDashboardRecord != null && mSeleDashboardRecord.getPublicationID() != null) {
                SearchRequestAttribute searchRequestAttribute4 = new SearchRequestAttribute();
                searchRequestAttribute4.setName("publicationIds");
                searchRequestAttribute4.setType("STRING");
                searchRequestAttribute4.setCondition("EQ");
                searchRequestAttribute4.setValue(mSeleDashboardRecord.getPublicationID());
                attributesList.add(searchRequestAttribute4);
            }

            List<String> facets = new ArrayList<>();
            facets.add("brandNames");
            facets.add("categoryNames");
            facets.add("subcategoryNames");
            facets.add("models");
            searchRequest.setFacets(facets);

            // Adding filters
            List<Filters> filterList = new ArrayList<Filters>();
            if (mSeleDashboardRecord != null) {
                if(mSeleDashboardRecord.getBrandCode()!=null)
                    filterList.add(new Filters("FILTERBRAND",mSeleDashboardRecord.getBrandCode()));
                if(mSeleDashboardRecord.getMachineTypeCode() != null)
                    filterList.add(new Filters("FILTERCATEGORY",mSeleDashboardRecord.getMachineTypeCode()));
                if(mSeleDashboardRecord.getSeriesCode()!=null)
                    filterList.add(new Filters("FILTERSERIES",mSeleDashboardRecord.getSeriesCode()));
            }
            searchRequest.setFilters(filterList);
            searchRequest.setAttributes(attributesList);
            Intent qsIntent = new Intent(activity, GlobalSearchResultDisplayActivity.class);

            Bundle b = new Bundle();
            b.putString("type_of_search", "global_search");
            b.putBoolean("IS_QUICK_SEARCH", true);
            b.putString("search_request", mGson.toJson(searchRequest));
            b.putBoolean("IS_IT_FROM_WORK_ITEMS", false);
            qsIntent.putExtras(b);
            activity.startActivity(qsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Maps the item source to a localized section title, with a bundled English fallback string. An
    * unknown source is returned as is, and a null source gives null.
    */
   private String getLocalizationString(AppCompatActivity activity){
       String seriesName =null;
       if(KnowledgeCenterSpecs.getInstance().getItemSrc() !=null){
           if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")){
               seriesName = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.KC_Label_Fault_Codes), activity.getString(R.string.fault_codes));

           }
           else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
               seriesName = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.KC_Label_Operator_Manuals), activity.getString(R.string.operator_manuals));

           }
           else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")){
               seriesName = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.KC_Label_serviceBulletin), activity.getString(R.string.service_bulletins));

           }
           else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
               seriesName = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.KC_Label_Workshop_Manuals), activity.getString(R.string.workshop_manuals));

           }
           else if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
               seriesName =LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.KC_Label_Assembly_Instructions), activity.getString(R.string.assembly_instructions));
           }else
               seriesName = KnowledgeCenterSpecs.getInstance().getItemSrc() ;
       }
       else
           seriesName = null;


        return seriesName;
    }

    /**
     * Loads the index page, fetched with the app cookie when online or read from the local file
     * URL offline. It titles the page, rewrites one stylesheet, and collects the http links inside
     * list items. Each collected link is tagged with a marker and its index. Runs on a background
     * thread; any exception returns what was collected so far.
     */
    private ArrayList<String > getUrlFromHtml(String url, AppCompatActivity activity ,DashboardRecord dashboard )
    {
        ArrayList<String> mainTagUrl = new ArrayList<>();
        try {

            if(ConnectionManager.getInstance().isInternetAvailable(activity)) {
                Connection conn = Jsoup.connect(url);
                conn.header("Cookie", CommonUtilities.getInstance().getAppCookie(activity));
                // Blocking network call; it is reached only from OpenManualBook.doInBackground.
                htmlDocument = conn.get();
            }else{
                File file = FileUtils.getFile(activity, Uri.parse(url));
                htmlDocument = Jsoup.parse(file, "UTF-8");
            }
            if(htmlDocument != null) {

                // set the title from the series and publication
                Elements titleTags = htmlDocument.select("h1.titlebar");
                if (titleTags != null && titleTags.size() > 0) {
                    Element titleTag = titleTags.get(0);
                    if (titleTag != null && titleTag.childNodes() != null && titleTag.childNodes().size() > 0) {
                        // If the heading's first child is not a text node, the cast throws, the
                        // outer catch ends processing, and an empty list comes back.
                        TextNode titleNode = (TextNode) titleTag.childNodes().get(0);
                        if (titleNode != null) {
                            String title = "";
                            if (dashboard != null) {
                                if (dashboard.getSeriesName() != null)
                                    title = dashboard.getSeriesName();
                                if (dashboard.getPublicationID() != null) {
                                    // Example: series "X200" with publication "P123" gives "X200 -
                                    // P123"; with publication "ALL" the title is just "X200".
                                    if (dashboard.getPublicationID().equalsIgnoreCase("ALL")) {
                                        title = title + "";
                                    } else {
                                        title = title + " - " + dashboard.getPublicationID();
                                    }
                                }
                            }
                            titleNode.text(title);
                        }
                    }
                }

                Elements links = htmlDocument.select("head");
                Elements stylesLinks =null;
                if(links !=null)
                    stylesLinks = links.select("link");
                if(stylesLinks != null){
                    for(Element style:stylesLinks){
                        // Only the first head link whose href equals this one file name, ignoring
                        // case, is redirected to an absolute hosted stylesheet.
                        if(style.attr("href") !=null && style.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")){
                            style.attr("href", "https://permalink.example/styles/Topic.v3.css");
                            break;
                        }
                    }
                }
                Elements liA = htmlDocument.select("li");
                Elements aTags = new Elements();
                if(liA != null)
                    aTags = liA.select("a[href]");
                if (aTags != null && aTags.size() > 0) {

                    for (int aIndex = 0; aIndex < aTags.size(); aIndex++) {
                        if(aTags.get(aIndex).attr("href").startsWith("http")) {

                            if (!mainTagUrl.contains(aTags.get(aIndex).attr("href"))) {
                                System.out.println("html urls--------------- " + aTags.get(aIndex).attr("href"));
                                // Example: the anchor at index 2 gets href URL plus marker plus
                                // "2", id "2" and no underline. The list and the serialized
                                // document then carry the same value. The index counts every list
                                // anchor, not only http ones.
                                mainTagUrl.add(aTags.get(aIndex).attr("href") + "_sam_" + aIndex);

                                String replaceTitle = aTags.get(aIndex).attr("href") + "_sam_" + aIndex;
                                aTags.get(aIndex).attr("href", replaceTitle);
                                aTags.get(aIndex).attr("style", "text-decoration:none");
                                aTags.get(aIndex).attr("id", aIndex + "");
                            }
                        }
                    }

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainTagUrl;
    }
    /**
     * Opens a book from its index URL or local file URL. doInBackground runs getUrlFromHtml.
     * onPostExecute packs the page, the link list and the record into a BookDataTransferObj,
     * stores it on the singleton and starts KCIndexWebViewActivity.
     */
    public class OpenManualBook extends AsyncTask<String,ArrayList<String>,ArrayList<String>>{
        private AppCompatActivity mActivity;
        private ProgressDialog progressDialog;
        private DashboardRecord selectedRecord;

        public OpenManualBook(AppCompatActivity activity,DashboardRecord record){
            mActivity = activity;
            selectedRecord = record;
        }
        @Override
        protected ArrayList<String> doInBackground(String... params) {
            return getUrlFromHtml(params[0],mActivity,selectedRecord);
        }

        @Override
        protected void onPreExecute() {
            // This task's own spinner, unrelated to the outer progressDialog field.
            progressDialog = new ProgressDialog(mActivity);
            String  msg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if(msg == null) {
                progressDialog.setMessage("Loading Please wait...");
            }else{
                progressDialog.setMessage(msg);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if(!mActivity.isFinishing() && progressDialog !=null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            try {
                if (progressDialog != null && !mActivity.isFinishing()) {
                    progressDialog.dismiss();
                }

                // With no links the screen is not opened. A toast appears only when offline;
                // online the failure is silent.
                if (result != null && result.size() > 0) {
                    Gson gson = mGson;
                    BookDataTransferObj bookDataTransferObject = new BookDataTransferObj();
                    // Reads the shared field that doInBackground just filled. The saved text
                    // already carries the new title and tagged anchors.
                    if (htmlDocument != null)
                        bookDataTransferObject.setDocumentString(htmlDocument.toString());
                    bookDataTransferObject.setTitle(getLocalizationString(mActivity));
                    bookDataTransferObject.setSelecteDashboard(gson.toJson(selectedRecord));

                    String itemIdCheck = "";

                    // The item id depends on which Couchbase document exists. A document whose id
                    // starts with the series publications gets that key, and any other case gets
                    // the master id.
                    if (selectedRecord.getMasterId() == null)
                        itemIdCheck = selectedRecord.getSeriesPublications();
                    else
                        itemIdCheck = getFormattedFilename(mActivity, selectedRecord);

                    com.couchbase.lite.Document doc = CouchbaseHandler.getInstance().getDocumentIfExist(itemIdCheck,KnowledgeCenterSpecs.getInstance().getItemSrc());

                    if (doc != null && doc.getId() != null && doc.getId().startsWith(selectedRecord.getSeriesPublications())) {
                        bookDataTransferObject.setItemId(selectedRecord.getSeriesPublications());
                    }else
                        bookDataTransferObject.setItemId(selectedRecord.getMasterId());
                    bookDataTransferObject.setUserLliked(selectedRecord.getUserLiked());
                    bookDataTransferObject.setUrlList(gson.toJson(result));
                    // A URL already requested on the record wins; otherwise the first tagged link
                    // in the index opens first.
                    String url = selectedRecord.getRequestedUrl();
                    if (url != null && !url.isEmpty())
                        bookDataTransferObject.setFirstUrlInIndex(url);
                    else
                        bookDataTransferObject.setFirstUrlInIndex(result.get(0));
                    // The search-within-book request is attached only when online; offline the
                    // field stays unset.
                    if (ConnectionManager.getInstance().isInternetAvailable(mActivity))
                        bookDataTransferObject.setSearchRequest(gson.toJson(getSearchRequestForKnowledgeObj(selectedRecord)));
                    // Stored before startActivity so the new screen can read it through
                    // getDataTransferObj.
                    setDataTransferObj(bookDataTransferObject);
                    Intent intent = new Intent(mActivity, KCIndexWebViewActivity.class);
                    mActivity.startActivity(intent);

                } else{
                    if(!ConnectionManager.getInstance().isInternetAvailable(mActivity))
                        Toast.makeText(mActivity,"Unable to Open,please download again..",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the search-within-book request: an unnamed empty CONTAINS filter, a masterId EQ
     * filter, four facets and brand, category and series filters for the record's non-null codes.
     * It returns null only if building throws.
     */
    private SearchRequest getSearchRequestForKnowledgeObj(DashboardRecord selectedDashboardItem) {

        try {

            SearchRequest searchRequest = new SearchRequest();
            searchRequest.setEntityName("KnowledgeSearchWithInBook");

            List<SearchRequestAttribute> attributesList = new ArrayList<>();

            SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttribute.setValue("");
            attributesList.add(searchRequestAttribute);

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setCondition("EQ");
            if (selectedDashboardItem != null && selectedDashboardItem.getMasterId() != null)
                searchRequestAttribute2.setValue(selectedDashboardItem.getMasterId());
            searchRequestAttribute2.setName("masterId");
            searchRequestAttribute2.setType("STRING");
            attributesList.add(searchRequestAttribute2);

            List<String> facets = new ArrayList<>();
            facets.add("brandNames");
            facets.add("categoryNames");
            facets.add("subcategoryNames");
            facets.add("models");
            searchRequest.setFacets(facets);

            // Adding filters
            List<Filters> filterList = new ArrayList<Filters>();
            if (selectedDashboardItem != null) {
                if(selectedDashboardItem.getBrandCode()!=null)
                    filterList.add(new Filters("FILTERBRAND",selectedDashboardItem.getBrandCode()));
                if(selectedDashboardItem.getMachineTypeCode() != null)
                    filterList.add(new Filters("FILTERCATEGORY",selectedDashboardItem.getMachineTypeCode()));
                if(selectedDashboardItem.getSeriesCode()!=null)
                    filterList.add(new Filters("FILTERSERIES",selectedDashboardItem.getSeriesCode()));
            }
            searchRequest.setFilters(filterList);
            searchRequest.setAttributes(attributesList);
            return searchRequest;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a book for reading. Online, it fetches the index URL and then runs OpenManualBook.
     * Offline, it passes the local index path from getPathOfHtml to OpenManualBook directly.
     * isDownload lets the language be taken from the master id's suffix.
     */
    public void loadIndexFile(final AppCompatActivity activity, final DashboardRecord selectedRecord,final boolean isDownload){

        try {


            KCHtmlListener kcHtmlListener = new KCHtmlListener() {
                @Override
                public void onTaskCompleted(String indexFileName) {
                    if (indexFileName != null && !indexFileName.isEmpty()) {
                        new OpenManualBook(activity, selectedRecord).execute(indexFileName);
                    } else {
                        System.out.println("alex - index Url is empty @ :" + selectedRecord.getMasterId());
                    }
                }
            };

            Bundle bundle = new Bundle();
            if (selectedRecord != null) {
                if (selectedRecord.getBrandCode() != null)
                    bundle.putString("brandCode", selectedRecord.getBrandCode());
                if (selectedRecord.getSeriesCode() != null)
                    bundle.putString("subcategoryNames", selectedRecord.getSeriesCode());
                if (selectedRecord.getPublicationID() != null)
                    bundle.putString("publicationID", selectedRecord.getPublicationID());
                String masterId = selectedRecord.getMasterId();

                // Example: master id "B1||S1||OM||en_US" gives "||en_US", then "en_US", then
                // "en-US". A non-null first language on the record overrides this below.
                if (isDownload && masterId != null && masterId.contains("||") && masterId != null && masterId.lastIndexOf("||") != -1) {
                    bundle.putString("languageCode", masterId.substring(masterId.lastIndexOf("||")).replace("||", "").replace("_", "-"));
                }
                if (selectedRecord.getLanguages() != null && !selectedRecord.getLanguages().isEmpty()) {
                    ArrayList<String> langList = new ArrayList<String>(selectedRecord.getLanguages());
                    if (!langList.isEmpty() && langList.get(0) != null) {
                        bundle.putString("languageCode", langList.get(0).replace("_", "-"));
                    }
                }
                // The document type is also stored on the record. The map-based language dialog
                // reads it to decide whether to show the title column.
                if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                    bundle.putString("documentTypes", "OM");
                    selectedRecord.setDocumentType("OM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                    bundle.putString("documentTypes", "WSM");
                    selectedRecord.setDocumentType("WSM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
                    bundle.putString("documentTypes", "FT");
                    selectedRecord.setDocumentType("FT");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                    bundle.putString("documentTypes", "AI");
                    selectedRecord.setDocumentType("AI");
                }

                if (selectedRecord.getGlobalModelId() != null && !selectedRecord.getGlobalModelId().isEmpty())
                    bundle.putString("globalModelID_strings", selectedRecord.getGlobalModelId());


                if (selectedRecord.getMasterId() != null && !selectedRecord.getMasterId().isEmpty()) {
                    bundle.putString("master_Id", selectedRecord.getMasterId());
                }


            }
            if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
                new KCGetIndexFileAsyncTaskPost(activity, kcHtmlListener, bundle).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            } else {
                // getPathOfHtml gives an empty string when it finds no local copy.
                new OpenManualBook(activity, selectedRecord).execute(getPathOfHtml(activity,selectedRecord ));
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finds the local index page of a downloaded book. It looks up the Couchbase document by
     * formatted name, then by series publications. It then derives the folder from the document's
     * id and type and hands it to getLocalPath. It returns "" for a null record or when no page is
     * found.
     */
    public String getPathOfHtml(AppCompatActivity activity,DashboardRecord dashboard ){
        if(dashboard != null) {
            String filename = getFormattedFilename(activity, dashboard);
            String path ="";
            com.couchbase.lite.Document doc = CouchbaseHandler.getInstance().getDocumentIfExist(filename, KnowledgeCenterSpecs.getInstance().getItemSrc());
            if(doc == null)
                doc = CouchbaseHandler.getInstance().getDocumentIfExist(dashboard.getSeriesPublications(), KnowledgeCenterSpecs.getInstance().getItemSrc());
            // The id is made into a folder name. Example: "B1||S1, X/Y" gives "B1||S1__X_Y", with
            // commas, slashes and spaces each turned into an underscore.
            path = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "id").toString().replaceAll("[/, ]", "_");
            String outputPath = CouchbaseHandler.getInstance().getOutputDirectoryPath(CouchbaseHandler.getInstance().getCouchDBManager().getRecord(doc, "type").toString(), path, activity);
            if(getLocalPath(outputPath) !=null)
                return getLocalPath(outputPath);
        }
        return "";
    }

    public void setManualUrlList(String manualUrlList){
        // Stores the value as given; nothing in the handler reads it except the getter.
        this.manualUrlList = manualUrlList;
    }
    public String getManualUrlList(){
        return  manualUrlList;
    }


    /*  ------------------------------  LANGUAGE TYPE OF SOURCE FILES -------------------------------------------- */

    public void getKnowledgeLanguages(final AppCompatActivity activity, final DashboardRecord selectedRecord, final String document, final UpdateListener updateListener){
        // Searches the KnowledgeLanguage entity for the languages a book exists in, faceted on
        // languageCodes, and hands the result to handleKnowledgeLanguageSuccess. document is the
        // document-type code to match. A null record fails on the first line, and the catch prints
        // the error.
        try{
            final SearchRequest searchRequest = new SearchRequest();
            List<SearchRequestAttribute> attributesList = new ArrayList<>();

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            String seriesName="";
            String seriesCode = null;
            String globalModelId = selectedRecord.getGlobalModelId();

            // Without a global model id the search uses an empty CONTAINS filter plus a series
            // filter, by code or else by name. With one it filters on brand code and global model
            // id instead; the model filter gets no condition or type.
            if(globalModelId ==null) {
                 searchRequestAttribute2 = new SearchRequestAttribute();
                searchRequestAttribute2.setCondition("CONTAINS");
                searchRequestAttribute2.setValue("");
                attributesList.add(searchRequestAttribute2);
                searchRequestAttribute2 = new SearchRequestAttribute();
                searchRequestAttribute2.setCondition("EQ");
                seriesCode = selectedRecord.getSeriesCode();
                seriesName =selectedRecord.getSeriesName();
                if (seriesCode != null)
                    searchRequestAttribute2.setValue(seriesCode);
                else if(seriesName !=null){
                    searchRequestAttribute2.setValue(seriesName);
                }
                searchRequestAttribute2.setName("subcategoryNames");
                searchRequestAttribute2.setType("STRING");
                attributesList.add(searchRequestAttribute2);
            }else{
                searchRequestAttribute2 = new SearchRequestAttribute();
                searchRequestAttribute2.setCondition("EQ");
                searchRequestAttribute2.setValue(selectedRecord.getBrandCode());
                searchRequestAttribute2.setName("brandCodes");
                searchRequestAttribute2.setType("STRING");
                attributesList.add(searchRequestAttribute2);

                searchRequestAttribute2 = new SearchRequestAttribute();
                searchRequestAttribute2.setName("globalModelID_strings");
                searchRequestAttribute2.setValue(globalModelId);
                attributesList.add(searchRequestAttribute2);
            }
            searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setCondition("EQ");
            searchRequestAttribute2.setValue(document);
            searchRequestAttribute2.setName("documentTypes");
            searchRequestAttribute2.setType("STRING");
            attributesList.add(searchRequestAttribute2);
            if (selectedRecord != null && selectedRecord.getPublicationID() != null) {
                SearchRequestAttribute searchRequestAttribute4 = new SearchRequestAttribute();
                searchRequestAttribute4.setName("publicationIds");
                searchRequestAttribute4.setType("STRING");
                searchRequestAttribute4.setCondition("EQ");
                searchRequestAttribute4.setValue(selectedRecord.getPublicationID());
                attributesList.add(searchRequestAttribute4);
            }

            // The single languageCodes facet supplies the distinct language list that
            // getTypeOfLanguageList reads from the first result item.
            List<String> facet = new ArrayList<>();
            facet.add("languageCodes");
            // seting facets
            searchRequest.setFacets(facet);

            searchRequest.setAttributes(attributesList);
            searchRequest.setEntityName("KnowledgeLanguage");

            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mResponse) {
                    if (mResponse != null && mResponse.getMeta() != null && mResponse.getMeta().getStatus() != null && mResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (mResponse.getItems() != null) {
                            Gson gson = new Gson();
                            String serviceResultStr = gson.toJson(mResponse.getItems());
                            if (serviceResultStr != null) {
                                HomeList[] searchItems = gson.fromJson(serviceResultStr, HomeList[].class);
                                handleKnowledgeLanguageSuccess(activity,selectedRecord,searchItems,updateListener);

                            }
                        }
                    } else if (mResponse != null) {
                        Utils.getInstance().handleFailureData(activity, mResponse.getMeta());
                    }
                }

                @Override
                public void OnTaskInProgress(int i) {

                }
            };

            Bundle extras = new Bundle();
            extras.putString("postString", new Gson().toJson(searchRequest));
            // Page size 0 and index 0 are sent as given with the request.
            extras.putInt("pageSize", 0);
            extras.putInt("pageIndex", 0);
            new KCSearchAsyncTaskPost(activity, extras, listener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns the language search result into one row per language and shows the picker. Each item
     * becomes a model with a language code and master id. Each facet language then keeps the last
     * item with that code. Nothing is shown for a null or empty result.
     */
    public void handleKnowledgeLanguageSuccess(AppCompatActivity activity, DashboardRecord record,HomeList[] searchItems,UpdateListener listener){
        try{
            if(searchItems != null && searchItems.length > 0){

                List<BookLanguagesModel> langList = getFilterLanBookList(getLaguagesList(searchItems), getTypeOfLanguageList(searchItems));
                showLanguagesInfo(activity,record,langList,listener);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Language picker built from a language-to-count map, with rows in the map's entry-set order.
     * The row button downloads the chosen language. A row tap opens it online and closes the
     * dialog.
     */
    private void showLanguagesInfo(final AppCompatActivity activity,final DashboardRecord dashboardRecord,Map<String,Long> languageUrlList,final UpdateListener listener){

        try {
            Set<Map.Entry<String, Long>> entrySet = languageUrlList.entrySet();
            final ArrayList<Map.Entry<String, Long>> entryList = new ArrayList<>(entrySet);

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.kc_language_display_layout);
            ListView list = (ListView) dialog.findViewById(R.id.languageListView);

            TextView series = (TextView)dialog.findViewById(R.id.seriesValue);
            TextView languageCodeTxt = (TextView)dialog.findViewById(R.id.lanCodeTxt);
            TextView topicsTxt = (TextView)dialog.findViewById(R.id.topicsTxt);
            TextView seriesTxt = (TextView)dialog.findViewById(R.id.seriesTxt);
            TextView titleTxt = (TextView)dialog.findViewById(R.id.titleTxt);
            TextView publicationTxt = (TextView)dialog.findViewById(R.id.publicationIdTxt);
            TextView publicationValue = (TextView)dialog.findViewById(R.id.publicationIdValue);
            // The title column appears only when the record's document type is AI; loadIndexFile
            // is one place that sets it.
            if(dashboardRecord.getDocumentType()!=null && dashboardRecord.getDocumentType().equalsIgnoreCase("AI")){
                titleTxt.setVisibility(View.VISIBLE);
            }else{
                titleTxt.setVisibility(View.GONE);
            }
            languageCodeTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LANGUAGE_CODE, R.string.LANGUAGE_CODE));
            titleTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.label_code_title, R.string.title));
            topicsTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_TOPICS, R.string.TOPICS));
            seriesTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.PF_LABEL_SERIES, R.string.series)+":");
            publicationTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_PUBLICATION_ID, R.string.PUBLICATION_ID)+":");

            // INVISIBLE keeps the topics column's space in the layout, so the columns stay aligned
            // for the four book sources.
            if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS") ) {
                topicsTxt.setVisibility(View.INVISIBLE);
            }else {
                topicsTxt.setVisibility(View.VISIBLE);
            }

            if(dashboardRecord !=null && dashboardRecord.getSeriesName() !=null ) {
                series.setText(dashboardRecord.getSeriesName());
            }
            if(dashboardRecord !=null && dashboardRecord.getPublicationID() !=null ) {
                // A publication id of "ALL", ignoring case, shows as blank.
                if(dashboardRecord.getPublicationID().equalsIgnoreCase("ALL"))
                    publicationValue.setText("");
                else
                    publicationValue.setText(dashboardRecord.getPublicationID());
            }

            list.setAdapter(new KCLanguageInfoAdapter(activity,entryList,dashboardRecord,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's tag holds its row position, which selects the entry to
                    // download.
                    openBook(activity,entryList,(Integer)v.getTag(),dialog,dashboardRecord,true,listener );
                }
            }));
            dialog.show();
            // A row tap opens without download and dismisses the dialog here. The download path
            // instead cancels it inside openBook.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openBook(activity,entryList,position,dialog,dashboardRecord,false,null);
                    dialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Language picker built from the filtered model list. The title column depends on the item
     * source here. A row takes effect only if it has a master id, which is stored on the record
     * before openBook so that the chosen language's book is used.
     */
    private void showLanguagesInfo(final AppCompatActivity activity, final DashboardRecord dashboardRecord, final List<BookLanguagesModel> languageArrayList,final UpdateListener updateListener){

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.kc_language_display_layout);
            ListView list = (ListView) dialog.findViewById(R.id.languageListView);
            TextView series = (TextView)dialog.findViewById(R.id.seriesValue);
            TextView publicationTxt = (TextView)dialog.findViewById(R.id.publicationIdTxt);
            TextView publicationValue = (TextView)dialog.findViewById(R.id.publicationIdValue);

            TextView languageCodeTxt = (TextView)dialog.findViewById(R.id.lanCodeTxt);
            TextView topicsTxt = (TextView)dialog.findViewById(R.id.topicsTxt);
            TextView seriesTxt = (TextView)dialog.findViewById(R.id.seriesTxt);
            TextView titleTxt = (TextView)dialog.findViewById(R.id.titleTxt);

            if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")){
                titleTxt.setVisibility(View.VISIBLE);
            }else{
                titleTxt.setVisibility(View.GONE);
            }
            languageCodeTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_LANGUAGE_CODE, R.string.LANGUAGE_CODE));
            topicsTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_TOPICS, R.string.TOPICS));
            titleTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.label_code_title, R.string.title));
            seriesTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.PF_LABEL_SERIES, R.string.series)+":");
            publicationTxt.setText(LocalizationHelper.getInstance().getLocaleString(activity, R.string.LOCALE_PUBLICATION_ID, R.string.PUBLICATION_ID)+":");

            if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS") ) {
                topicsTxt.setVisibility(View.INVISIBLE);
            }else {
                topicsTxt.setVisibility(View.VISIBLE);
            }



            if(dashboardRecord !=null && dashboardRecord.getSeriesName() !=null ) {
                series.setText(dashboardRecord.getSeriesName());
            }
            if(dashboardRecord !=null && dashboardRecord.getPublicationID() !=null ) {
                if(dashboardRecord.getPublicationID().equalsIgnoreCase("ALL"))
                    publicationValue.setText("");
                else
                    publicationValue.setText(dashboardRecord.getPublicationID());
            }

            list.setAdapter(new NewKCLanguageInfoAdapter(activity,languageArrayList,dashboardRecord,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the button's tag, which the adapter is expected to
                    // set.
                    if(languageArrayList.get((Integer) v.getTag())!=null && languageArrayList.get((Integer) v.getTag()).getMasterId() !=null) {
                        dashboardRecord.setMasterId(languageArrayList.get((Integer) v.getTag()).getMasterId());
                        openBook(activity, languageArrayList, (Integer) v.getTag(), dialog, dashboardRecord, true, updateListener);
                    }
                }
            }));
            dialog.show();
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row tap opens the language without download and, unlike the map-based
                    // picker, leaves the dialog open.
                    if(languageArrayList.get(position)!=null && languageArrayList.get(position).getMasterId() !=null) {
                        dashboardRecord.setMasterId(languageArrayList.get(position).getMasterId());
                        openBook(activity, languageArrayList, position, dialog, dashboardRecord, false, updateListener);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a language chosen in the map-based picker. The key, such as "en-US", becomes the
     * record's only language, "en_US". Download mode fills the series key if needed, closes the
     * dialog and runs the debounced download. Otherwise it opens the book in that language.
     * Nothing happens outside the four book sources.
     */
    private void openBook(AppCompatActivity activity, ArrayList<Map.Entry<String, Long>> entryList, int position, Dialog dialog, final DashboardRecord dashboardRecord, boolean downloadIt,final UpdateListener updateListener){
        if(entryList !=null && entryList.size() >0 && entryList.size() >= position && entryList.get(position) != null ) {
            Map.Entry<String, Long> item = entryList.get(position);
            if (item != null && item.getKey() != null &&(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))) {

                String languageCodeTemp = item.getKey().replace("-", "_");
                Set<String > languagesTemp  = new HashSet<>();
                languagesTemp.add(languageCodeTemp);
                dashboardRecord.setLanguages(languagesTemp);
                if (downloadIt) {
                    String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());

                    if (dashboardRecord.getMasterId() == null)
                        dashboardRecord.setSeriesPublications((dashboardRecord.getBrandCode() + "||" + dashboardRecord.getSeriesCode() + "||" + sbType + "||").trim());


                    dialog.cancel();
                    getIndexHtmlFile(activity, dashboardRecord,new UpdateListener() {
                        @Override
                        public void updateFinished(Object object) {
                            if(updateListener !=null)
                                updateListener.updateFinished(object);

                        }
                    });
                } else {
                    getIndexHtmlFile(activity, dashboardRecord ,item.getKey());
                }
            }
        }
    }
    /**
     * Same as the map-based openBook, but the download goes through the master-id overload with
     * the picked row's master id. The cached book fetched is then that language's copy.
     */
    private void openBook(AppCompatActivity activity,List<BookLanguagesModel> languageArrayList,int position, Dialog dialog, final DashboardRecord dashboardRecord, boolean downloadIt,final UpdateListener updateListener){
        if(languageArrayList !=null && languageArrayList.size() >0 && languageArrayList.size() >= position && languageArrayList.get(position) != null ) {
            BookLanguagesModel item = languageArrayList.get(position);
            if (item != null && item.getLanguageCode() != null &&(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    ||KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))) {

                String languageCodeTemp = item.getLanguageCode().replace("-", "_");
                Set<String > languagesTemp  = new HashSet<>();
                languagesTemp.add(languageCodeTemp);
                dashboardRecord.setLanguages(languagesTemp);
                if (downloadIt) {
                    String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());

                    if (dashboardRecord.getMasterId() == null)
                        dashboardRecord.setSeriesPublications((dashboardRecord.getBrandCode() + "||" + dashboardRecord.getSeriesCode() + "||" + sbType + "||").trim());


                    dialog.cancel();
                    getIndexHtmlFile(activity,item.getMasterId(), dashboardRecord,new UpdateListener() {
                        @Override
                        public void updateFinished(Object object) {
                            if(updateListener !=null)
                                updateListener.updateFinished(object);

                        }
                    });
                } else {
                    getIndexHtmlFile(activity, dashboardRecord ,item.getLanguageCode());
                }
            }
        }
    }

    /**
     * Opens a book in a given language. It posts the index request with languageCd as passed, in
     * hyphen or underscore form, and runs OpenManualBook on a non-empty result. There is no
     * debounce and no connectivity check here.
     */
    public void getIndexHtmlFile(final AppCompatActivity activity, final DashboardRecord selectedRecord,String languageCd) {
        try {
            KCHtmlListener kcHtmlListener = new KCHtmlListener() {
                @Override
                public void onTaskCompleted(String indexFileName) {

                    if (indexFileName != null && !indexFileName.isEmpty()) {
                        // open the book
                        new OpenManualBook(activity, selectedRecord).execute(indexFileName);
                    }
                }
            };

            Bundle bundle = new Bundle();
            if (selectedRecord != null) {
                if (selectedRecord.getBrandCode() != null)
                    bundle.putString("brandCode", selectedRecord.getBrandCode());
                if (selectedRecord.getSeriesCode() != null)
                    bundle.putString("subcategoryNames", selectedRecord.getSeriesCode());
                if (selectedRecord.getPublicationID() != null)
                    bundle.putString("publicationID", selectedRecord.getPublicationID());

                if (languageCd != null)
                    bundle.putString("languageCode", languageCd);


                if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                    bundle.putString("documentTypes", "OM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                    bundle.putString("documentTypes", "WSM");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
                    bundle.putString("documentTypes", "FT");
                } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                    bundle.putString("documentTypes", "AI");
                }

                if (selectedRecord.getGlobalModelId() != null && !selectedRecord.getGlobalModelId().isEmpty())
                    bundle.putString("globalModelID_strings", selectedRecord.getGlobalModelId());


                if (selectedRecord.getMasterId() != null && !selectedRecord.getMasterId().isEmpty()) {
                    bundle.putString("master_Id", selectedRecord.getMasterId());
                }


            }
            new KCGetIndexFileAsyncTaskPost(activity, kcHtmlListener, bundle).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one model per result item that has attributes, reading only languageCodes and
     * masterId; a later attribute with the same name overwrites an earlier one. Null or empty
     * input gives null.
     */
    private List<BookLanguagesModel> getLaguagesList(HomeList[] searchItems){
        if(searchItems !=null && searchItems.length >0){
            List<BookLanguagesModel> bookLanguagesModels = new ArrayList<>();
            for(HomeList homeList:searchItems){
                BookLanguagesModel bookLanguagesModel  = new BookLanguagesModel();
                com.selvimex.domain.home.Attributes[] lang = homeList.getAttributes();
                if(lang !=null && lang.length >0) {
                    for (com.selvimex.domain.home.Attributes languageObj : lang) {
                        switch (languageObj.getName()) {
                            case "languageCodes":
                                bookLanguagesModel.setLanguageCode(languageObj.getValue());
                                break;
                            case "masterId":
                                bookLanguagesModel.setMasterId(languageObj.getValue());
                                break;
                        }
                    }
                    bookLanguagesModels.add(bookLanguagesModel);
                }
            }
            return bookLanguagesModels;
        }
        return null;
    }

    /**
     * Collects distinct non-null language codes in first-seen order. Example: en, de, en gives
     * [en, de].
     */
    private ArrayList<String > getTypeOfLanguageList(List<BookLanguagesModel> searchItems){
        ArrayList<String >languageList = new ArrayList<>();
        if(searchItems !=null){
            for(BookLanguagesModel model:searchItems){
                if(model.getLanguageCode()!= null ){
                    if(languageList.size() == 0){
                        languageList.add(model.getLanguageCode());
                        continue;
                    }
                    if(!languageList.contains(model.getLanguageCode()))
                        languageList.add(model.getLanguageCode());
                }
            }
        }

        return languageList;
    }

    /**
     * Returns the keys of the first item's first facet, in that map's iteration order. Missing
     * items, facets or values give an empty list.
     */
    private ArrayList<String > getTypeOfLanguageList(HomeList[] searchItems) {

        ArrayList<String > languages = new ArrayList<>();

        if(searchItems !=null && searchItems.length >0) {
            if (searchItems[0].getFacets() != null && searchItems[0].getFacets().length > 0) {
                if (searchItems[0].getFacets()[0].getValues() != null) {

                    for (Map.Entry<String, Long> languageEnty : searchItems[0].getFacets()[0].getValues().entrySet()) {
                        languages.add(languageEnty.getKey());
                    }
                }
            }
        }
        return languages;
    }


    /**
     * Scans the whole list and returns the last index whose code matches, ignoring case, or -1
     * when none does. Example: [en-US, de-DE, en-US] with "en-us" gives 2.
     */
    private  int  getPositionOfLastIndex( String currentLang, List<BookLanguagesModel> attributes){
        int positon=-1;
        for(int i=0;i<attributes.size() ;i++){
            if(currentLang.equalsIgnoreCase(attributes.get(i).getLanguageCode())){
                positon = i;
            }
        }
        return positon;
    }

    /**
     * Picks one model per language in the order of languageTypes, using the last model with that
     * code. Languages with no model are left out. Example: languages [de-DE, en-US] and models
     * [en-US M1, de-DE M2, en-US M3] give [M2, M3].
     */
    private List<BookLanguagesModel> getFilterLanBookList(List<BookLanguagesModel> searchItems, List<String> languageTypes){

        List<BookLanguagesModel> languageArrayList = new ArrayList<>();
        for(int i=0 ;i<languageTypes.size() ;i++){

            int pos = getPositionOfLastIndex(languageTypes.get(i),searchItems);
            if(searchItems !=null && searchItems.size() >=pos && pos!=-1) {
                languageArrayList.add(searchItems.get(pos));
            }
        }
        return languageArrayList;
    }

}
