/*
 * Pushes records saved offline in local Couchbase Lite documents to server save endpoints, and
 * shows one shared spinner dialog while they sync. The batch entry points fetch every document of
 * a store name, and saveNsyncDocument handles a single document. Each path checks the SyncReady
 * flag and parses the entityData JSON. It then either uploads attachments first or sends the
 * record straight to syncRecord, whose listener writes the server response back to the local store
 * and shows a toast. The progressDialog field is created lazily, shown before a sync and dismissed
 * when the sync service reports no waiting intents.
 */
package com.selvimex.couchbase;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.offline.MasterDataDownloadHandler;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.syncengine.IntentServiceListener;
import com.selvimex.syncengine.SyncHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;

public class OfflineRecordsSyncHelper {

    /**
     * Shared by every sync call made on this instance. It is created once, so it stays bound to
     * the Context of the first call.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds the dialog only on the first call; later calls with another Context keep the existing
     * dialog. Nothing is shown here, because startProgressDialog does that.
     */
    private void initProgressBar(final Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Syncing ...  please wait");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Store names map to labels case-insensitively: "SB_PARTS_SUPPORT" becomes "PartsSupport",
     * "sb_support" becomes "ProductSupport", and any other name is kept. Each document goes to
     * syncNsaveSupportDocument with the original store name, and that method repeats the mapping
     * itself. A null or empty document list does nothing.
     */
    public void startSyncingSupportOfflineDocs(final Context context, String SBName) {

        initProgressBar(context);
        List<Document> eachDocRows = CouchbaseHandler.getInstance().getSBDocuments(SBName);
        if (eachDocRows != null && eachDocRows.size() > 0) {
            // Saved before SBName is overwritten, because the store name is the key used later to
            // reread and rewrite the document.
            String SourceSB = SBName;
            if (SBName.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                SBName = "PartsSupport";
            } else if (SBName.equalsIgnoreCase("sb_support")) {
                SBName = "ProductSupport";
            }
            Bundle bundle = new Bundle();
            bundle.putString("serviceUrl", "/supportrequest/save");
            bundle.putString("selected_SmartBlox", SBName);
            bundle.putString("selected_smartBlox_src", SourceSB);
            // Each document starts its own sync, and results come back later through the listener
            // in syncRecord.
            for (int i = 0; i < eachDocRows.size(); i++) {
                Document document = eachDocRows.get(i);
                syncNsaveSupportDocument(context, document, SourceSB);
            }
        }
    }

    /**
     * Any name other than "SB_SERVICE_ORDER" is treated as a quote, so its label is "ServiceQuote"
     * and it posts to "/servicequote/save". The bundle carries the endpoint, label and source
     * store name to syncNsaveDocument.
     */
    public void startSyncingSOOfflineDocs(final Context context, String SBName) {
        initProgressBar(context);
        List<Document> eachDocRows = CouchbaseHandler.getInstance().getSBDocuments(SBName);
        if (eachDocRows != null && eachDocRows.size() > 0) {
            Bundle bundle = new Bundle();
            String moduleName = "";
            String url = "";
            if (SBName.equalsIgnoreCase("SB_SERVICE_ORDER")) {
                moduleName = "ServiceOrder";
                url = "/serviceorder/save";
            } else {
                moduleName = "ServiceQuote";
                url = "/servicequote/save";
            }
            String SourceSB = SBName;
            SBName = moduleName;
            bundle.putString("serviceUrl", url);
            bundle.putString("selected_SmartBlox", SBName);
            bundle.putString("selected_smartBlox_src", SourceSB);
            for (int i = 0; i < eachDocRows.size(); i++) {
                Document document = eachDocRows.get(i);
                syncNsaveDocument(context, document, bundle);
            }
        }
    }

    /**
     * Warranty uses the fixed endpoint "/claim/save" and the label "Warranty". The given store
     * name is kept only as the source key.
     */
    public void startSyncingWarrantyOfflineDocs(final Context context, String SBName) {
        initProgressBar(context);
        List<Document> eachDocRows = CouchbaseHandler.getInstance().getSBDocuments(SBName);
        if (eachDocRows != null && eachDocRows.size() > 0) {
            Bundle bundle = new Bundle();

            bundle.putString("serviceUrl", "/claim/save");
            bundle.putString("selected_SmartBlox", "Warranty");
            bundle.putString("selected_smartBlox_src", SBName);
            for (int i = 0; i < eachDocRows.size(); i++) {
                Document document = eachDocRows.get(i);
                syncNsaveDocument(context, document, bundle);
            }
        }
    }

    /**
     * Sends one document. Support store names go to the support path, and order, quote and
     * warranty names go to syncNsaveSODocument, all matched case-insensitively. Any other name is
     * ignored.
     */
    public void saveNsyncDocument(final Context context, Document document, String SBName) {
        if(SBName.equalsIgnoreCase("sb_support") || SBName.equalsIgnoreCase("SB_PARTS_SUPPORT") ) {
            syncNsaveSupportDocument(context, document, SBName);
        }else if(SBName.equalsIgnoreCase("SB_SERVICE_ORDER") || SBName.equalsIgnoreCase("SB_SERVICE_QUOTE") || SBName.equalsIgnoreCase("SB_WARRANTY")){
            syncNsaveSODocument(context, document, SBName);
        }

    }
    private void syncNsaveSupportDocument(final Context context, Document document, String sourceSB) {
        if (document != null) {
            initProgressBar(context);
            // Only a Boolean true counts as ready. Boolean.TRUE.equals also covers a missing
            // property without a cast, so a missing or false flag, or a null document, sends
            // nothing.
            boolean isSyncReady = Boolean.TRUE.equals(document.getProperty("SyncReady"));
            if (isSyncReady) {
                startProgressDialog();
                String selected_SmartBlox = sourceSB;
                if (selected_SmartBlox.equalsIgnoreCase("SB_PARTS_SUPPORT"))
                    selected_SmartBlox = "PartsSupport";
                else if (selected_SmartBlox.equalsIgnoreCase("sb_support"))
                    selected_SmartBlox = "ProductSupport";
                // entityData holds the record as JSON. The parsed entity is used here only to read
                // its attachments, and the raw string is what gets sent when there are none.
                String serviceData = (String) document.getProperty("entityData");
                ServiceEntity servicEntity = new Gson().fromJson(serviceData, ServiceEntity.class);

                final String recordId = (String) document.getProperty("id");

                List<EntityAttachment> attachmentsList = servicEntity.getAttachments();
                String url = "/supportrequest/save";
                if (attachmentsList != null && attachmentsList.size() > 0) {
                    // With attachments, the files are uploaded first, and the record is sent from
                    // an upload callback with the server file names in place of the local ones.
                    syncAttachments(context, attachmentsList, servicEntity, document, selected_SmartBlox, sourceSB, url, recordId);
                } else {
                    syncRecord(context, url, selected_SmartBlox, sourceSB, recordId, serviceData);
                }
            }
        }
    }

    /**
     * Uploads each attachment whose url refers to a local file and rebuilds the list from the
     * server replies. Attachments with a null url are left out of what is sent. For example, urls
     * [a, null, b] give lastUrlIndex 2: a and b are uploaded, and the record is sent from b's
     * callback.
     */
    private void syncAttachments(final Context context, List<EntityAttachment> attachmentsList, final ServiceEntity servicEntity, Document document, String selected_SmartBlox, String sourceSB, final String url, final String recordId) {

        final List<EntityAttachment> uploadedAttachmentList = new ArrayList<EntityAttachment>();
        BitmapManager bitmapManager = new BitmapManager(context);
        // This scan finds the last index that has a url, since only that index's callback sends
        // the record.
        int lastUrlIndex = -1;
        for (int i = 0; i < attachmentsList.size(); i++) {
            if (attachmentsList.get(i).getUrl() != null) {
                lastUrlIndex = i;
            }
        }
        // When no attachment has a url, the record is sent at once with an empty attachment list.
        if (lastUrlIndex < 0) {
            servicEntity.setAttachments(uploadedAttachmentList);
            syncRecord(context, url, selected_SmartBlox, sourceSB, recordId, new Gson().toJson(servicEntity));
            return;
        }
        // Copied into a final local so the anonymous listeners can read it.
        final int lastUploadIndex = lastUrlIndex;

        for (int i = 0; i < attachmentsList.size(); i++) {
            // Captured on each pass so every callback knows its own position in the list.
            final int attachmentSerialNo = i;
            final EntityAttachment entityAttachment = attachmentsList.get(i);
            final String selectedSmartBlox = selected_SmartBlox;
            final String smartBlox_source = sourceSB;

            if (entityAttachment.getUrl() != null) {
                // The local path is resolved through FileUtils, and the extension comes from the
                // url, so "photo.jpg" gives "jpg".
                bitmapManager.uploadBitmap(context, FileUtils.getFile(context, entityAttachment.getUrl()).getAbsolutePath(), entityAttachment.getUrl(), FilenameUtils.getExtension(entityAttachment.getUrl()), new BitmapUploadListener() {
                    @Override
                    public void onBitmapUploadTaskStarted() {
                        System.out.println("Uploading Attachments of id: " + recordId);
                    }

                    @Override
                    public void OnBitmapUploadTaskCompleted(MizeResponse response) {
                        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                            // A reply with items becomes a server-side attachment. A null result
                            // from a parse failure is not added.
                            final EntityAttachment attachmentObj = setAttachmentsToTxnObj(context, smartBlox_source, entityAttachment.getUrl(), response.getItems());

                            if (attachmentObj != null) {
                                uploadedAttachmentList.add(attachmentObj);
                            }
                        } else {
                            System.out.println("Attachment error of id : " + recordId);
                        }
                        // The record is sent only from the callback of the last list index that
                        // has a URL, not after a count of finished uploads. It goes out with just
                        // the attachments gathered into uploadedAttachmentList by then.
                        if (attachmentSerialNo == lastUploadIndex) {
                            servicEntity.setAttachments(null);
                            servicEntity.setAttachments(uploadedAttachmentList);
                            String serviceData = new Gson().toJson(servicEntity);
                            syncRecord(context, url, selectedSmartBlox, smartBlox_source, recordId, serviceData);
                        }
                    }
                });
            }
        }

    }

