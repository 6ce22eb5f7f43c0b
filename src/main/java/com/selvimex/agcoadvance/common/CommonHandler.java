/*
 * Shared helpers for the knowledge center screens, with KnowledgeCenterSpecs as the shared state
 * they read and write. openKnowledgeFile first registers the activity through initKCCommonMethods,
 * which also sets the entity name. It then uses that name to look up the record's offline download
 * status in Couchbase and the smart block type. Finally it saves the status as a preference and
 * launches WebViewActivity with the record's fields as extras. The other helpers build the
 * unfavorite confirmation dialog, read a result definition from a bundled JSON asset, and map an
 * item source to a short document type code, recording the source in KnowledgeCenterSpecs.
 */
package com.selvimex.agcoadvance.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.iot.R;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonHandler {
    /**
     * Eager single instance; the private constructor prevents others.
     */
    private static CommonHandler ourInstance = new CommonHandler();

    public static CommonHandler getInstance() {
        return ourInstance;
    }

    private CommonHandler() {
    }

    public void openKnowledgeFile(AppCompatActivity selectedActivity, KCResultsListModel resultsListModel){

        String baseURL = CommonUtilities.getInstance().getBaseURL(selectedActivity);

        // Must run before the status check and the smart block lookup below, since both read the
        // entity name this call sets in KnowledgeCenterSpecs.
        initKCCommonMethods(selectedActivity);
        String savedId = null;
        savedId = checkDocumentDownloadStatus(selectedActivity, resultsListModel.getEntityId());
        // Saved status codes: "1" means found and downloaded successfully, "2" means found with
        // another status, "0" means not found or no documents. The value is null when the
        // USE_COUCHDB feature is off.
        CommonUtilities.getInstance().savePreference(selectedActivity, "SELECTED_KO_STATUS", savedId);

        String smartBlockType = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());

        //* ***** Send the Params to webview activity.
        // Send accessURL to webview along with query parameter
        Bundle parametersBundle = new Bundle();
        // Appends the flag and the raw master id without a key name. For example, access URL a?x=1
        // with master id M7 becomes a?x=1&pathEncoded=Yes&M7.
        parametersBundle.putString("ACCESS_URL", resultsListModel.getAccessUrl()+"&pathEncoded=Yes"+"&"+resultsListModel.getMasterId());
        parametersBundle.putString("URL", resultsListModel.getAccessUrl());
        parametersBundle.putString("KC_RECORD_TITLE", resultsListModel.getTitle());

        if(resultsListModel.getContentType() != null){
            // A missing content type is sent as an empty string rather than null.
            parametersBundle.putString("CONTENT_TYPE", resultsListModel.getContentType());
        }else{
            parametersBundle.putString("CONTENT_TYPE", "");
        }

        parametersBundle.putString("SOURCE_TYPE", "");

        // Only "Like", compared ignoring case, sets IS_LIKED to true; null or any other value
        // gives false.
        if(resultsListModel.getUserLiked() != null && resultsListModel.getUserLiked().equalsIgnoreCase("Like")){
            parametersBundle.putBoolean("IS_LIKED", true);
        }else{
            parametersBundle.putBoolean("IS_LIKED", false);
        }

        parametersBundle.putString("KC_SB_TYPE", smartBlockType);
        parametersBundle.putString("BASE_URL", baseURL);
        // UNFAVORITE_ID falls back to the master id when the id is null or empty.
        // SELECTED_RECORD_ID below falls back only on null, so an empty entity id is passed
        // through as is.
        if(resultsListModel.getId() != null && !resultsListModel.getId().isEmpty()){
            parametersBundle.putString("UNFAVORITE_ID", resultsListModel.getId());
        }else{
            parametersBundle.putString("UNFAVORITE_ID", resultsListModel.getMasterId());
        }

        if(resultsListModel.getEntityId() != null){
            parametersBundle.putString("SELECTED_RECORD_ID", resultsListModel.getEntityId());
        }else{
            parametersBundle.putString("SELECTED_RECORD_ID", resultsListModel.getMasterId());
        }
        parametersBundle.putString("SUMMARY_TEXT", resultsListModel.getResultSummary());
        parametersBundle.putString("RESULTS_DETAILS", resultsListModel.getDetails());
        parametersBundle.putBoolean("IS_KO", true);
        parametersBundle.putString("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getSmartBlockLocaleCode(), KnowledgeCenterSpecs.getInstance().getSmartBlockName()));
        Intent webViewIntent = new Intent(selectedActivity, WebViewActivity.class);
        webViewIntent.putExtras(parametersBundle);
        selectedActivity.startActivity(webViewIntent);
    }

    /**
     * Walks the smart block's documents looking for the selected id. Documents without a
     * downloadStatus are skipped and leave savedId unchanged. A match stops the loop with "1" or
     * "2", and each non-matching document with a status sets "0". For example, with documents X
     * (status Success) and Y (no status): selecting X gives "1", and selecting Y gives "0" from X.
     * If no document has a status, the result stays null.
     */
    private String checkDocumentDownloadStatus(AppCompatActivity selectedActivity, String selectedEntityId){

        String savedId = null;

        if(AccessControlManager.getInstance().isFeatureIncluded(selectedActivity, "USE_COUCHDB")){

            String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
            List<Document> list = CouchbaseHandler.getInstance().getSBDocuments(sbName);
            // The selected smart block name is recorded before the scan, so it is set even when no
            // documents are found.
            CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);
            if(selectedEntityId != null && list != null && list.size() > 0){
                for(int count = 0; count < list.size(); count++){
                    Document document = list.get(count);
                    String documentId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString();

                    Object downloadObj = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "downloadStatus");

                    if(downloadObj != null){

                        String downloadStatus = downloadObj.toString();
                        if(documentId.equals(selectedEntityId)){
                            System.out.println("saved Id  IF------------> " +documentId);
                            if(downloadStatus.equalsIgnoreCase("Success")){

                                savedId = "1";
                            }else{

                                savedId = "2";
                            }
                            break;
                        }else{

                            savedId = "0";
                        }
                    }

                }
            }else{

                savedId = "0";
            }
        }
        return savedId;
    }

    /**
     * Points both activity fields at the same activity and recomputes the entity name. Call it
     * before anything that reads that name.
     */
    public void initKCCommonMethods(AppCompatActivity activityInstance){

        CommonUtilities.getInstance().hideSoftKeyboard(activityInstance);
        KnowledgeCenterSpecs.getInstance().activityInstance = activityInstance;
        KnowledgeCenterSpecs.getInstance().mainActivityInstance = activityInstance;
        KnowledgeCenterSpecs.getInstance().setEntiityName();
    }

    /**
     * The dialog is only created, not shown. The positive button calls yesBtnListener with a null
     * View, so that listener must not use its argument. The message falls back to the built-in
     * English text when no localized message is found.
     */
    public AlertDialog getDeleteAlert(AppCompatActivity activityInstance, String yesBtnName, String cancelBtnName, View.OnClickListener yesBtnListener){

        String message = LocalizationHelper.getInstance().getLocaleMessage(activityInstance.getString(R.string.LOCALE_MSG_UNFAVORITE), "Are you sure you want to unfavorite?");
        String infoTitle = LocalizationHelper.getInstance().getLocaleString(activityInstance.getString(R.string.LOCALE_LABEL_INFO), activityInstance.getString(R.string.info));
        AlertDialog alertDialog = new AlertDialog.Builder(activityInstance).setTitle(infoTitle)
                .setMessage(message)
                .setPositiveButton(yesBtnName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       if(yesBtnListener != null){
                           yesBtnListener.onClick(null);
                       }
                    }
                })
                .setNegativeButton(cancelBtnName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        return alertDialog;
    }

    /**
     * Reads the bundled asset, takes the value under resultDefinitionId, which must be a JSON
     * array, and returns its first element as a ResultDefinition. A missing asset, a missing key,
     * a non-array value or an empty array (index 0 then throws) is caught and printed, and null is
     * returned.
     */
    public ResultDefinition getResultDefinition(AppCompatActivity activityInstance, String resultDefinitionId){

        String json = null;
        JSONArray jsonArray;
        ResultDefinition resultDefinition = null;
        try {
            String filename = "agco_new_result_def.json";
            json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activityInstance, filename);

            JSONObject jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray(resultDefinitionId);

            Gson gson = new Gson();
            resultDefinition = gson.fromJson(jsonArray.toString(), ResultDefinition[].class)[0];
        }catch (Exception e){
            e.printStackTrace();
        }

        return resultDefinition;
    }

    // *** Get the Document type value ***
    public String getDocumentType(String itemSource){

        // Matching ignores case, and itemSource must not be null. For example, "SB_FAULTS" gives
        // "FT" and stores itemSrc as lowercase "sb_faults", while the knowledge center and
        // schematics branches store the input as given. An unknown source returns "" and leaves
        // itemSrc unchanged.
        String documentType = "";

        if(itemSource.equalsIgnoreCase("sb_workshopmanuals")){
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_workshopmanuals";
            documentType = "WSM";
        }else if(itemSource.equalsIgnoreCase("sb_operatormanuals")){
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_operatormanuals";
            documentType = "OM";
        }else if(itemSource.equalsIgnoreCase("sb_assembly_instructions")){
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_assembly_instructions";
            documentType = "AI";
        }else if(itemSource.equalsIgnoreCase("sb_faults")){
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_faults";
            documentType = "FT";
        }else if(itemSource.equalsIgnoreCase("sb_servicebulletins")){
            KnowledgeCenterSpecs.getInstance().itemSrc = "sb_servicebulletins";
            documentType = "SB";
        }else if(itemSource.equalsIgnoreCase("sb_knowledge_center")){
            KnowledgeCenterSpecs.getInstance().itemSrc = itemSource;
            documentType = "KO";
        }else if(itemSource.equalsIgnoreCase("enhschematics") || itemSource.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS")){
            KnowledgeCenterSpecs.getInstance().itemSrc = itemSource;
            documentType = "SCHEMATICS";
        }

        return documentType;
    }
}
