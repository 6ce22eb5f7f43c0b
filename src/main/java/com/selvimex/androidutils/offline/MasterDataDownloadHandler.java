package com.selvimex.androidutils.offline;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.serviceentity.ServiceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the singleton class,
 * it manages the downloading of Service Entity Records,
 * It saves the downloaded record to the offline couchbase..
 */


public class MasterDataDownloadHandler {

    /* Handler Instance */
    private static MasterDataDownloadHandler ourInstance = new MasterDataDownloadHandler();
    private String offlineTopics = null;
    private boolean lastSaveFailed = false;


    /* Constructor */
    private MasterDataDownloadHandler() {
    }


    /* Get the Singleton Instance Method */
    public static MasterDataDownloadHandler getInstance() {
        return ourInstance;
    }

    /**
     * @param activity:      Current Activity,
     * @param entityId:      Service Entity Record ID (service entity id),
     * @param selectedTopic: Service Entity name (Topic name),
     * @param listner:       DownloadListener,
     *                       <p>
     *                       This Method is used to download the Selected Record (service entity record) from the topic's download url.
     */

    public void downloadSBRecord(final AppCompatActivity activity, final String entityId, final String selectedTopic, final DownloadListener listner, boolean isProgressDialog) {

        //retrieving the downloadable url from topic
        String url = CouchbaseHandler.getInstance().getDownloadUrl(activity, selectedTopic);

        // With no download URL for the topic, no task starts and the listener is never called.
        if (url != null) {

            //Arguments For the AsynTask
            Bundle args = new Bundle();

            args.putString("item_id", entityId);
            args.putString("retrieveUrl", url);

            //Downloading the Record From Respectively.

            MasterDataDownloadAyncTask masterDataDownloadAyncTask = new MasterDataDownloadAyncTask(activity, args, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                    listner.onDownloadStarted();
                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // A download counts as successful only with a non-empty items list and a meta
                    // status of "SUCCESS", ignoring case. The record is saved before the listener
                    // hears true.
                    if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0) {

                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            //saving the record to couch, if the record is successfully downloaded

                            saveRecordToCouch(activity, selectedTopic, entityId, mizeResponse);
                            listner.onDownloadCompleted(!lastSaveFailed, mizeResponse);
                        } else {
                            listner.onDownloadCompleted(false, mizeResponse);
                        }
                    } else {

                        // A null response reaches the listener unchanged.
                        listner.onDownloadCompleted(false, mizeResponse);
                    }
                }

