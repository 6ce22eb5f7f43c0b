/*
 * Keeps one shared instance that fronts a Realm database of DataObject records and starts
 * background services that fetch and store them. Each storage method first refreshes the realm
 * field through getRealmObject, then passes it to the RealmHandler made in the constructor, with a
 * query or delete keyed by tenant id and, where needed, smartblox name and record id. Sync methods
 * pack a request into intent extras and start OfflineSyncIntentService, which calls the server
 * and, when save_to_realm is set, writes the response back through addData. getSBClientMetaData
 * reads a stored client meta response and picks one entry by code.
 */
package com.selvimex.syncengine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.clientmeta.ClientMeta;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SyncHandler {
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static SyncHandler ourInstance = new SyncHandler();

    /**
     * Replaced on every call to getRealmObject; methods must not rely on a value set by an earlier
     * call.
     */
    private Realm realm;
    private RealmHandler realmHandler;

    public static SyncHandler getInstance() {
        return ourInstance;
    }

    private SyncHandler() {
        realmHandler = new RealmHandler();
    }


    /**
     * Stores a realm built with the context; later storage calls overwrite this field through
     * getRealmObject.
     */
    public void initRealm(Context context) {
        this.realm = new RealmHandler().initRealm(context);
    }


    /**
     * Returns the wrapper so the caller can pass the same object to removeDatabaseChangeListener
     * later. If no realm is available, the wrapper is still returned but never registered.
     */
    public RealmChangeListener<Realm> getDatabaseChangeListener(Context context, DatabaseChangeListener databaseChangeListener) {
        RealmChangeListener<Realm> mRealmListener;
        getRealmObject(context);

        mRealmListener = new RealmChangeListener<Realm>() {
            @Override public void onChange(Realm element) {
                System.out.println("kim DatabaseChangeListener....");
                databaseChangeListener.onChange(element);
            }
        };

        if(realm != null) {
            realm.addChangeListener(mRealmListener);
        }
        
        return mRealmListener;
    }

    /**
     * Removes the listener from the realm fetched now, so it only takes effect if that is the
     * realm the listener was added to.
     */
    public void removeDatabaseChangeListener(Context context, RealmChangeListener<Realm> databaseChangeListener) {
        getRealmObject(context);

        if(databaseChangeListener != null && realm != null) {
            realm.removeChangeListener(databaseChangeListener);
        }
    }

    /**
     * The context argument is not used; the realm comes from a new RealmHandler's getRealmInstance
     * and may be null, which is why every caller checks realm before use.
     */
    public Realm getRealmObject(Context context) {
        realm = new RealmHandler().getRealmInstance(); //May or may not have the initialized realm.
        return realm;
    }

    /**
     * A null dataObject or realm makes this a silent no-op, and the listener is not called.
     */
    public void addData(Context context, DataObject dataObject, DataStorageListener dataStorageListener) {
        getRealmObject(context);
        if(dataObject != null && realm != null && realmHandler != null) {
            realmHandler.addData(realm, dataObject, dataStorageListener);
        }
    }

    /**
     * Copies the query results into a plain list. A null or failed result gives an empty list, not
     * null. The public query methods below return null only when their own arguments or the realm
     * are missing, so callers can tell "bad input" from "nothing found".
     */
    public List<DataObject> getData(Context context, SyncResult syncResult) {
        getRealmObject(context);

        List<DataObject> dataObjectList = new ArrayList<DataObject>();

        if(syncResult != null && syncResult.isSuccess()) {
            if (syncResult.getResults() != null) {
                RealmResults<DataObject> results = syncResult.getResults();
                if(results != null) {
                    for (DataObject dataObject : results) {
                        dataObjectList.add(dataObject);
                    }
                }
            }
        } else {
            String error = "kim getInboxData(): " + (syncResult != null ? syncResult.getError() : null);
        }
        return dataObjectList;
    }

    /**
     * Both tenant_id and sb_name are required; a missing one returns null without querying.
     */
    public List<DataObject> getInboxData(Context context, String tenant_id, String sb_name) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && sb_name != null && realmHandler != null) {
            return getData(context, realmHandler.getInboxData(realm, tenant_id, sb_name));
        } else {
            return null;
        }
    }

    /**
     * Needs tenant, smartblox name and record id; if any of them is null, it returns null.
     */
    public List<DataObject> getTransactionData(Context context, String tenant_id, String sb_name, String record_id) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && sb_name != null && realmHandler != null && record_id != null) {
            return getData(context, realmHandler.getTransactionData(realm, tenant_id, sb_name, record_id));
        } else {
            return null;
        }
    }

    public List<DataObject> getClientMetaInboxData(Context context, String tenant_id) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            return getData(context, realmHandler.getClientMetaInboxData(realm, tenant_id));
        } else {
            return null;
        }
    }

    /**
     * Get the bundle details for a smartblox from the ClientMeta bundle by passing the smartblox name as an argument
     * @param sbName : Name of the smartblox whose bundle is required to be fetched
     * @return ClientMeta: Returns the parsed Client Meta, of the mentioned smartblox, from the ClientMeta bundle
     */
    public ClientMeta getSBClientMetaData(Context context, String sbName) {
        // Only the first stored client meta inbox record for the current tenant is read. Its JSON
        // is parsed as a MizeResponse, its items are turned back into JSON and parsed again as
        // ClientMeta objects, and the one whose code matches sbName is returned. No stored record,
        // no items or no match gives null.
        getRealmObject(context);

        // The tenant comes from CommonUtilities, not from a parameter; the empty-string prefix
        // makes a null id the text "null", so the query still runs.
        List<DataObject> clientMetaInboxList = SyncHandler.getInstance().getClientMetaInboxData(context, "" + CommonUtilities.getInstance().getTenantId(context));
        if(clientMetaInboxList != null && clientMetaInboxList.size() > 0 && clientMetaInboxList.get(0) != null
                && clientMetaInboxList.get(0).getData() != null && clientMetaInboxList.get(0).getData() != null) {

            MizeResponse mizeResponse = new Gson().fromJson(clientMetaInboxList.get(0).getData(), MizeResponse.class);
            if (mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0) {

                String responseJsonString = new Gson().toJson(mizeResponse.getItems());

                // Reserializing the items lets Gson map the generically parsed items onto
                // ClientMeta fields.
                ClientMeta[] dataClientMeta = new Gson().fromJson(responseJsonString, ClientMeta[].class);  // An array of entities
                List<ClientMeta> clientMetaList = new ArrayList<ClientMeta>(Arrays.asList(dataClientMeta));

                return getClientMetaBundle(clientMetaList, sbName);

            }
        }
        return null;
    }

    /**
     * For a list of smartblox bundle, return the bundle of the specified smartblox
     * @param clientMetaList: List of bundles for each smartblox.
     * @param sbName: Name of the required smartblox whose bundle is to be fetched
     * @return ClientMeta: Returns the parsed Client Meta, of the mentioned smartblox, from the ClientMeta bundle
     */
    private ClientMeta getClientMetaBundle(List<ClientMeta> clientMetaList, String sbName) {

        // Returns the first entry whose code equals sbName ignoring case, so items coded "Orders"
        // and "Parts" with sbName "parts" return the "Parts" entry. A null sbName matches nothing
        // and gives null.
        if(clientMetaList != null && clientMetaList.size() > 0) {
            for (ClientMeta clientMeta : clientMetaList) {
                if(clientMeta != null && clientMeta.getCode() != null && clientMeta.getCode().equalsIgnoreCase(sbName)) {
                    return clientMeta;
                }
            }
        }
        return null;
    }

    /**
     * Same pattern as getClientMetaInboxData, asking RealmHandler for searcher records.
     */
    public List<DataObject> getClientMetaSearcherData(Context context, String tenant_id) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            return getData(context, realmHandler.getClientMetaSearcherData(realm, tenant_id));
        } else {
            return null;
        }
    }

    public List<DataObject> getClientMetaMenuData(Context context, String tenant_id) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            return getData(context, realmHandler.getClientMetaMenuData(realm, tenant_id));
        } else {
            return null;
        }
    }

    public List<DataObject> getClientMetaGuestMenuData(Context context, String tenant_id) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            return getData(context, realmHandler.getClientMetaGuestMenuData(realm, tenant_id));
        } else {
            return null;
        }
    }

    /**
     * Each delete method refreshes the realm and does nothing, without calling the listener, when
     * the realm or a required key is null.
     */
    public void deleteInboxData(Context context, String tenant_id, String sb_name, DataStorageListener dataStorageListener) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && sb_name != null && realmHandler != null) {
            realmHandler.deleteInboxData(realm, tenant_id, sb_name, dataStorageListener);
        }
    }

    public void deleteTransactionData(Context context, String tenant_id, String sb_name, String record_id, DataStorageListener dataStorageListener) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && sb_name != null && realmHandler != null && record_id != null) {
            realmHandler.deleteTransactionData(realm, tenant_id, sb_name, record_id, dataStorageListener);
        }
    }

    public void deleteClientMetaInboxData(Context context, String tenant_id, DataStorageListener dataStorageListener) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            realmHandler.deleteClientMetaInboxData(realm, tenant_id, dataStorageListener);
        }
    }

    public void deleteClientMetaSearcherData(Context context, String tenant_id, DataStorageListener dataStorageListener) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            realmHandler.deleteClientMetaSearcherData(realm, tenant_id, dataStorageListener);
        }
    }

    public void deleteClientMetaMenuData(Context context, String tenant_id, DataStorageListener dataStorageListener) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            realmHandler.deleteClientMetaMenuData(realm, tenant_id, dataStorageListener);
        }
    }

    public void deleteClientMetaGuestMenuData(Context context, String tenant_id, DataStorageListener dataStorageListener) {
        getRealmObject(context);
        if(realm != null && tenant_id != null && realmHandler != null) {
            realmHandler.deleteClientMetaGuestMenuData(realm, tenant_id, dataStorageListener);
        }
    }

    /**
     * All three deletes use the tenant from CommonUtilities for the tenant id, and pass no
     * listener. Guest menu data is not deleted here, matching the three types syncAllClientMeta
     * fetches.
     */
    public void deleteAllClientMeta(Context context, String tenant_id) {
        deleteClientMetaInboxData(context, "" + CommonUtilities.getInstance().getTenantId(context), null);
        deleteClientMetaSearcherData(context, "" + CommonUtilities.getInstance().getTenantId(context), null);
        deleteClientMetaMenuData(context, "" + CommonUtilities.getInstance().getTenantId(context), null);
    }

    /**
     * Starts three service intents for types 2, 3 and 4, with no receiver. The service handles
     * them one after another, and each response is saved because this overload sets save_to_realm
     * to true.
     */
    public void syncAllClientMeta(Context context, String target) {
        syncClientMeta(context, 2, target, null);
        syncClientMeta(context, 3, target, null);
        syncClientMeta(context, 4, target, null);
    }

    /**
     * Builds a GET to the client meta endpoint. target, tenantId and category are not among the
     * service's reserved keys, so they reach the server as query parameters. Type 3, for example,
     * sends category=Searcher and the saved record gets type 3. A type outside 2 to 5 sends no
     * category.
     */
    public void syncClientMeta(Context context, int type, String target,  ResultReceiver receiver) {
        Intent intentService = new Intent(context, OfflineSyncIntentService.class);
        Bundle b = new Bundle();

        b.putString("URL", "/clientMeta/byCategory");
        b.putString("ServiceRequestType", "GET");
        b.putBoolean("save_to_realm", true);
        b.putString("target", target);
        b.putInt("service_type", type);
        // tenantId is added only when known; otherwise the server gets no tenant parameter.
        if(CommonUtilities.getInstance().getTenantId(context) != null) {
            b.putLong("tenantId", CommonUtilities.getInstance().getTenantId(context));
        }
        // A null receiver is allowed; the service then stores the result but notifies no one.
        b.putParcelable("intent_service_listener", receiver);

        switch (type) {
            case 2 : b.putString("category", "Inbox"); break;
            case 3 : b.putString("category", "Searcher"); break;
            case 4 : b.putString("category", "Menu"); break;
            case 5 : b.putString("category", "GuestMenu"); break;
        }

        intentService.putExtras(b);
        context.startService(intentService);
    }

    /**
     * Same request as the overload above, but the caller decides whether the response is stored;
     * with false, nothing is saved.
     */
    public void syncClientMeta(Context context, int type, String target, boolean saveToRealm, ResultReceiver receiver) {
        Intent intentService = new Intent(context, OfflineSyncIntentService.class);
        Bundle b = new Bundle();

        b.putString("URL", "/clientMeta/byCategory");
        b.putString("ServiceRequestType", "GET");
        b.putBoolean("save_to_realm", saveToRealm);
        b.putString("target", target);
        b.putInt("service_type", type);
        if(CommonUtilities.getInstance().getTenantId(context) != null) {
            b.putLong("tenantId", CommonUtilities.getInstance().getTenantId(context));
        }
        b.putParcelable("intent_service_listener", receiver);

        switch (type) {
            case 2 : b.putString("category", "Inbox"); break;
            case 3 : b.putString("category", "Searcher"); break;
            case 4 : b.putString("category", "Menu"); break;
            case 5 : b.putString("category", "GuestMenu"); break;
        }

        intentService.putExtras(b);
        context.startService(intentService);
    }

    /**
     * Upload all media attachments asynchronously
     * @param context: Context of the activity
     * @param b: Bundle containing information about the file being uploaded
     * @param receiver: ResultReceiver for broadcasting the result of the file upload
     */
    public void uploadAttachments(Context context, Bundle b, ResultReceiver receiver) {
        // The caller's bundle is changed in place to carry the receiver before it is attached to
        // the intent.
        Intent intentUploadAttachmentService = new Intent(context, UploadAttachmentService.class);
        b.putParcelable("intent_service_listener", receiver);
        intentUploadAttachmentService.putExtras(b);
        context.startService(intentUploadAttachmentService);

    }

    /**
     * The name is passed through CommonUtilities' file-name encoding, so it must be given in the
     * same form used when the file was written. Any exception is printed and reported as not
     * existing.
     */
    public boolean isFileExists(Context context, String fileName) {
        boolean isFileExists = false;
        try {
            File readFile = new File(context.getFilesDir().getPath().toString() + "/" + CommonUtilities.getInstance().getEncodedFileName(fileName));
            isFileExists = readFile.exists();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFileExists;
    }

    /**
     * A missing file is first created empty, so the result is an empty array rather than null.
     * Null is returned only when creating or reading throws.
     */
    public byte[] getFile(Context context, String fileName) {

        byte[] byteArr = null;
        try {
            File readFile = new File(context.getFilesDir().getPath().toString() + "/" + CommonUtilities.getInstance().getEncodedFileName(fileName));
            if (!readFile.exists()) {
                readFile.createNewFile();
            }

            FileInputStream fileInputStream = new FileInputStream(readFile);
            try {
                byteArr = getBytesFromInputStream(fileInputStream);
            } finally {
                fileInputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArr;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 and returns everything read. A 2500-byte
     * file takes three reads of 1024, 1024 and 452 bytes. The stream is not closed here; the
     * caller owns it.
     */
    public static byte[] getBytesFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        return os.toByteArray();
    }

    /**
     * POSTs postString to serviceURL with save_to_realm false, so the response is only sent to the
     * listener and never stored. RECORD_ID, smartblox_name and intent_service_status_update go out
     * as query parameters. entityType and entityId, which the service uses only when saving, are
     * not set.
     */
    public void syncOfflineSBRecords(Context context, String serviceURL, String sbName, String entityId, String postString, IntentServiceListener intentServiceListener) {
        Intent intentService = new Intent(context, OfflineSyncIntentService.class);
        Bundle b = new Bundle();

        b.putString("URL", serviceURL);
        b.putString("RECORD_ID", entityId);
        b.putString("smartblox_name", sbName);
        b.putString("ServiceRequestType", "POST");
        b.putParcelable("intent_service_listener", intentServiceListener);
        b.putString("postString", postString);
        b.putBoolean("save_to_realm", false);
        b.putBoolean("intent_service_status_update", true);

        intentService.putExtras(b);
        context.startService(intentService);
    }

}
