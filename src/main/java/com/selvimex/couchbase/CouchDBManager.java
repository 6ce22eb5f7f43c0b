package com.selvimex.couchbase;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.DocumentChange;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.UnsavedRevision;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.auth.Authenticator;
import com.couchbase.lite.auth.AuthenticatorFactory;
import com.couchbase.lite.replicator.Replication;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class acts as a util class which provides the interface to perform CRUD operations of Couch Database.
 */

public class CouchDBManager {

    private static Manager manager;
    private static Context managerContext;

    /**
     * The first call builds a Manager with default options for the application, later calls (of every instance) reuse
     * it. A null context or any construction failure yields null instead of an exception.
     */
    public Manager getManager(Context context){
        if(context != null){
            try {
                synchronized (CouchDBManager.class) {
                    if(manager == null || managerContext != context.getApplicationContext()) {
                        managerContext = context.getApplicationContext();
                        manager = new Manager(new AndroidContext(managerContext), Manager.DEFAULT_OPTIONS);
                    }
                    return manager;
                }
            }catch (Exception e){
                return null;
            }
        }return null;
    }


    /**
     * This method returns the database with the given database name.
     * @param context
     * @param dbName
     * @return
     */

    public Database getDatabase(Context context, String dbName){
        if(context != null && dbName != null){
            try {
                // getManager can return null; the resulting exception is caught here and turned
                // into null as well.
                return getManager(context).getDatabase(dbName);
            }catch (Exception e){
                return null;
            }
        }else {
            return null;
        }
    }
    /**
     * This method returns the existing (created) database with the given database name.
     */
    public Database getExistingDatabase(Context context, String dbName){
        if(context != null && dbName != null){
            try {
                // Unlike getDatabase, this does not create the database, so a name that was never
                // created gives null.
                return getManager(context).getExistingDatabase(dbName);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    /**
     * This method returns the count of the documents in the database with the given database name.
     * @param context
     * @param dbName.
     * @return.
     */
    public int getDocumentCount(Context context, String dbName){
        if(context != null && dbName != null){
            // Null arguments give 0, but failures while opening the database are not caught here
            // and reach the caller.
            return getDatabase(context, dbName).getDocumentCount();
        }else
            return 0;
    }
    /**
     * This method returns the count of the documents in the database.
     * @param context
     * @param dbObj
     * @return.
     */
    public int getDocumentCount(Context context, Database dbObj){
        if(context != null && dbObj != null){
            return dbObj.getDocumentCount();
        }else
            return 0;
    }

    /**
     * This method returns the documents in the database with the given database name and document ID.
     */
    public Document getDocument(Context context, String dbName, String documentID) {
        if (context != null && dbName != null && documentID != null) {
            try {
                // Any failure, including getDatabase returning null, is printed and null is
                // returned.
                return getDatabase(context, dbName).getDocument(documentID);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * This method returns the documents in the database with the given database object and document ID.
     */
    public Document getDocument(Context context, Database dbObj,String documentID) {
        if (context != null && dbObj != null && documentID != null) {

                // Couchbase Lite's getDocument returns a new, unsaved document when the ID does
                // not exist yet, so a non-null result does not mean the document is stored.
                return dbObj.getDocument(documentID);

        }
        return null;
    }

    /**
     * This method is used to listen for any changes made in the database. The changes made to the database
     * is listened based on the parameter dataBaseChangeListener which is the interface is implemented by the caller
     * to be notified of any change in the database.
     * @param db
     * @param dataBaseChangeListener
     */

    public void addDBChangeListener(final Database db, final DataBaseChangeListener dataBaseChangeListener) {
        if (db != null ) {
            try {

                // The caller's listener runs on whatever thread the database delivers change
                // events on; no thread switch happens here.
                db.addChangeListener(new Database.ChangeListener() {
                    @Override
                    public void changed(Database.ChangeEvent event){

                        dataBaseChangeListener.onDataBaseChanged(db, event);
                    }
                });

            }catch (Exception e){
                System.out.println("Exception adding database listener: "+ e);
            }
        }
    }

    /**
     * This method exposes an interface to delete the database with the specified database name.
     * @param context
     * @param dbName
     */
    public void deleteDatabase(Context context, String dbName) {
        try{
            // A null context or name makes getDatabase return null; the exception is printed, so
            // the call does nothing.
            getDatabase(context, dbName).delete();
        }catch (Exception e) {
            System.out.println("Cannot delete database"+e);
        }

    }

    /**
     * This method exposes an interface to delete the database with the specified database object.
     */
    public void deleteDatabase(Context context, Database dbObj) {
        if(dbObj != null) {
            try {
                dbObj.delete();
            } catch (Exception e) {
                System.out.println("Cannot delete database" + e);
            }
        }
    }

    /**
     * This method exposes an interface to create the document with the specified database object containing the record map.
     */
    public Document createDocument(Context context, Database dbObj ,Map<String, Object> recordsMap) {
        Document doc=null;
        if(dbObj != null){
            try {
               // The new document gets a generated ID and is only stored once putProperties
               // succeeds.
               doc = dbObj.createDocument();
                if(doc != null && recordsMap != null) {
                    doc.putProperties(recordsMap);
                }else
                    return null;

            } catch (Exception e) {
                // If putProperties throws, null is returned because the records were not stored.
                return null;
            }
        }else
            return null;

        return doc;
    }
    /**
     * This method exposes an interface to create the document with the specified database object & document id
     * containing the record map.
     */
    public Document createDocument(Context context, Database dbObj ,String documentID,Map<String, Object> recordsMap) {
        Document doc=null;
        if(dbObj != null){
            try {
                if(documentID != null){
                    // With an ID this returns the existing document if there is one. Couchbase
                    // Lite then rejects putProperties unless recordsMap carries the current _rev,
                    // and null is returned.
                    doc = dbObj.getDocument(documentID);
                }else {
                    doc = dbObj.createDocument();
                }
                if(doc != null && recordsMap != null) {
                    doc.putProperties(recordsMap);
                }else
                    return null;
            } catch (Exception e) {
                return null;
            }
        }else
            return null;

        return doc;
    }

    /**
     * This method exposes an interface to retrieve the value of the record with the specified key.
     */
    public Object getRecord(Document document, String key){
        if(document!=null && key!=null){

            try{
            return document.getProperty(key);
            }catch (Exception e){
                e.printStackTrace();
            }
        }return null;
    }

    /**
     * This method is used to get the records of the document.
     * @param document
     */

    public Map<String, Object> getAllRecordsFromDocument(Document document) {

        if(document !=null)
            return document.getProperties();
        return null;

    }

    /**
     * This method is used to delete the record in document with the specified key.
     * @param recordsMap
     * @param key
     */

    public void deleteRecord(Map<String, Object> recordsMap, String key) {

        // Removes every key that matches ignoring case, so "Name" and "name" both go. Only this
        // map changes, not any stored document, and the map must allow removal.
        Iterator<Map.Entry<String, Object>> it = recordsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,Object> entry = it.next();
            if(entry.getKey().equalsIgnoreCase(key))
                it.remove();
        }


    }

    /**
     * This method is used to update the record with the specified key and value in the document.
     * @param document
     * @param key
     * @param value
     */

    public void updateRecord(final Document document, final String key, final Object value){

        try {
            // Couchbase Lite may call the updater more than once on a conflict, so it must give
            // the same result each time. Returning true saves the revision.
            document.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    Map<String, Object> properties = newRevision.getUserProperties();
                    properties.put(key, value);
                    newRevision.setUserProperties(properties);
                    return true;
                }
            });
        }catch (Exception e){
            System.out.println("alex Exception in updating the record: "+e);
        }
    }

    /**
     * This method is used to add the record with the specified key and value in the document.
     * @param document
     * @param key
     * @param value
     */

    public void addRecord(final Document document, final String key, final Object value){
        System.out.println("alex addRecord...");

        try {
            document.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    // Like updateRecord, but first merges in the document's current properties.
                    // The new key is put last, so it overwrites an existing entry.
                    Map<String, Object> properties = newRevision.getUserProperties();
                    // put the document's current properties:
                    properties.putAll(document.getProperties());
                    // put the new record in:
                    properties.put(key, value);
                    newRevision.setUserProperties(properties);
                    return true;
                }
            });
        }catch (Exception e){
            System.out.println("alex Exception in updating the record: "+e);
        }
    }

    /**
     * This method is used to update the Document with the specified key and value in the document.
     * @param document
     * @param newProperties
     */

    public void updateDocument(final Document document, final Map<String, Object> newProperties) {
        try {
            document.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    Map<String, Object> properties = newRevision.getUserProperties();
                    // Keys in newProperties overwrite existing ones. Keys not in it are kept, so
                    // this never removes a property.
                    properties.putAll(newProperties);
                    newRevision.setUserProperties(properties);
                    System.out.println("alex updateRecord...");
                    return true;
                }
            });
        } catch (Exception e) {
            System.out.println("alex Exception in updating the record: " + e);
        }
    }

    /**
     * This method deletes the particular document represented by it's document obj.
     * @param dobObj
     */
    public boolean deleteDocument(Document dobObj) {
        try {
            // A null document throws and is reported as false, the same as a failed deletion.
            return dobObj.delete();
        }catch (Exception e){
            return false;
        }
    }

    /**
     * This method deletes the particular document represented by it's document id and database name.
     * @param context
     * @param dbName
     * @param documentID
     */

    public boolean deleteDocument(Context context, String dbName, String documentID) {
        try {
            // Also false when the database or document cannot be looked up.
            return getDocument(context, dbName, documentID).delete();
        }catch(Exception e){
            return false;
        }
    }

    /**
     * This method is used to listen for any changes made in the document. The changes made to the document
     * is listened based on the parameter documentChangeListener which is the interface is implemented by the caller
     * to be notified of any change in the document.
     */


    public void addDocumentChangeListener(final Document document, final DocumentChangeListener documentChangeListener) {
        try {
            document.addChangeListener(new Document.ChangeListener() {
                @Override
                public void changed(Document.ChangeEvent event) {

                        // The caller's listener runs before the change is logged.
                        documentChangeListener.onDocumentChangeListener(document, event);

                    DocumentChange change = event.getChange();
                    String message = String.format("New revision added: %s. Conflict: %s",
                            change.getAddedRevision(),
                            change.isConflict());
                    System.out.println("alex Document changed: "+ message);
                }
            });
            // Saves a new revision with unchanged properties right after registering, which fires
            // the listener just added. Every call therefore writes a revision.
            document.createRevision().save();
        }catch (Exception e){
            System.out.println("alex Exception in adding document listener: "+e);
        }
    }
    /**
     * This method exposes an interface to create a database with given database name, URL, username
     * and password over the network
     * @param context
     * @param url
     * @param dbName
     * @param username
     * @param password
     * @param listener
     */
    public void createNewDatabase(Context context,String url, final String dbName,
                                  String username, String password, DatabaseCreateListener listener){
        // Runs in the background; the listener is called back on the main thread from
        // onPostExecute.
        new DatabaseCreateTask(context, url, dbName, username, password, listener).execute();

    }

    /**
     * This method located in CouchDBManager is used to create a new View with the given View name
     * @param dbObj
     * @param viewName
     * @param docTypeKey
     * @param docTypeValue
     */
    public void createCouchDBView(final Database dbObj, String viewName,
                                                       final String docTypeKey, final String docTypeValue) {
        try {
            // Couchbase Lite only rebuilds the view index when this version string changes, so "1"
            // must be changed whenever the map logic changes.
            dbObj.getView(viewName).setMap(new Mapper() {
                @Override
                public void map(Map<String, Object> mappedView, Emitter emitter) {

                    // Matching ignores case: with docTypeValue "manual", a document whose
                    // docTypeKey property is "MANUAL" is emitted. Every row gets the same key and
                    // value, so only the document ID tells rows apart.
                    if(docTypeValue != null && mappedView.get(docTypeKey) != null ) {
                        if(mappedView != null && docTypeValue.toLowerCase().equalsIgnoreCase(mappedView.get(docTypeKey).toString().toLowerCase()))
                            emitter.emit(docTypeKey, docTypeValue);

                    }

                }
            },"1");

        }catch (Exception e){
            System.out.println("alex Exception in creating View: "+e);
        }
    }

    /**
     * This method is used to fetch the documents by a run time query method with the given View name
     * @param dbObj
     * @param createdViewName
     * @return
     */
    public List<Document> getDocuments(Database dbObj, String createdViewName) {
        List<Document> listOfDocuments = new ArrayList<>();
        try {

            Query query = dbObj.getView(createdViewName).createQuery();
            // Skips any reduce so each row stands for one document.
            query.setMapOnly(true);
            QueryEnumerator result = query.run();
            QueryRow queryRow;
            Iterator<QueryRow> queryRowIterator = result;
            while (queryRowIterator.hasNext()){
                queryRow = queryRowIterator.next();
                System.out.println("alex Document ID: "+queryRow.getDocumentId());
                listOfDocuments.add(queryRow.getDocument());
            }
        }catch (Exception e){
            System.out.println("alex Exception in fetching documents: "+e);
            // Null means the query failed; a view with no rows gives an empty list.
            return null;
        }
        return listOfDocuments;

    }

    /**
     * This method acts as a common interface to sync the documents
     * @param context
     * @param dbObj
     * @param couchDBURL
     * @param username
     * @param password
     * @param couchDBSyncListener
     */
    public void startSync(final AppCompatActivity context, final Database dbObj, URL couchDBURL,
                          String username, String password,final CouchDBSyncListener couchDBSyncListener){
        try {
            Replication pull = dbObj.createPullReplication(couchDBURL);
            // One-shot replications: each stops after catching up, so syncing again needs another
            // call.
            pull.setContinuous(false);
            Replication push = dbObj.createPushReplication(couchDBURL);
            push.setContinuous(false);
            // The same basic credentials are used for both directions.
            Authenticator basicAuthenticator = AuthenticatorFactory.createBasicAuthenticator(username,password);
            push.setAuthenticator(basicAuthenticator);
            pull.setAuthenticator(basicAuthenticator);

           final Replication.ChangeListener pullListener = new Replication.ChangeListener() {
                @Override
                public void changed(Replication.ChangeEvent event) {

                    // Replication events arrive off the main thread; posting to the UI thread lets
                    // the listener update views.
                    context.runOnUiThread(new Runnable() {
                      @Override
                        public void run() {
                            couchDBSyncListener.onPull(event);
                        }
                    });
                }
            };
           final Replication.ChangeListener pushListener = new Replication.ChangeListener() {
                @Override
                public void changed(Replication.ChangeEvent event) {

                    context.runOnUiThread(new Runnable() {
                    @Override
                        public void run() {

                            couchDBSyncListener.onPush(event);
                        }
                    });
                }
            };
            pull.addChangeListener(pullListener);
            push.addChangeListener(pushListener);
            // Both start without waiting, so pull and push run at the same time and their events
            // can interleave.
            pull.start();
            push.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
