/*
 * Builds download requests for CacheDownloadIntentService and starts that service. Each public
 * download method picks a request name and a download-type key. It may also build a JSON request
 * body, then passes everything to the private starter, which packs it into Intent extras together
 * with the caller's ResultReceiver. Label, message and catalog bodies are built from a key list
 * through LocalizationHelper. They use either the keys alone or, when DB filtering is asked for,
 * what is already stored plus the result of comparing the keys with it. The download methods
 * return nothing and keep no state, so they can be called in any order.
 */
package com.selvimex.agcoadvance.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.localization.ApplicationLabelEntity;

import java.util.ArrayList;
import java.util.List;

/*
    Helper class to make requests to Intent Service and download the cache values.
 */
public class CacheHandler implements Constants {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance, so every caller shares this object.
     */
    private static CacheHandler ourInstance = new CacheHandler();

    public static CacheHandler getInstance() {
        return ourInstance;
    }

    private CacheHandler() {
    }

    /**
     * Passes no body and no label type, so the service receives only DOWNLOAD_TYPE_NAME and
     * REQUEST_NAME, plus the receiver when it is not null.
     */
    public void downloadClientMeta(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "Client Meta", "BUNDLE_KEY_CLIENT_META",
                null, null);
    }

    public void downloadDateFormat(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "Date Format", "KEY_DATE_FORMAT",
                null, null);
    }

    public void downloadAppProperties(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "App Properties", "KEY_APP_PROPERTIES",
                null, null);
    }

    public void downloadLocale(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "Locale", "KEY_LOCALE",
                null, null);
    }

    public void downloadUserData(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "User data", "BUNDLE_KEY_USER_DATA",
                null, null);
    }

    /**
     * Messages and labels share the download type KEY_LABELS_OR_MESSAGES and differ only in
     * request name, body and the KEY_LABEL_TYPE extra. When keys is null the body is null, so no
     * postString extra is sent.
     */
    public void downloadAppMessages(Context activityCtx, List<String> keys,
                                    ResultReceiver instanceResultReceiver,  boolean isFilteredWithDB){
        startIntentService(activityCtx, instanceResultReceiver, "Messages", "KEY_LABELS_OR_MESSAGES",
                getApplicationMessageEntityJson(activityCtx,  keys, "messages", isFilteredWithDB), "messages");
    }

    /**
     * These four code requests pass an empty request name rather than null, so REQUEST_NAME is
     * still put, as "".
     */
    public void downloadUserBrands(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "", "BUNDLE_KEY_BRANDS",
                null, null);
    }

    public void downloadDealerCodes(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "", "BUNDLE_KEY_DEAER_CODES",
                null, null);
    }

    public void downloadComplaintCodes(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "", "BUNDLE_KEY_COMPLAINT_CODES",
                null, null);
    }

    public void downloadCauseCodes(Context activityCtx, ResultReceiver instanceResultReceiver){
        startIntentService(activityCtx, instanceResultReceiver, "", "BUNDLE_KEY_CAUSE_CODES",
                null, null);
    }

    public void downloadAppLabels(Context activityCtx, List<String> keys,
                                  ResultReceiver instanceResultReceiver, boolean isFilteredWithDB){
        startIntentService(activityCtx, instanceResultReceiver, "Labels", "KEY_LABELS_OR_MESSAGES",
                getApplicationLabelEntityJson(activityCtx, keys, "labels", isFilteredWithDB), "labels");
    }

    /**
     * The body is the Gson form of the CatalogNamesArray. When keys is null that array is null and
     * Gson.toJson(null) yields the text "null", so unlike labels and messages a postString extra
     * is always present. No label type is sent for catalogs.
     */
    public void downloadAppCatalogs(Context activityCtx, List<String> keys, ResultReceiver instanceResultReceiver, boolean isFilteredWithDB){
        startIntentService(activityCtx, instanceResultReceiver, "Catalogs", "KEY_CATALOGS",
                new Gson().toJson(getCatalogNamesArray(activityCtx, keys, isFilteredWithDB)), null);
    }

    /**
     * DOWNLOAD_TYPE_NAME and REQUEST_NAME are always put, even when null. A null body, receiver or
     * label type is left out entirely, so on the service side those keys are simply absent.
     */
    private void startIntentService(Context context, ResultReceiver resultReceiver, String requestName,
                                    String downloadType, String postString, String labelType){
        Intent intent = new Intent(context, CacheDownloadIntentService.class);
        Bundle extras = new Bundle();
        extras.putString("DOWNLOAD_TYPE_NAME", downloadType);
        extras.putString("REQUEST_NAME", requestName);
        if(postString != null){
            extras.putString("postString", postString);
        }
        if(resultReceiver != null){
            // The receiver travels as a Parcelable extra under intent_service_listener, and this
            // is the only path by which the service can report back to the caller.
            extras.putParcelable("intent_service_listener", resultReceiver);
        }
        if(labelType != null){
            extras.putString("KEY_LABEL_TYPE", labelType);
        }
        intent.putExtras(extras);
        context.startService(intent);
    }

    /**
     * URL-based variant: FORCE_DOWNLOAD is always put, while URL and sb_name are put only when not
     * null. It carries no postString or label type.
     */
    private void startIntentService(Context context, String requestName, String downloadType, String urlToDownload,
                                    String sbName, boolean forceDownload, ResultReceiver instanceResultReceiver){
        android.content.Intent intent = new Intent(context, CacheDownloadIntentService.class);
        Bundle extras = new Bundle();
        extras.putString("DOWNLOAD_TYPE_NAME", downloadType);
        extras.putString("REQUEST_NAME", requestName);
        extras.putBoolean("FORCE_DOWNLOAD", forceDownload);
        if(urlToDownload != null){
            extras.putString("URL", urlToDownload);
        }
        if(instanceResultReceiver != null){
            extras.putParcelable("intent_service_listener", instanceResultReceiver);
        }
        if(sbName != null){
            extras.putString("sb_name", sbName);
        }
        intent.putExtras(extras);
        context.startService(intent);
    }

    /**
     * Returns null when the key list is null. Otherwise keys are deduplicated and turned into a
     * catalog request. With DB filtering, the request built from stored catalogs replaces that
     * key-based request only when it is non-null and non-empty. Otherwise the key-based request is
     * returned unchanged.
     */
    private CatalogNamesArray getCatalogNamesArray(Context context, List<String> uniqueList,boolean isFilteredByDB){
        CatalogNamesArray catalogNamesArray = null;

        if(uniqueList != null){
            //Filter duplicates
            uniqueList = LocalizationHelper.getInstance().removeDuplicatesFromList(uniqueList);

            catalogNamesArray = new CatalogNamesArray();
            catalogNamesArray = LocalizationHelper.getInstance().constructCatalogs(context, uniqueList);

            //Filter by DB
            if(isFilteredByDB){
                List<CatalogItem> dbItems = LocalizationHelper.getInstance().retrieveCatalogsFromDB(context);
                CatalogNamesArray filteredCatalogNamesArray = LocalizationHelper.getInstance().constructRequestForDBCatalogs(dbItems);
                if(filteredCatalogNamesArray != null && filteredCatalogNamesArray.getCatalogNames().size() > 0){
                    // Compared against the key-based array before the swap below, so the keys
                    // still shape the final request even when stored catalogs win.
                    CatalogNamesArray comparedList = LocalizationHelper.getInstance().compareWithDBCatalogs(context, catalogNamesArray, dbItems);
                    if(comparedList != null && comparedList.getCatalogNames() != null && comparedList.getCatalogNames().size() > 0){
                        // Appends in place to the list that getCatalogNames() returns on the DB
                        // request, so that getter must hand back a mutable list.
                        for (int n=0; n < comparedList.getCatalogNames().size(); n++){
                            filteredCatalogNamesArray.getCatalogNames().add(comparedList.getCatalogNames().get(n));
                        }
                    }
                    catalogNamesArray = filteredCatalogNamesArray;
                }
            }
        }
        return catalogNamesArray;
    }

    /**
     * Returns null when the key list is null. Otherwise the keys are deduplicated and the message
     * list is chosen in one of three ways. With DB filtering and a non-empty stored list, stored
     * messages come first, followed by whatever compareMsgsWithDBList returns for the keys. With
     * an empty or null stored list, or without filtering, the list is built from the keys alone.
     * msgType is used only to pick the stored rows. The list is wrapped by getAppMessageEntity and
     * serialised with Gson.
     */
    private String getApplicationMessageEntityJson(Context context, List<String> uniqueList, String msgType,  boolean isFilteredByDB){

        AppMessageEntity appMessageEntity = null;
        if(uniqueList != null){
            //Filter duplicates
            uniqueList = LocalizationHelper.getInstance().removeDuplicatesFromList(uniqueList);
            System.out.println(" localizationMessagesListener  ==> ");

            List applicationMessages = new ArrayList<>();
            //Filter by DB
            if(isFilteredByDB){

                List<AppMessageEntity> dbList = LocalizationHelper.getInstance().retrieveMsgsFromDB(context, msgType);
                if(dbList != null && dbList.size() > 0){
                    // The result of getListOfApplicationMsgs must be a mutable list, because the
                    // new entries are added straight into it.
                    applicationMessages = LocalizationHelper.getInstance().getListOfApplicationMsgs(context, dbList);
                    List newList = LocalizationHelper.getInstance().compareMsgsWithDBList(uniqueList, dbList);
                    if(newList.size() > 0){
                        for(int n=0; n < newList.size() ; n++){
                            applicationMessages.add(newList.get(n));
                        }
                    }
                }else{
                    applicationMessages = LocalizationHelper.getInstance().constructApplicationMessages(uniqueList);
                }
            }else {
                applicationMessages = LocalizationHelper.getInstance().constructApplicationMessages(uniqueList);
            }
            appMessageEntity = LocalizationHelper.getInstance().getAppMessageEntity(context, applicationMessages);

            return new Gson().toJson(appMessageEntity);
        }
        return null;
    }

    /**
     * Same flow as the message body, but for labels, with labelType selecting the stored rows.
     * Null keys give null, which makes downloadAppLabels send no postString. Unlike the message
     * builder, this one is public.
     */
    public String getApplicationLabelEntityJson(Context context, List<String> uniqueList, String labelType, boolean isFilteredWithDB){

        ApplicationLabelEntity applicationLabelEntity = null;
        if(uniqueList != null){
            //Filter duplicates
            uniqueList = LocalizationHelper.getInstance().removeDuplicatesFromList(uniqueList);

            List applicationLabels = new ArrayList<>();

            //Filter by DB
            if(isFilteredWithDB){
                List<ApplicationLabelEntity> dbList = LocalizationHelper.getInstance().retrieveLabelsFromDB(context, labelType);
                if(dbList != null && dbList.size() > 0){
                    // Stored labels come first and the compared entries are appended after them,
                    // so the order of the request follows the DB order.
                    applicationLabels = LocalizationHelper.getInstance().getListOfApplicationLabels(context, dbList);
                    List newList = LocalizationHelper.getInstance().compareLabelsWithDBList(uniqueList, dbList);
                    if(newList.size() > 0){
                        for(int n=0; n < newList.size() ; n++){
                            applicationLabels.add(newList.get(n));
                        }
                    }
                }else{
                    applicationLabels = LocalizationHelper.getInstance().constructApplicationLabels(uniqueList);
                }
            }else {
                applicationLabels = LocalizationHelper.getInstance().constructApplicationLabels(uniqueList);
            }
            applicationLabelEntity = LocalizationHelper.getInstance().getApplicationLabelsEntity(context, applicationLabels);
            return new Gson().toJson(applicationLabelEntity);
        }


        return null;
    }

}