    /**
     * Sends one record and handles every result the sync service reports for it. serviceData may
     * be a JSON object or an array. For an array string such as "[{...},{...}]", only the first
     * element is sent.
     */
    private void syncRecord(final Context context, String url, final String selectedSmartBlox, final String sourceSB, final String recordId, String serviceData) {
        Gson gson = new Gson();
        String jsonData = serviceData;
        ServiceEntity servicEntity;

        // The stored document is looked up by recordId in the source store, and only its isNewForm
        // flag is read.
        Document document = CouchbaseHandler.getInstance().getDocumentIfExist(recordId, sourceSB);

        // The array case parses into ServiceEntity[] and re-serializes element 0 as a single
        // object.
        if (serviceData.startsWith("[")) {
            servicEntity = gson.fromJson(serviceData, ServiceEntity[].class)[0];
            jsonData = gson.toJson(servicEntity, ServiceEntity.class);
        } else {
            servicEntity = gson.fromJson(serviceData, ServiceEntity.class);
        }
        // A record created offline has no server-side code yet
        if (document != null) {
            // When isNewForm is true, the entity code is cleared before sending. When the flag is
            // false or absent, jsonData is sent unchanged from above.
            if(document.getProperty("isNewForm") != null ) {
                boolean isNewEntity = (Boolean) document.getProperty("isNewForm");
                if (isNewEntity && servicEntity != null) {
                    servicEntity.setEntityCode(null);
                    jsonData = gson.toJson(servicEntity);
                }
            }
        }
        // new Handler() binds to the calling thread's Looper, so the listener's results run on
        // that thread. The listener receives progress updates as well as the final result.
        SyncHandler.getInstance().syncOfflineSBRecords(context, url, selectedSmartBlox, recordId, jsonData, new IntentServiceListener(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                try {
                    // Status-update bundles only change the dialog text and return early, which
                    // leaves the dialog open.
                    if (updateProgressDialog(bundle))
                        return;
                    if (bundle != null && bundle.containsKey("RECORD_ID") && bundle.get("RECORD_ID") != null) {
                        String item_id = (String) bundle.get("RECORD_ID");
                        System.out.println("CASEYYYY...check intentservice id : " + item_id);
                    }
                    if (bundle != null && bundle.containsKey("intent_service_result") && bundle.get("intent_service_result") != null) {
                        String jsonString = (String) bundle.get("intent_service_result");
                        JSONParser jsonParser = new JSONParser();
                        MizeResponse mizeResponse = jsonParser.covertJsonToDomain(jsonString);
                        // On SUCCESS, the response is written back under the same id and store.
                        // The toast shows the server entity code if the first item has one, and
                        // the local record id otherwise.
                        if (mizeResponse != null && mizeResponse.getMeta().getStatus().equals("SUCCESS")) {
                            MasterDataDownloadHandler.getInstance().saveRecordToCouch(context, sourceSB, recordId, mizeResponse);
                            String str_items = gson.toJson(mizeResponse.getItems());
                            ServiceEntity[] items = gson.fromJson(str_items, ServiceEntity[].class);

                            if (items != null && items.length > 0 && items[0].getEntityCode() != null) {

                                Toast.makeText(context, "Sync Successful \n" + selectedSmartBlox + " id : " + items[0].getEntityCode(), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, "Sync Successful \n" + selectedSmartBlox + " id : " + recordId, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-success response is still saved locally. The toast then
                            // depends on the items: an item with an entity code reports success,
                            // and otherwise failure is shown.
                            handleFailure(context, mizeResponse);
                            System.out.println("Jordan sync service response:"+new Gson().toJson(mizeResponse));
                            MasterDataDownloadHandler.getInstance().saveRecordToCouch(context, sourceSB, recordId, mizeResponse);
                            if (mizeResponse.getItems() != null) {
                                String str_items = gson.toJson(mizeResponse.getItems());
                                ServiceEntity[] items = gson.fromJson(str_items, ServiceEntity[].class);

                                if (items != null && items.length > 0 && items[0].getEntityCode() != null) {
                                    Toast.makeText(context, "Sync Successful \n" + selectedSmartBlox + " id : " + items[0].getEntityCode(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Sync failed \n" + selectedSmartBlox + " id : " + recordId, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Sync failed \n" + selectedSmartBlox + "id : " + recordId, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Whether the dialog closes depends on the waitingIntentCount sent back in the
                    // bundle.
                    closeProgressDialog(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Sync failed \n" + selectedSmartBlox + " id : " + recordId, Toast.LENGTH_SHORT).show();
                    closeProgressDialog(bundle);
                }

            }
        });
    }

    /**
     * Serializes the upload reply items, takes the first object and reads it as an MZUploadFile.
     * The attachment url becomes the server-generated file name, and its name becomes the local
     * url passed in. Any exception returns null, for example when the items list is empty and
     * getJSONObject(0) throws.
     */
    private EntityAttachment setAttachmentsToTxnObj(Context context, String selected_SmartBlox, String url, List items) {

        try {
            String jsonData = new Gson().toJson(items);
            JSONArray jsonArray = new JSONArray(jsonData);
            jsonData = jsonArray.getJSONObject(0).toString();

            MZUploadFile mzUploadFile = new Gson().fromJson(jsonData, MZUploadFile.class);

            EntityAttachment eachAttachment = new EntityAttachment();
            // Coordinates are set only when GPSHandler has a location, so they stay unset
            // otherwise.
            Location currentLoc = GPSHandler.getInstance().getCurrentLocation();
            if (currentLoc != null) {
                eachAttachment.setLatitude(currentLoc.getLatitude());
                eachAttachment.setLongitude(currentLoc.getLongitude());
            }

            // When the ENTITY_ACTIVITY feature is on, the type is always "activity". Otherwise the
            // type is looked up for the store name.
            if (AccessControlManager.getInstance().isFeatureIncluded(context, "ENTITY_ACTIVITY")) {
                eachAttachment.setType("activity");
            } else {
                String type = CouchbaseHandler.getInstance().getEntityAttachmentType(context, selected_SmartBlox);
                eachAttachment.setType(type);
            }

            eachAttachment.setUrl(mzUploadFile.getGeneratedFileName());
            FilenameUtils.getExtension(mzUploadFile.getGeneratedFileName());
            eachAttachment.setName(url);
            System.out.println("attach..." +
                    "uploaded filename === " + url);
            return eachAttachment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the dialog only if it exists and is not already visible, so syncing many documents
     * keeps a single dialog on screen.
     */
    private void startProgressDialog() {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * Returns true for progress bundles, meaning intent_service_status_update is true and
     * smartblox_name is non-null. The dialog then reads, for example, "please wait...\nSyncing
     * ServiceOrder: 42". A true result makes the caller skip result handling.
     */
    private boolean updateProgressDialog(Bundle bundle) {
        if (bundle != null && bundle.containsKey("intent_service_status_update")
                && bundle.getBoolean("intent_service_status_update", false)
                && bundle.containsKey("smartblox_name") && bundle.getString("smartblox_name", null) != null) {
            if (progressDialog != null) {
                progressDialog.setMessage("please wait...\nSyncing "+bundle.getString("smartblox_name", null)+": "+bundle.getString("RECORD_ID"));
            }
            return true;
        }
        return false;
    }

    private void closeProgressDialog(Bundle bundle) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without waitingIntentCount
            // dismisses the dialog. A null bundle leaves it open. During a batch, the dialog stays
            // up until the last pending intent reports.
            if (bundle != null && bundle.getInt("waitingIntentCount") <= 0) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    return;
                }
            }
    }

    /**
     * Joins the short descriptions of all app messages, one per line. A toast appears only when
     * the text contains the server-connection message, and the rest is printed. A null response or
     * no messages does nothing.
     */
    private void handleFailure(Context context, MizeResponse mizeResponse) {
        if (mizeResponse != null && mizeResponse.getMeta().getAppMessages() != null
                && mizeResponse.getMeta().getAppMessages().size() > 0) {
            StringBuffer errorMsg = new StringBuffer();
            for (int messageIndex = 0; messageIndex < mizeResponse.getMeta().getAppMessages().size(); messageIndex++) {
                errorMsg.append(mizeResponse.getMeta().getAppMessages().get(messageIndex).getShortDesc() + "\n");
            }
            if(errorMsg.toString().contains("Cannot connect to server !")){
                Toast.makeText(context,"Cannot connect to server ! Try Again..",Toast.LENGTH_SHORT).show();
            }
            System.out.println("saving errors : " + errorMsg);
        }
    }

    /**
     * Maps the store name to a label and endpoint: order gives ServiceOrder and
     * "/serviceorder/save", quote gives ServiceQuote and "/servicequote/save", warranty gives
     * Warranty and "/claim/save". saveNsyncDocument calls it only with these three names.
     */
    private void syncNsaveSODocument(final Context context, Document document, String SBName) {
        if (document != null) {
            initProgressBar(context);
            boolean isSyncReady = false;
            // A missing SyncReady counts as not ready. A value that is present is cast to Boolean.
            if (document.getProperty("SyncReady") != null) {
                isSyncReady = (Boolean) document.getProperty("SyncReady");
            }
            if (isSyncReady) {
                startProgressDialog();
                String selected_SmartBlox = "";
                String url = "";
                if (SBName.equalsIgnoreCase("SB_SERVICE_ORDER")) {
                    selected_SmartBlox = "ServiceOrder";
                    url = "/serviceorder/save";
                } else if (SBName.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
                    selected_SmartBlox = "ServiceQuote";
                    url = "/servicequote/save";
                } else if (SBName.equalsIgnoreCase("SB_WARRANTY")){
                    selected_SmartBlox = "Warranty";
                    url = "/claim/save";
                }
                String serviceData = (String) document.getProperty("entityData");
                ServiceEntity servicEntity = new Gson().fromJson(serviceData, ServiceEntity.class);

                final String recordId = (String) document.getProperty("id");

                List<EntityAttachment> attachmentsList = servicEntity.getAttachments();
                if (attachmentsList != null && attachmentsList.size() > 0) {
                    syncAttachments(context, attachmentsList, servicEntity, document, selected_SmartBlox, SBName, url, recordId);
                } else {
                    syncRecord(context, url, selected_SmartBlox, SBName, recordId, serviceData);
                }
            }
        }
    }

    /**
     * Reads the endpoint, label and source store from the bundle built by the batch starters. It
     * sends nothing unless the document is ready and both the endpoint and store name are
     * non-empty.
     */
    private void syncNsaveDocument(final Context context, Document document, Bundle bundle) {
        if (document != null && bundle != null) {
            initProgressBar(context);
            String url = bundle.getString("serviceUrl");
            String selected_SmartBlox = bundle.getString("selected_SmartBlox");
            String sourceSB = bundle.getString("selected_smartBlox_src");
            boolean isSyncReady = false;
            if (document.getProperty("SyncReady") != null) {
                isSyncReady = (Boolean) document.getProperty("SyncReady");
            }
            if (isSyncReady && url != null && !url.isEmpty() && sourceSB != null && !sourceSB.isEmpty()) {
                startProgressDialog();
                String serviceData = (String) document.getProperty("entityData");
                ServiceEntity servicEntity = new Gson().fromJson(serviceData, ServiceEntity.class);

                final String recordId = (String) document.getProperty("id");

                List<EntityAttachment> attachmentsList = servicEntity.getAttachments();
                if (attachmentsList != null && attachmentsList.size() > 0) {
                    syncAttachments(context, attachmentsList, servicEntity, document, selected_SmartBlox, sourceSB, url, recordId);
                } else {
                    syncRecord(context, url, selected_SmartBlox, sourceSB, recordId, serviceData);
                }
            }
        }
    }

    /**
     * Writes the document shape the sync paths read. A new document gets the given id, an empty
     * entityMeta and isNewForm true, so syncRecord later clears its entity code. An existing
     * document keeps its stored id and entityMeta and gets isNewForm false. SyncReady is always
     * true.
     */
    public void saveOrUpdateRecord(Context context, Document document,String id,String SBName,String jsonString) {
    Map<String, Object> docContent = new HashMap<String, Object>();
        if(document == null ){
            docContent.put("id", id);
            docContent.put("entityData", jsonString);
            docContent.put("entityMeta", "");
            docContent.put("isNewForm", true);
            docContent.put("SyncReady", true);
            CouchbaseHandler.getInstance().createOfflineDocument(context, SBName, docContent);
        }else {
            docContent.put("id", document.getProperty("id"));
            docContent.put("entityData", jsonString);
            docContent.put("entityMeta", document.getProperty("entityMeta"));
            docContent.put("isNewForm",false);
            docContent.put("SyncReady", true);
            CouchbaseHandler.getInstance().updateDocument(document, docContent);
        }
    }

    /**
     * Same as the method above, except that an existing document takes the id parameter instead of
     * its stored id, and SyncReady comes from isSyncReady. A new document is still marked
     * SyncReady true whatever the flag says.
     */
    public void saveOrUpdateRecord(Context context, Document document,String id,String SBName,String jsonString,boolean isSyncReady) {
        Map<String, Object> docContent = new HashMap<String, Object>();
        if(document == null ){
            docContent.put("id", id);
            docContent.put("entityData", jsonString);
            docContent.put("entityMeta", "");
            docContent.put("isNewForm", true);
            docContent.put("SyncReady", true);
            CouchbaseHandler.getInstance().createOfflineDocument(context, SBName, docContent);
        }else {
            docContent.put("id", id);
            docContent.put("entityData", jsonString);
            docContent.put("entityMeta", document.getProperty("entityMeta"));
            docContent.put("isNewForm",false);
            docContent.put("SyncReady", isSyncReady);
            CouchbaseHandler.getInstance().updateDocument(document, docContent);
        }
    }
}
