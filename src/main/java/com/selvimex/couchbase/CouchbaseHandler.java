/*
 * Wraps Couchbase Lite access for the app as one shared instance. It holds the settings read from
 * couchbase.properties, the current Database, a single pull listener, and a map from search-entity
 * names to an SB source and a document type value. Most getters read couchDBProperties, so
 * loadCouchDBProperties must run first. The database must then be set through createCouchDB or
 * setCouchDatabase, and mapEntitiesAndSBNames must run before any lookup that uses the entity map.
 * Document, view and sync work goes through CouchDBManager. Folder membership lives in each
 * document's "folders" list property. When a document is deleted, its downloaded content directory
 * on external storage is removed as well, but only after a canonical-path containment check.
 * Offline availability and download settings are read from bundled JSON assets.
 */
package com.selvimex.couchbase;

import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.util.Log;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadAsyncTask;
import com.selvimex.androidutils.offline.Download_Listener;
import com.selvimex.common.OfflineSB;
import com.selvimex.common.OfflineSbListObj;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouchbaseHandler implements CouchbaseConstants {

    /**
     * Created eagerly when the class loads, so the private constructor runs exactly once and every
     * getInstance call returns this object.
     */
    private static CouchbaseHandler ourInstance = new CouchbaseHandler();
    private AppCompatActivity mActivity;
    /**
     * Manager used by most operations here; the folder helpers deleteDocument, copyDocument,
     * isDocumentPresentInFolder and moveDocument create their own CouchDBManager instead.
     */
    CouchDBManager couchDBManager;
    /**
     * Null until loadCouchDBProperties succeeds; every getter that reads it throws
     * NullPointerException before then, and callers wrapped in try/catch only print that
     * exception.
     */
    Properties couchDBProperties;
    /**
     * Current database, assigned by setCouchDatabase, which the offline branch of createCouchDB
     * also calls; null until then.
     */
    Database database;

    /**
     * Only written through setDataBaseCreated; nothing else in this class changes it.
     */
    public boolean isDataBaseCreated;
    /**
     * A single slot: addPullListener replaces any earlier listener rather than adding a second
     * one.
     */
    CDBPullListener cdbPullListener;
    /**
     * Keyed by search entity name; each value is a fixed two-element list, index 0 the SB source
     * (e.g. "sb_faults") and index 1 the type value read from the properties. Null until
     * mapEntitiesAndSBNames runs.
     */
    LinkedHashMap<String, List<String>> entityNamesnTypesList;

    public static CouchbaseHandler getInstance() {
        return ourInstance;
    }

    /**
     * The field has no initializer, so the null check always passes and a manager is always
     * created here.
     */
    private CouchbaseHandler() {
        if (couchDBManager == null) {
            couchDBManager = new CouchDBManager();
        }
    }

    public CouchDBManager getCouchDBManager() {
        return couchDBManager;
    }

    /**
     * Keeps the activity because getSBDocuments and getFilteredDocs later use mActivity as their
     * Context. If loading fails, the error is printed and couchDBProperties keeps its previous
     * value, which is null on a first call.
     */
    public void loadCouchDBProperties(AppCompatActivity activity) {
        try {
            mActivity = activity;
            couchDBProperties = CommonUtilities.getInstance().getServiceProperties(activity, "couchbase.properties");
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any listener set earlier; removePullListener clears the slot back to null.
     */
    public void addPullListener(CDBPullListener cdbPullListener){
        this.cdbPullListener = cdbPullListener;
    }

    public void removePullListener(){
        this.cdbPullListener = null;
    }

    public CDBPullListener getCDBPullListener() {
        return cdbPullListener;
    }

    /**
     * Returns null when the key is missing from the properties.
     */
    public String getCouchDBURL() {
        return couchDBProperties.getProperty("COUCHDB_URL", null);
    }
    /**
     * Appends the database name directly to the base URL with no separator, so the configured URL
     * must end with "/": base "X/" and name "db" give "X/db". A missing key yields a string
     * starting with "null", and a null database throws NullPointerException.
     */
    public String getCouchDBSyncURL() {
        return couchDBProperties.getProperty("COUCHDB_URL", null)+getCouchDatabase().getName();
    }

    public String getCouchDBUserName() {
        return couchDBProperties.getProperty("COUCHDB_USERNAME", null);
    }

    public String getCouchDBPassword() {
        return couchDBProperties.getProperty("COUCHDB_PASSWORD", null);
    }
    /**
     * Maps an SB source to the property holding its view name. The match is exact and
     * case-sensitive on the lowercase constants, so "SB_FAULTS" yields null, as do null, empty and
     * unknown sources. "sb_forms" reads the PDI view key.
     */
    private String getCouchDBView(String sbSrc) {
        String viewName = null;
        try {
            if(sbSrc!=null && !sbSrc.isEmpty()){
                switch (sbSrc) {
                    case "sb_knowledge_center":
                        viewName = couchDBProperties.getProperty("COUCHDB_KC_VIEW", null);
                        break;
                    case "sb_assembly_instructions":
                        viewName = couchDBProperties.getProperty("COUCHDB_ASSEMBLY_INSTRUCTIONS_VIEW", null);
                        break;
                    case "sb_faults":
                        viewName = couchDBProperties.getProperty("COUCHDB_FAULT_CODES_VIEW", null);
                        break;
                    case "sb_operatormanuals":
                        viewName = couchDBProperties.getProperty("COUCHDB_OPERATOR_MANUALS_VIEW", null);
                        break;
                    case "sb_servicebulletins":
                        viewName = couchDBProperties.getProperty("COUCHDB_SERVICE_BULLETINS_VIEW", null);
                        break;
                    case "sb_workshopmanuals":
                        viewName = couchDBProperties.getProperty("COUCHDB_WORKSHOP_MANUALS_VIEW", null);
                        break;
                    case "sb_forms":
                        viewName = couchDBProperties.getProperty("COUCHDB_PDI_VIEW", null);
                        break;
                    case "sb_support":
                        viewName = couchDBProperties.getProperty("COUCHDB_SB_SUPPORT_VIEW", null);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return viewName;
    }

    /**
     * Reads the same key as the "sb_forms" branch of getCouchDBView; any exception is printed and
     * null is returned.
     */
    private String getCouchDBPDIView() {
        String viewName = null;
        try {
            viewName = couchDBProperties.getProperty("COUCHDB_PDI_VIEW", null);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return viewName;
    }
    /**
     * Names the document field that holds a document's type. It serves as the map key when new
     * documents are stamped and as the field the views filter on.
     */
    public String getCouchDBDocTypeKey() {
        return couchDBProperties.getProperty("COUCHDB_DOC_TYPE_KEY", null);
    }

    private String getCouchDBAssemblyInstructionsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_ASSEMBLY_INSTRUCTIONS_DOC_TYPE_VALUE", null);
    }

    public String getCouchDBOperatorManualTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_OPERATOR_MANUALS_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBWorkshopManualValue() {
        return couchDBProperties.getProperty("COUCHDB_WORKSHOP_MANUALS_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBFaultCodesTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_FAULT_CODES_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKCTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KC_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBServiceBulletinsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_SERVICE_BULLETINS_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBPDITypeValue() {
        return couchDBProperties.getProperty("COUCHDB_PDI_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKnowledgeKOTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KNOWLEDGE_KO_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKCVideoTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KNOWLEDGE_KO_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBSupportTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_SB_SUPPORT_TYPE_VALUE", null);
    }
    private String getCouchDBKCAllDocsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KC_ALL_DOC_TYPE_VALUE", null);
    }

    private String getCouchDBKCGuidedDocsTypeValue() {
        return couchDBProperties.getProperty("COUCHDB_KC_GUIDED_SOLUTIONS_DOC_TYPE_VALUE", null);
    }

    /**
     * When online, delegates to the manager with the URL and credentials from the properties;
     * whether the database gets stored depends on the manager or the listener. When offline, it
     * opens the local database with a fresh CouchDBManager, stores it as the current database, and
     * calls onSuccess synchronously. Exceptions are only printed, so the listener may never hear
     * back; a null listener in the offline branch fails after the database is already set.
     */
    public void createCouchDB(Context context, String couchDBName, DatabaseCreateListener databaseCreateListener) {
        try {
            if (ConnectionManager.getInstance().isInternetAvailable(context)) {
                couchDBManager.createNewDatabase(context, getCouchDBURL(), couchDBName, getCouchDBUserName(), getCouchDBPassword(), databaseCreateListener);
                System.out.println("kim.. couchbaseHandler.class.. couch Url---"+ getCouchDBURL() );
                System.out.println("kim.. couchbaseHandler.class.. couch dbName---"+ couchDBName );
            } else {
                Database localdb = new CouchDBManager().getDatabase(context, couchDBName);
                getInstance().setCouchDatabase(localdb);
                databaseCreateListener.onSuccess(localdb);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the server settings passed in, so it skips the internet check and does not need the
     * properties to be loaded.
     */
    public void createCouchDB(Context context, String couchDBName, String dbUrl, String dbUserName, String dbPassword, DatabaseCreateListener databaseCreateListener) {
        try {
            couchDBManager.createNewDatabase(context, dbUrl, couchDBName, dbUserName, dbPassword, databaseCreateListener);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Plain getter; the try block cannot throw, so both returns give the same field.
     */
    public Database getCouchDatabase() {
        try {
            return database;
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return database;
    }

    public void setCouchDatabase(Database database) {
        this.database = database;
    }

    /**
     * Builds both property keys from the entity name: "sb_faults" reads "COUCHDB_SB_FAULTS_VIEW"
     * and "COUCHDB_SB_FAULTS_TYPE_VALUE". toUpperCase uses the default locale. A null view name or
     * type value is passed to the manager unchanged.
     */
    public void createCouchDBView(String entityName) {
        if(entityName!=null){
            String viewName = getCouchView(entityName);
            String sbTypeValue = getCouchDBTypeValue(entityName);
            couchDBManager.createCouchDBView(getCouchDatabase(), viewName, getCouchDBDocTypeKey(), sbTypeValue);
        }
    }
    /**
     * Key pattern is "COUCHDB_<NAME>_TYPE_VALUE", unlike the fixed getters above that end in
     * "_DOC_TYPE_VALUE", so the two families read different keys for the same source.
     */
    private String getCouchDBTypeValue(String entityName) {
        return couchDBProperties.getProperty("COUCHDB_"+entityName.toUpperCase()+"_TYPE_VALUE", null);
    }

    private String getCouchView(String entityName) {
        return couchDBProperties.getProperty("COUCHDB_"+entityName.toUpperCase()+"_VIEW", null);
    }

    /**
     * Fixed-mapping counterpart of createCouchDBView: the view name comes from getCouchDBView and
     * the type value from the matching dedicated getter. An unknown or mixed-case source does
     * nothing, and exceptions are only printed.
     */
    public void createCouchDBSBView(String sbSrc) {
        try {
            if(sbSrc!=null && !sbSrc.isEmpty()){
                switch (sbSrc) {
                case "sb_knowledge_center":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_knowledge_center"), getCouchDBDocTypeKey(), getCouchDBKCTypeValue());
                    break;
                case "sb_assembly_instructions":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_assembly_instructions"), getCouchDBDocTypeKey(), getCouchDBAssemblyInstructionsTypeValue());
                    break;
                case "sb_faults":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_faults"), getCouchDBDocTypeKey(), getCouchDBFaultCodesTypeValue());
                    break;
                case "sb_operatormanuals":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_operatormanuals"), getCouchDBDocTypeKey(), getCouchDBOperatorManualTypeValue());
                    break;
                case "sb_servicebulletins":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_servicebulletins"), getCouchDBDocTypeKey(), getCouchDBServiceBulletinsTypeValue());
                    break;
                case "sb_workshopmanuals":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_workshopmanuals"), getCouchDBDocTypeKey(), getCouchDBWorkshopManualValue());
                    break;
                case "sb_forms":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_forms"), getCouchDBDocTypeKey(), getCouchDBPDITypeValue());
                    break;
                case "sb_support":
                    couchDBManager.createCouchDBView(getCouchDatabase(), getCouchDBView("sb_support"), getCouchDBDocTypeKey(), getCouchDBSupportTypeValue());
                    break;
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Null arguments are ignored silently, and manager failures are only printed.
     */
    public void updateDocument(Document document, Map<String, Object> properties) {
        try {
            if(document!=null && properties!=null)
                couchDBManager.updateDocument(document, properties);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * The switch lowercases entityName, so "SB_FAULTS" matches too. When the AVOID_BOOK_SYNCING
     * feature is on, assembly instructions, faults, operator manuals and workshop manuals are
     * narrowed to documents whose content exists locally; the other four sources are never
     * filtered. It returns an empty list for an unknown non-empty name, and null for a null or
     * empty name or on any exception.
     */
    public List<Document> getSBDocuments(String entityName) {
        try {
            // Runs before the entityName check and uses mActivity, so loadCouchDBProperties must
            // have run first.
            boolean isAvoidBookSyncingEnabled = AccessControlManager.getInstance().isFeatureIncluded(mActivity,"AVOID_BOOK_SYNCING");
            // Stays empty and is returned as-is when no case matches.
            List<Document> documentList = new ArrayList<Document>();
            if(entityName!=null && !entityName.isEmpty()){
                switch (entityName.toLowerCase()) {
                    case "sb_knowledge_center":
                        documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_knowledge_center"));
                        break;
                    case "sb_assembly_instructions":
                        if(isAvoidBookSyncingEnabled){
                            documentList =getFilteredDocs(couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_assembly_instructions")),entityName);
                        }else{
                            documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_assembly_instructions"));
                        }
                        break;
                    case "sb_faults":
                        if(isAvoidBookSyncingEnabled){
                            documentList =getFilteredDocs(couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_faults")),entityName);
                        }else{
                            documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_faults"));
                        }
                        break;
                    case "sb_operatormanuals":
                        if(isAvoidBookSyncingEnabled){
                            documentList =getFilteredDocs(couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_operatormanuals")),entityName);
                        }else{
                            documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_operatormanuals"));
                        }
                        break;
                    case "sb_servicebulletins":
                        documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_servicebulletins"));
                        break;
                    case "sb_workshopmanuals":
                        if(isAvoidBookSyncingEnabled){
                            documentList =getFilteredDocs(couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_workshopmanuals")),entityName);
                        }else{
                            documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_workshopmanuals"));
                        }
                        break;
                    case "sb_forms":
                        documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_forms"));
                        break;
                    case "sb_support":
                        documentList = couchDBManager.getDocuments(getCouchDatabase(), getCouchDBView("sb_support"));
                        break;
                }
                return documentList;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Stamps the configured type field with the knowledge-center value only when the caller's map
     * lacks the literal key "type". putAll runs afterwards, so any caller value under the type key
     * wins. The document id is the "id" entry's toString(); a missing "id" throws
     * NullPointerException, which is caught, and the method returns null.
     */
    public Document createKCDocument(Context context, Map<String, Object> documentProperties) {
        Document document = null;
        try {
            if(documentProperties!=null && context!=null){
                Map properties = new HashMap();
                if(!documentProperties.containsKey("type")){
                    properties.put(getCouchDBDocTypeKey(), getCouchDBKCTypeValue());
                }
                properties.putAll(documentProperties);
                document = couchDBManager.createDocument(context, getCouchDatabase(), documentProperties.get("id").toString(), properties);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Gets the type value from the entity map with key as the SB source; "sb_knowledge_center"
     * resolves to the last mapped knowledge entry, and an unmapped source stores null. Caller
     * values are copied afterwards and override the type. A missing "id" makes the method return
     * null.
     */
    public Document createDocument(Context context, String key, Map<String, Object> documentProperties) {
        Document document = null;
        try {
            if(documentProperties!=null && context!=null){
                String typeValue = getSBTypeNameFromSBSrc(key);
                Map properties = new HashMap();
                properties.put(getCouchDBDocTypeKey(), typeValue);
                properties.putAll(documentProperties);
                document = couchDBManager.createDocument(context, getCouchDatabase(), documentProperties.get("id").toString(), properties);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Reads the type from the "COUCHDB_<SBSRC>_TYPE_VALUE" key. With id "42" and type value "T"
     * the document id becomes "42_T"; when the key is missing it becomes "42_null". There is no
     * try block, so a missing "id" throws to the caller.
     */
    public Document createOfflineDocument(Context context, String sbSrc, Map<String, Object> documentProperties) {
        Document document = null;
        if(documentProperties!=null && context!=null){
            Map properties = new HashMap();
            properties.put(getCouchDBDocTypeKey(), getCouchDBTypeValue(sbSrc));
            properties.putAll(documentProperties);
            // offline documents get the type value appended to their id
            document = couchDBManager.createDocument(context, getCouchDatabase(), documentProperties.get("id").toString() + "_" + getCouchDBTypeValue(sbSrc), properties);
        }
        return document;
    }

    /**
     * Always stamps the PDI type value before copying the caller's entries, and uses "id" as the
     * document id. Exceptions propagate because there is no try block.
     */
    public Document createPDIDocument(Context context, Map<String, Object> documentProperties) {
        Document document = null;
        if(documentProperties!=null && context!=null){
            Map properties = new HashMap();
            properties.put(getCouchDBDocTypeKey(), getCouchDBPDITypeValue());
            properties.putAll(documentProperties);
            document = couchDBManager.createDocument(context, getCouchDatabase(), documentProperties.get("id").toString(), properties);
        }
        return document;
    }
    /**
     * The sync target is the base URL plus the database name. A malformed URL, unloaded properties
     * or a null database are only printed, and the listener is not notified from here.
     */
    public void startCouchDBSync(AppCompatActivity activity, CouchDBSyncListener couchDBSyncListener) {
        try{
            couchDBManager.startSync(activity, getCouchDatabase(), new URL(getCouchDBSyncURL()), getCouchDBUserName(), getCouchDBPassword(), couchDBSyncListener);
        }catch(Exception e){
            System.out.println("kim Exception in start sync: "+e);
        }

    }
    /**
     * A document may sit in several folders through its "folders" list. When it has more than one,
     * only folderName is removed from the list: ["A","B"] minus "A" leaves ["B"]. With one folder
     * or none, whatever that folder's name, its content directory and the document itself are
     * deleted. In both cases the document is removed from the caller's list in place, and that
     * same list is returned. It returns null on null arguments or any exception, such as a missing
     * "folders" list.
     */
    public List<Document> deleteDocument(Context context, Document document, String folderName, List<Document> documentList) {
        try{
            if(document!=null && folderName!=null && documentList!=null){
                CouchDBManager manager = new CouchDBManager();
                List<String> folders = new ArrayList<>();
                // The empty list created above is discarded; the list read from the record is
                // edited and then written back with updateRecord.
                folders = (List<String>) manager.getRecord(document,"folders");
                if(folders.size()>1){
                    folders.remove(folderName);
                    manager.updateRecord(document, "folders",folders);
                } else {
                    String docType = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString();
                    String docId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString();
                    // The content directory is <external storage>/.<type>/<LOGIN_ID>/<id>/. It is
                    // removed only if it resolves inside the type directory, so an id like "../x"
                    // leaves files outside untouched while the document is still deleted.
                    File outputDir = CouchbaseHandler.getInstance().getOutputDirectory(docType, docId, context);
                    if (isContentPathInside(CouchbaseHandler.getInstance().getSBTypeDirectory(docType, context), outputDir)) {
                        FileUtils.deleteRawFolder(outputDir);
                    }
                    manager.deleteDocument(document);
                }
                documentList.remove(document);
                return documentList;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Appends folderName to the document's folder list and saves it. It returns false when the
     * folder is already listed, when an argument is null, or on any exception such as a missing
     * list; no stack trace is printed.
     */
    public boolean copyDocument(Document document, String folderName) {
        try{
            if(document!=null && folderName!=null){
                CouchDBManager manager = new CouchDBManager();
                List<String> folders = new ArrayList<>();
                folders = (List<String>) manager.getRecord(document,"folders");
                if(folders.contains(folderName)){
                    Log.e("lee copy==","document alredy exists in this folder");
                    return false;
                }
                folders.add(folderName);
                manager.updateRecord(document, "folders",folders);
                return true;
            }
        } catch ( Exception e ) {
            return false;
        }
        return false;
    }
    /**
     * Read-only membership test; a missing "folders" list throws inside the try and gives false.
     */
    public boolean isDocumentPresentInFolder(Document document, String folderName) {
        try{
            if(document!=null && folderName!=null){
                CouchDBManager manager = new CouchDBManager();
                List<String> folders = new ArrayList<>();
                folders = (List<String>) manager.getRecord(document,"folders");
                if(folders.contains(folderName)){
                    System.out.println("kim  document already exists in this folder");
                    return true;
                }
            }
        } catch ( Exception e ) {
            return false;
        }
        return false;
    }

    /**
     * Puts newfolderName in the same list position as oldfolderName, at its first occurrence, and
     * drops the document from the caller's list only when a move happened. If oldfolderName is
     * absent, the list comes back unchanged. It returns null on null arguments or any exception.
     */
    public List<Document> moveDocument(Document document, String oldfolderName, String newfolderName, List<Document> documentList) {
        try{
            if(document!=null && oldfolderName!=null && newfolderName!=null && documentList!=null){
                CouchDBManager manager = new CouchDBManager();
                List<String> folders = new ArrayList<>();
                folders = (List<String>) manager.getRecord(document,"folders");
                if(folders.contains(oldfolderName)){
                   int index = folders.indexOf(oldfolderName);
                    folders.set(index,newfolderName);
                    manager.updateRecord(document, "folders",folders);
                    documentList.remove(document);
                }
            return documentList;
        }
    } catch ( Exception e ) {
            return null;
           }
        return null;
    }

    /**
     * Applies the same per-document rule as deleteDocument to every document: remove the folder
     * from multi-folder documents, delete single-folder documents together with their content.
     * Documents with a null folder list are skipped. An exception stops the loop with earlier
     * documents already changed and returns false.
     */
    public boolean deleteFolder(Context context, String folderName, List<Document> documentList) {
        try{
            if(folderName!=null && documentList!=null){
                List<String> folders = new ArrayList<>();
                for(int i=0; i<documentList.size(); i++){
                    folders = (List<String>) couchDBManager.getRecord(documentList.get(i),"folders");
                    if(folders!=null){
                        if (folders.size()>1){
                            folders.remove(folderName);
                            couchDBManager.updateRecord(documentList.get(i), "folders",folders);
                        } else {
                            String docType = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(documentList.get(i), "type").toString();
                            String docId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(documentList.get(i), "id").toString();
                            File outputDir = CouchbaseHandler.getInstance().getOutputDirectory(docType, docId, context);
                            if (isContentPathInside(CouchbaseHandler.getInstance().getSBTypeDirectory(docType, context), outputDir)) {
                                FileUtils.deleteRawFolder(outputDir);
                            }
                            couchDBManager.deleteDocument(documentList.get(i));
                        }
                    }
                }
                return true;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Renames the first occurrence in each document that lists the old name. A document with no
     * "folders" list throws NullPointerException, which stops the loop and returns false after
     * earlier documents were already saved.
     */
    public boolean renameFolder(String oldfolderName, String newfolderName, List<Document> documentList) {
        try{
            if(oldfolderName!=null && newfolderName!=null && documentList!=null){
                List<String> folders = new ArrayList<>();
                for(int i=0; i<documentList.size(); i++){
                    folders = (List<String>) couchDBManager.getRecord(documentList.get(i),"folders");
                    if (folders.contains(oldfolderName)){
                        int oldFolderIndex = folders.indexOf(oldfolderName);
                        folders.set(oldFolderIndex,newfolderName);
                        couchDBManager.updateRecord(documentList.get(i), "folders",folders);
                    }
                }
                return true;
            }
        } catch ( Exception e ) {
            System.out.println("Rename exception...............");
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Queries the whole view through getSBDocuments on each call, then compares "id" values
     * ignoring case. It returns false for a null document, a null list, or any exception such as a
     * missing id.
     */
    public boolean isSBDocumentDownloaded(Document document, String sbSrc) {
        if(document != null) {
            try {
                String id = couchDBManager.getRecord(document, "id").toString();
                List<Document> documentList = getSBDocuments(sbSrc);
                if (documentList!=null) {
                    for (Document doc : documentList) {
                        String docid = couchDBManager.getRecord(doc, "id").toString();
                        if (docid.equalsIgnoreCase(id))
                            return true;
                    }
                }
            } catch (Exception e) {
                System.out.println("kim Exception isKCDocumentDownloaded: " + e);
                return false;
            }
        }
        return false;
    }

    /**
     * Same id comparison as the overload above, but against a list the caller already holds, so no
     * view query runs.
     */
    public boolean isSBDocumentDownloaded(Document doc, List<Document> documentList) {
        if(doc != null) {
            try {
                String id = couchDBManager.getRecord(doc, "id").toString();
                if (documentList!=null && documentList.size()>0) {
                    for (Document document : documentList) {
                        String docid = couchDBManager.getRecord(document, "id").toString();
                        if (docid.equalsIgnoreCase(id))
                            return true;
                    }
                }
            } catch (Exception e) {
                System.out.println("kim Exception isKCDocumentDownloaded: " + e);
                return false;
            }
        }
        return false;
    }

    /**
     * Casts the stored value to ArrayList with no try block, so a value of another type throws
     * ClassCastException to the caller; a missing field gives null.
     */
    public List<String> getDocumentFolders(Document document, String field) {
        Object object = couchDBManager.getRecord(document,field);
        if(object !=null){
           return (ArrayList<String>) object;
        }

        return null;
    }


    /**
     * Groups documents by folder for the offline screen. It collects the distinct folder names,
     * sorts them ignoring case, then scans every document for each folder. D1 ["b","A"] and D2
     * ["A"] give groups "A" = [D1, D2] with count "2" and "b" = [D1] with count "1". A document
     * appears once per matching entry, so one in several folders shows up in each group. Every
     * model carries the full sorted folder list, and the method returns null on null input or any
     * exception.
     */
    public List<CDBOfflineDataModel> getOfflineList(List<Document> documentList) {
        if(documentList!=null){
            try{
                List<CDBOfflineDataModel> cdbOfflineDataModelArrayList = new ArrayList<>();
                LinkedHashSet<String> foldersSet = getFolders(documentList);

                ArrayList<String> sortedFoldersList = getSortedFoldersList(foldersSet);

                for (String brand : sortedFoldersList){
                    System.out.println("Hashset brand => "+brand);
                    ArrayList<Document> brandsDocumentList = new ArrayList<>();
                    for (int i=0; i<documentList.size(); i++){
                        List<String> brands = getInstance().getDocumentFolders(documentList.get(i),"folders");
                        if(brands!=null){
                            for (int j=0; j<brands.size(); j++) {
                                String matchBrand = brands.get(j).toString();
                                if (brand.equals(matchBrand)){
                                    System.out.println("Matched => "+matchBrand);
                                    brandsDocumentList.add(documentList.get(i));
                                }
                            }
                        }
                    }
                    CDBOfflineDataModel cdbOfflineDataModel = new CDBOfflineDataModel();
                    cdbOfflineDataModel.setBrand(brand);
                    cdbOfflineDataModel.setTitle(brand);
                    cdbOfflineDataModel.setFoldersList(sortedFoldersList);
                    cdbOfflineDataModel.setCount(String.valueOf(brandsDocumentList.size()));
                    cdbOfflineDataModel.setDocumentList(brandsDocumentList);
                    cdbOfflineDataModelArrayList.add(cdbOfflineDataModel);
                }
                return cdbOfflineDataModelArrayList;
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
        System.out.println("CouchHandler class ---- getOfflinelist ---- null");
        return null;
    }

    /**
     * Copies the set into a list and sorts it ignoring case. Collections.sort is stable, so names
     * that differ only in case keep their set order. The else branch belongs to the outer null
     * check, and a sort failure also returns null.
     */
    private ArrayList<String> getSortedFoldersList(LinkedHashSet<String> foldersSet) {
        if(foldersSet != null)
        try{
            ArrayList<String> tempList = new ArrayList<>(foldersSet);

            Collections.sort(tempList, new Comparator<String>() {
                @Override
                public int compare(String p1, String p2) {
                    return p1.compareToIgnoreCase(p2); // Ascending
                }
            });
            return tempList;
        }catch(Exception e){
            e.printStackTrace();
        }else{
            System.out.println("CouchHandler class ---- getSortedFoldersList ---- null");
            return null;
        }
        return null;
    }

    /**
     * The LinkedHashSet keeps first-seen order and drops exact duplicates only, so "A" and "a"
     * both stay. It returns null for null input or on any exception.
     */
    public LinkedHashSet<String> getFolders(List<Document> documentList) {
        if(documentList!=null){
            try{
                LinkedHashSet<String> foldersSet = new LinkedHashSet<>();
                for (int i=0; i<documentList.size(); i++){
                    List<String> foldersList = (List<String>)documentList.get(i).getProperty("folders");
                    if(foldersList!=null){
                        for (int j=0; j<foldersList.size(); j++) {
                            foldersSet.add(foldersList.get(j).toString());
                        }
                    }
                }
                return foldersSet;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the row total the view reports. It returns 0 when the name is null or empty, or when
     * getCouchDBView yields no view name; because that lookup is case-sensitive, upper-case names
     * such as "SB_FAULTS" give 0.
     */
    public int getDocumentsCount(String entityName) {
        if(entityName!=null && !entityName.isEmpty()){
            String viewName = getCouchDBView(entityName);
            if(viewName!=null && !viewName.isEmpty()){
                if(entityName.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")){
                    return getCouchDatabase().getView(viewName).getTotalRows();
                }else if(entityName.equalsIgnoreCase("SB_SERVICEBULLETINS")){
                    return getCouchDatabase().getView(viewName).getTotalRows();
                }else {
                    return getCouchDatabase().getView(viewName).getTotalRows();
                }
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * Passes the url both to the task constructor and to execute; results arrive through
     * download_listener. Only errors that occur while starting the task are caught here.
     */
    public void download(Context context,String entryid, String name, String url, String type,String attachment_type,String entity_name, String sblongname, Download_Listener download_listener) {
        try{
            new DownloadAsyncTask(context,entryid, name, url,  type, attachment_type,entity_name, sblongname, download_listener).execute(url);
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("CouchHandler class ----- download ----- null");
        }
    }

    /**
     * Builds "<external storage>/.<typeValue>/<LOGIN_ID>/" as a string: typeValue "m" and login
     * "u1" give "<ext>/.m/u1/". The separator is appended because File drops the trailing slash
     * when it builds its path.
     */
    public String getDirectory(String typeValue,Context context) {
        try{
            if(context!=null && typeValue!=null){
                String userName = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                File fileDir = new File(Environment.getExternalStorageDirectory()+"/."+typeValue+"/"+userName+"/");
                return fileDir.toString()+File.separator;
            } else {
                System.out.println("CouchHandler class ----- getDirectory ----- null");
                return null;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same directory as getDirectory, returned as a File without the trailing separator.
     */
    public File getUserDirectory(String typeValue, Context context) {
        try{
            if(context!=null && typeValue!=null){
                String userName = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                return new File(Environment.getExternalStorageDirectory()+"/."+typeValue+"/"+userName+"/");
            } else {
                System.out.println("CouchHandler class ----- getUserDirectory ----- null");
                return null;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Per-document content directory, one level below the type directory; this is the folder the
     * folder-delete paths remove.
     */
    public File getOutputDirectory(String typeValue, String key, Context context) {
        try{
             if(typeValue!=null && key!=null && context!=null){
                String userName = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                return new File(Environment.getExternalStorageDirectory()+"/."+typeValue+"/"+userName+"/"+key+"/");
             } else {
                 System.out.println("CouchHandler class ----- getOutputDirectoryPath ----- null");
                 return null;
             }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same path as getUserDirectory; used as the containment boundary before any content is
     * deleted.
     */
    public File getSBTypeDirectory(String typeValue, Context context) {
        try{
            if(typeValue!=null && context!=null){
                String userName = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                return new File(Environment.getExternalStorageDirectory()+"/."+typeValue+"/"+userName+"/");
            } else {
                System.out.println("CouchHandler class ----- getSBTypeDirectory ----- null");
                return null;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * String form of getOutputDirectory with a trailing separator.
     */
    public String getOutputDirectoryPath(String typeValue, String key, Context context) {
        try{
            if(typeValue!=null && key!=null && context!=null){
                String userName = CommonUtilities.getInstance().getPreference(context, "LOGIN_ID");
                File outputDir = new File(Environment.getExternalStorageDirectory()+"/."+typeValue+"/"+userName+"/"+key+"/");
                return outputDir.toString()+File.separator;
            } else {
                System.out.println("CouchHandler class ----- getOutputPathDirectory ----- null");
                return null;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts content as downloaded only when the per-document directory exists and lists at least
     * one entry, so an empty directory gives false. entityName is used as the type segment of the
     * path. A null path from getOutputDirectoryPath makes new File throw, which is caught and
     * gives false.
     */
    public boolean isDocumentContentDownloaded(Context context, String key, String entityName) {
        boolean iscontentdownloaded = false;
        try{
            if(context!=null && key!=null && entityName!=null){
                File docfolder = new File(CouchbaseHandler.getInstance().getOutputDirectoryPath(entityName, key ,context));

                if(docfolder.exists()){
                    File[] docfolderArr = docfolder.listFiles();
                    if(docfolderArr!=null && docfolderArr.length > 0){
                        iscontentdownloaded = true;
                    }
                }
            } else {
                System.out.println("CouchHandler class ----- isDocumentContentDownloaded ----- null");
                return iscontentdownloaded;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return iscontentdownloaded;
    }

    /**
     * Reverse lookup on index 0 with no break, so the last match wins. Five entries map to
     * "sb_knowledge_center", so that source returns the guided-solutions entity name, the last one
     * inserted by mapEntitiesAndSBNames.
     */
    public String getEntityNameFromSBName(String sbSrc) {
        String entityName = null;
        try {
           if (entityNamesnTypesList != null) {
               Iterator mapIterator = entityNamesnTypesList.keySet().iterator();
               while(mapIterator.hasNext()) {
                   Object key = mapIterator.next();
                   Object value = entityNamesnTypesList.get(key).get(0);
                   if(((String)value).equalsIgnoreCase(sbSrc)){
                       System.out.println("EntityName of "+sbSrc+"is "+key.toString());
                       entityName = key.toString();
                   }
               }
           }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return entityName;
    }

    /**
     * Matches on index 1, the type value, and returns index 0; the last match wins. A null type
     * value in the map, from a missing property, throws at that entry, and the scan ends with
     * whatever was found so far.
     */
    public String getSBNameFromSBType(String sbType) {
        String sbName = null;
        try {
            if (entityNamesnTypesList != null) {
                Iterator mapIterator = entityNamesnTypesList.keySet().iterator();
                while(mapIterator.hasNext()) {
                    Object key = mapIterator.next();
                    Object value = entityNamesnTypesList.get(key).get(1);
                    if(((String)value).equalsIgnoreCase(sbType)){
                        System.out.println("SBName of "+sbType+"is "+entityNamesnTypesList.get(key).get(0).toString());
                        sbName = entityNamesnTypesList.get(key).get(0).toString();
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return sbName;
    }

    /**
     * Maps an SB source to its type value; the last match wins, so "sb_knowledge_center" yields
     * the guided-solutions type. createDocument and getFilteredDocs depend on this, so the map
     * must be built first.
     */
    public String getSBTypeNameFromSBSrc(String sbSrc) {
        String sbType = null;
        try {
            if (entityNamesnTypesList != null) {
                    Iterator mapIterator = entityNamesnTypesList.keySet().iterator();
                    while(mapIterator.hasNext()) {
                        Object key = mapIterator.next();
                        Object value = entityNamesnTypesList.get(key).get(0);
                        if(((String)value).equalsIgnoreCase(sbSrc)){
                            System.out.println("SBTypeName of "+sbSrc+"is "+entityNamesnTypesList.get(key).get(1).toString());
                            sbType = entityNamesnTypesList.get(key).get(1).toString();
                        }
                    }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return sbType;
    }

    /**
     * Runs a full view query and returns the first document whose "id" equals id ignoring case.
     * There is no try block, so a non-String id throws ClassCastException to the caller.
     */
    public Document getDocumentIfExist(String id, String entityName) {
        Document finalDocument=null;
        if(id!=null && entityName!=null){
            List<Document> documentList = getSBDocuments(entityName);
            if(documentList!=null){
                for (Document document : documentList) {
                    if (id.equalsIgnoreCase((String)document.getProperty("id"))) {
                        finalDocument = document;
                        break;
                    }
                }
            }
        }
        return finalDocument;
    }
    /**
     * A non-empty master_Id takes precedence, and id is checked only when master_Id is missing or
     * empty. A document with master_Id "M1" and id "X" matches "M1" but not "X". Exceptions are
     * printed and the match so far is returned.
     */
    public Document getDocumentIfExistWithMasterId(String id, String entityName) {
        Document finalDocument=null;
        try{
            if(id!=null && entityName!=null){
                List<Document> documentList = getSBDocuments(entityName);
                if(documentList!=null){
                    for (Document document : documentList) {

                        if (document.getProperty("master_Id")!=null && !((String)document.getProperty("master_Id")).isEmpty()) {
                            if (id.equalsIgnoreCase((String)document.getProperty("master_Id"))) {
                                finalDocument = document;
                                break;
                            }
                        } else if (id.equalsIgnoreCase((String)document.getProperty("id"))) {
                            finalDocument = document;
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return finalDocument;
        }
        return finalDocument;
    }

    /**
     * Compares keys ignoring case across the whole map and returns index 1 of the last match, or
     * null when there is none.
     */
    public String getSBTypeValueFromEntityName(String entityName) {
        String type = null;
        try {
            if(entityName!=null && !entityName.isEmpty()){
                if (entityNamesnTypesList != null) {
                    Iterator mapIterator = entityNamesnTypesList.keySet().iterator();
                    while(mapIterator.hasNext()) {
                        Object key = mapIterator.next();
                        if(entityName.equalsIgnoreCase(key.toString())){
                            System.out.println("SBTypeValue of "+entityName+"is "+entityNamesnTypesList.get(key).get(1).toString());
                            type = entityNamesnTypesList.get(key).get(1).toString();
                        }
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return type;
    }

    public boolean isDataBaseCreated() {
        return isDataBaseCreated;
    }

    public void setDataBaseCreated(boolean dataBaseCreated) {
        isDataBaseCreated = dataBaseCreated;
    }

    /**
     * Rebuilds the map from scratch, reading each key from "searchentity" in ten asset properties
     * files. Insertion order decides which entry wins in the reverse lookups. If two files give
     * the same key, the later put replaces the value but keeps the first position. The properties
     * must be loaded, since each value list reads a type getter.
     */
    public void mapEntitiesAndSBNames(AppCompatActivity activity) {
            entityNamesnTypesList = new LinkedHashMap<String, List<String>>();
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"fault_codes_entity_type.properties","searchentity"), Arrays.asList(new String[]{"sb_faults", getCouchDBFaultCodesTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"operator_manual_entity_type.properties","searchentity"), Arrays.asList(new String[]{"sb_operatormanuals", getCouchDBOperatorManualTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"service_bulletins_entity_type.properties","searchentity"), Arrays.asList(new String[]{"sb_servicebulletins", getCouchDBServiceBulletinsTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"workshop_manual_entity_type.properties","searchentity"), Arrays.asList(new String[]{"sb_workshopmanuals", getCouchDBWorkshopManualValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"assembly_instructions_entity_type.properties","searchentity"), Arrays.asList(new String[]{"sb_assembly_instructions", getCouchDBAssemblyInstructionsTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"knowledge_entity_type.properties","searchentity"), Arrays.asList(new String[]{"sb_knowledge_center", getCouchDBKCTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"knowledge_ko.properties","searchentity"), Arrays.asList(new String[]{"sb_knowledge_center", getCouchDBKnowledgeKOTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"kc_videos.properties","searchentity"), Arrays.asList(new String[]{"sb_knowledge_center", getCouchDBKCVideoTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"kc_all_docs.properties","searchentity"), Arrays.asList(new String[]{"sb_knowledge_center", getCouchDBKCAllDocsTypeValue()}));
        entityNamesnTypesList.put(CommonUtilities.getInstance().getPropertyValueFromProperties(activity,"guided_solutions_entity_type.properties","searchentity"), Arrays.asList(new String[]{"sb_knowledge_center", getCouchDBKCGuidedDocsTypeValue()}));
        System.out.println("lee===mapsize"+entityNamesnTypesList.size());
    }

    /**
     * Direct, case-sensitive key lookup, unlike getSBTypeValueFromEntityName. An unknown name
     * makes get return null, so the println throws NullPointerException to the caller.
     */
    public String getSBNameFromEntityName(String entityName){
        if(entityName!=null && !entityName.isEmpty()){
            if(entityNamesnTypesList !=null){
                System.out.println("lee===checking map"+entityNamesnTypesList.get(entityName).get(0).toString());
                return entityNamesnTypesList.get(entityName).get(0).toString();
            }
        }
        return null;
    }

    /**
     * Returns true only when USE_COUCHDB is enabled and the first "homeSmartBlock" entry whose
     * itemSrc matches sbSrc ignoring case has offline "yes". The source must then either be one of
     * four always-offline sources or the app property knowledgeOfflineBookview must be "Y". So
     * "sb_support" with "yes" is true, while "sb_faults" with "yes" needs "Y". A missing JSON key
     * gives false through JSONException, but a non-String "offline" value throws
     * ClassCastException to the caller.
     */
    public boolean isOfflineEnableForSB(AppCompatActivity activity, String sbSrc) {
        boolean isUseCouchDb = AccessControlManager.getInstance().isFeatureIncluded(activity,"USE_COUCHDB");
        if (sbSrc!=null && !sbSrc.isEmpty() && isUseCouchDb) {
            try {
                String jsonStringfromLoadedAssets = CommonUtilities.getInstance().getJsonFromLoaddedAssets((Context) activity, "homegriditems.json");

                JSONObject jsonObject = CommonUtilities.getInstance().getJsonObject(jsonStringfromLoadedAssets);
                boolean isEnabled = false;
                // The property is fetched twice: once for the null check and once for the
                // comparison.
                if (CommonUtilities.getInstance().getAppPropertiesValueByUsingKey((Context) activity, "knowledgeOfflineBookview") != null && CommonUtilities.getInstance().getAppPropertiesValueByUsingKey((Context) activity, "knowledgeOfflineBookview").trim().equalsIgnoreCase("Y")) {
                    isEnabled = true;
                }

                if (jsonObject != null) {
                    JSONArray homeBlockJSONArray = (JSONArray) jsonObject.get("homeSmartBlock");
                    if (homeBlockJSONArray != null && homeBlockJSONArray.length() > 0) {
                        for (int j = 0; j < homeBlockJSONArray.length(); j++) {

                            JSONObject dataset = homeBlockJSONArray.getJSONObject(j);
                            String itemSrc = (String) dataset.get("itemSrc");
                            String isOfflineEanbled = (String) dataset.get("offline");
                            if (itemSrc.equalsIgnoreCase(sbSrc)) {
                                if (isOfflineEanbled.equalsIgnoreCase("yes") && (itemSrc.equalsIgnoreCase("sb_knowledge_center") || itemSrc.equalsIgnoreCase("sb_support") || itemSrc.equalsIgnoreCase("SB_PARTS_SUPPORT") || itemSrc.equalsIgnoreCase("sb_servicebulletins"))) {
                                    return true;
                                } else if (itemSrc.equalsIgnoreCase(sbSrc) && (isOfflineEanbled.equalsIgnoreCase("yes") && isEnabled)) {
                                    return true;
                                }
                                break;
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Parses offline_sb_list.json on every call and returns the download URL of the first entry
     * whose sbSrcName equals sbSrc ignoring case. There is no try block, so a null sbSrc or a null
     * entry name throws NullPointerException.
     */
    public String getDownloadUrl(Context context, String sbSrc) {
        String jsonStringfromLoadedAssets = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context,"offline_sb_list.json");
        if(jsonStringfromLoadedAssets!=null && !jsonStringfromLoadedAssets.isEmpty()){
            OfflineSbListObj offlineSbListObj = new Gson().fromJson(jsonStringfromLoadedAssets, OfflineSbListObj.class);
            if(offlineSbListObj!=null){
                ArrayList<OfflineSB> offlineSbList = offlineSbListObj.getOfflineSbList();
                if (offlineSbList != null && offlineSbList.size() > 0) {
                    for (OfflineSB offlineSB : offlineSbList){
                        if (offlineSB.getSbSrcName().toLowerCase().equalsIgnoreCase(sbSrc.toLowerCase())) {
                            System.out.println("couchbasehandler offline enabled for :"+offlineSB.getSbSrcName());
                            return offlineSB.getDownloadUrl();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getDownloadUrl, returning the entry's attachment type instead.
     */
    public String getEntityAttachmentType(Context context, String sbSrc) {
        String jsonStringfromLoadedAssets = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context,"offline_sb_list.json");
        if(jsonStringfromLoadedAssets!=null && !jsonStringfromLoadedAssets.isEmpty()){
            OfflineSbListObj offlineSbListObj = new Gson().fromJson(jsonStringfromLoadedAssets, OfflineSbListObj.class);
            if(offlineSbListObj!=null){
                ArrayList<OfflineSB> offlineSbList = offlineSbListObj.getOfflineSbList();
                if (offlineSbList != null && offlineSbList.size() > 0) {
                    for (OfflineSB offlineSB : offlineSbList){
                        if (offlineSB.getSbSrcName().toLowerCase().equalsIgnoreCase(sbSrc.toLowerCase())) {
                            System.out.println("couchbasehandler offline enabled for :"+offlineSB.getSbSrcName());
                            return offlineSB.getEntityAttachmentType();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps documents whose "<type dir>/<id>" path exists, whether file or directory. If the
     * entity map is not built, fileDir is null and the path becomes "null/<id>", which is resolved
     * relative to the working directory. The method returns null rather than an empty list for
     * null or empty input.
     */
    private List<Document> getFilteredDocs(List<Document> documentctionaryList, String sbSrc) {
        String sbType = getSBTypeNameFromSBSrc(sbSrc);
        File fileDir = getInstance().getSBTypeDirectory(sbType,mActivity);

        List<Document> filteredDocumentList = null;
        if(documentctionaryList!=null && !documentctionaryList.isEmpty()){
            filteredDocumentList = new ArrayList<Document>();
        for(Document document : documentctionaryList){
            if(document !=null){
                String key = (String)document.getProperty("id");
                String fileURL = fileDir + "/" + key;

                File docfile = new File(fileURL);
                if (docfile.exists()) {
                    filteredDocumentList.add(document);
                }
            }
        }
        }
        return filteredDocumentList;
    }

    /**
     * Removes the local content at "<type dir>/<id>", as a folder or a single file, only when it
     * exists inside the type directory. The return in finally always runs the document delete and
     * discards any earlier exception, such as one from a missing "type" or "id".
     */
    public boolean deleteLocalFile(AppCompatActivity activity,Document document) {
        String fileURL = "";
        try {
            File typeDir = getInstance().getSBTypeDirectory(document.getProperty("type").toString(),activity);
            fileURL = typeDir + "/" + document.getProperty("id").toString();

            File docfile = new File(fileURL);

            if (docfile.exists() && isContentPathInside(typeDir, docfile)) {
                if (docfile.isDirectory())
                    FileUtils.deleteRawFolder(docfile);
                else {
                    FileUtils.deleteFile(docfile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return getCouchDBManager().deleteDocument(document);
        }
    }

    /**
     * Deletes only the database document; downloaded content on disk is left in place.
     */
    public void deleteDocument(Document document) {
        getCouchDBManager().deleteDocument(document);
    }

    /**
     * Two-level check: the type directory must lie under the external storage root, and the target
     * under the type directory. A target "<ext>/.t/u/../../x" resolves to "<ext>/x" and is
     * rejected.
     */
    private boolean isContentPathInside(File typeDir, File target) {
        return typeDir != null && target != null
                && isWithinDirectory(Environment.getExternalStorageDirectory(), typeDir)
                && isWithinDirectory(typeDir, target);
    }

    /**
     * Appends a separator before the prefix test so a sibling with a shared prefix fails: "/a/bc"
     * does not start with "/a/b/". The base directory itself also fails, so only strict
     * descendants pass. An IOException from canonicalisation gives false.
     */
    private boolean isWithinDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