                @Override
                public void OnTaskInProgress(int values) {

                }
            }, isProgressDialog);
            masterDataDownloadAyncTask.execute();

        } else {
            System.out.println("download Url is null.. check offline_sb_list.json for downloadUrl to SB..");
        }

    }


    /**
     * @param context:       Current Activity (Context),
     * @param selectedTopic: Service Entity name (Topic name),
     * @param recordId:      Service Entity Record ID (service entity id),
     * @param mizeResponse   :mize Response contains service entity equivalent object,
     *                       <p>
     *                       This Method is used to save the Selected Record (service entity record) to the Couchbase.
     */


    public void saveRecordToCouch(final Context context, final String selectedTopic, final String recordId, MizeResponse mizeResponse) {

        lastSaveFailed = false;

        if (mizeResponse != null) {
            if (mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0) {


                String id = null;
                String entityData = null;
                String entityMeta = null;

                Gson gson = new Gson();

                try {

                    // These three topics store the whole items array as InspectionForm[] and
                    // re-serialize meta through Meta. Other topics store only the first item as a
                    // ServiceEntity, along with the raw meta JSON.
                    if (selectedTopic.equalsIgnoreCase("SB_INSPECTION") || selectedTopic.equalsIgnoreCase("SB_PDI") || selectedTopic.equalsIgnoreCase("SB_FORMS")) {

                        String metaString = gson.toJson(mizeResponse.getMeta());
                        String itemsString = gson.toJson(mizeResponse.getItems());
                        InspectionForm[] inspectionForm = gson.fromJson(itemsString, InspectionForm[].class);

                        // The document key is the first form's id, and every form goes into that
                        // one document.
                        id = inspectionForm[0].getId() + "";
                        entityData = gson.toJson(inspectionForm);

                        Meta meta = new Gson().fromJson(metaString, Meta.class);
                        entityMeta = gson.toJson(meta);

                    } else {

                        /* Retrieving the Parsed/Serialized Service Entity Domain Object  */

                        String itemsString = gson.toJson(mizeResponse.getItems().get(0));
                        ServiceEntity responseServiceData = gson.fromJson(itemsString, ServiceEntity.class);
                        entityData = gson.toJson(responseServiceData);

                        /* Serializing the Servie Entity Meta Data */

                        String metaString = gson.toJson(mizeResponse.getMeta());
                        entityMeta = metaString;

                        ServiceEntity serviceEntity = gson.fromJson(entityData, ServiceEntity.class);
                        // For other topics the key is the entity code, which is null when the
                        // record has none.
                        id = serviceEntity.getEntityCode();
                    }


                    /* Offline Record Creation and Saving Logic */

                    /* This Condition Checks the Downloaded Record is New Offline Form, or Existing Server Record, by checking the id */

                    if (id == null && (recordId != null && !recordId.isEmpty())) {


                        /* if the id is null, then checking with couchdocument id, whether the document for this id is exist, if not exist create new one;*/


                        Document existingDocument = CouchbaseHandler.getInstance().getDocumentIfExist(recordId, selectedTopic);

                        if (existingDocument == null) {

                            /* no document exists yet, so the passed RecordId is used as the key for the couchbase record*/

                            createOfflineRecord(context, recordId, selectedTopic, entityData, entityMeta);
                        } else {

                            /*if already, exist record, update the record as isNewForm*/

                            updateRecord(context, recordId, existingDocument, (String) existingDocument.getProperty("entityData"), entityMeta, true);
                        }
                    } else if (id != null) {


                        /* If id is not null, This is the Server Data and update the data to couchbase */

                        Document existingDocument = CouchbaseHandler.getInstance().getDocumentIfExist(recordId, selectedTopic);
                        if (existingDocument == null)
                            existingDocument = CouchbaseHandler.getInstance().getDocumentIfExist(id, selectedTopic);

                        /* If Server Id is not exist, then Creates the Offline Document for this Server id*/
                        if (existingDocument == null) {
                            createOfflineRecord(context, id, selectedTopic, entityData, entityMeta);
                        } else {
                            updateRecord(context, id, existingDocument, entityData, entityMeta, false);
                        }
                    } else {

                        /* Creating the New Offline Record, the record ID (TimeStamp) as Primary Key*/
                        String idNew = String.valueOf(System.currentTimeMillis());
                        createNewOfflineRecord(context, idNew, selectedTopic, entityData, entityMeta);
                    }

                } catch (Exception jme) {
                    lastSaveFailed = true;
                    jme.printStackTrace();
                    System.out.println("MasterDataHandler : Error in creating offline document Response Data is null/Empty");
                }
            } else {

                System.out.println("MasterDataHandler : Error in creating offline document Response Data is null/Empty");
            }
        }
    }


    /* Saves a Service Entity object directly to the couchbase */

    public void saveRecordToCouch(final Context context, final String selectedTopic, final String recordId, ServiceEntity responseServiceData) {

        Gson gson = new Gson();

        String entityData = gson.toJson(responseServiceData);
        String id = recordId;


        // A null or empty recordId creates a new record keyed by a timestamp.
        if ((id != null && !id.isEmpty())) {

            Document existingDocument = CouchbaseHandler.getInstance().getDocumentIfExist(id, selectedTopic);

            if (existingDocument == null) {
                createOfflineRecord(context, id, selectedTopic, entityData, "");
            } else {
                /*if already, exist record, update it keeping its isNewForm flag*/
                if (existingDocument.getProperty("isNewForm") != null) {
                    updateRecord(context, id, existingDocument, entityData, "", (boolean) existingDocument.getProperty("isNewForm"));

                } else {
                    updateRecord(context, id, existingDocument, entityData, "", false);
                }
            }

        } else {

            String idNew = String.valueOf(System.currentTimeMillis());
            // The timestamp is also written into the entity code, so entityData and the document
            // id agree.
            responseServiceData.setEntityCode(idNew);
            entityData = new Gson().toJson(responseServiceData);

            createNewOfflineRecord(context, idNew, selectedTopic, entityData, "");
        }

    }


    /*
     * This Method is used to update the document for corresponding passed Id.
     * */
    public void updateRecord(Context context, String id, Document existingDocument, String entityData, String entityMeta, boolean isNewForm) {

        // SyncReady is true unless the meta parses with status "SUCCESS". Gson returns null for an
        // empty string, so the "" meta from the ServiceEntity overload always gives SyncReady
        // true.
        Meta meta = new Gson().fromJson(entityMeta, Meta.class);

        boolean isSyncReady = false;
        if (meta == null || meta.getStatus() == null || !meta.getStatus().equalsIgnoreCase("SUCCESS")) {
            isSyncReady = true;
        }


        Map<String, Object> properties = new HashMap<>();
        properties.put("id", id);
        properties.put("entityData", entityData);
        properties.put("entityMeta", entityMeta);
        properties.put("isNewForm", isNewForm);
        properties.put("SyncReady", isSyncReady);

        CouchbaseHandler.getInstance().updateDocument(existingDocument, properties);

        // The confirmation toast shows only while offline.
        if (!CommonUtilities.getInstance().isInternetAvailable(context)) {
            Toast.makeText(context, "Record updated Successfully", Toast.LENGTH_SHORT).show();
        }
    }


    /*
     * This Method is used to Create a new Document for the corresponding Created id.
     * */

    public void createNewOfflineRecord(Context context, String idNew, String selectedTopic, String entityData, String entityMeta) {

        String id = idNew;

        Map<String, Object> properties = new HashMap<>();
        properties.put("id", id);
        properties.put("entityData", entityData);
        properties.put("entityMeta", entityMeta);
        // Locally created records start as new forms that are not sync-ready. Downloaded ones
        // differ only in isNewForm being false.
        properties.put("isNewForm", true);
        properties.put("SyncReady", false);

        CouchbaseHandler.getInstance().createOfflineDocument(context, selectedTopic, properties);
        Toast.makeText(context, LocalizationHelper.getInstance().getLocaleString(context.getResources().getString(R.string.LOCALE_MSG_DWND_SUCESS), "Download successful"), Toast.LENGTH_SHORT).show();
    }


    /*
     * This Method is used to Create a Document for a downloaded record with the passed id.
     * */
    public void createOfflineRecord(Context context, String id, String selectedTopic, String entityData, String entityMeta) {

        Map<String, Object> properties = new HashMap<>();
        properties.put("id", id);
        properties.put("entityData", entityData);
        properties.put("entityMeta", entityMeta);
        properties.put("isNewForm", false);
        properties.put("SyncReady", false);

        CouchbaseHandler.getInstance().createOfflineDocument(context, selectedTopic, properties);
        Toast.makeText(context, LocalizationHelper.getInstance().getLocaleString(context.getResources().getString(R.string.LOCALE_MSG_DWND_SUCESS), "Download successful"), Toast.LENGTH_SHORT).show();

    }


    /**
     * Scans every document of the topic and compares the stored "id" to the given id, ignoring
     * case. A null id or topic gives false.
     */
    public boolean isRecordDownloaded(String id, String topicname) {

        if (id != null && topicname != null) {

            List<Document> docList = CouchbaseHandler.getInstance().getSBDocuments(topicname);

            if (docList != null && docList.size() > 0) {

                for (Document document : docList) {

                    String existedID = document.getProperty("id").toString();
                    if (existedID.equalsIgnoreCase(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
