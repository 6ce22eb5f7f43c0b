/*
 * Points the app at a Couchbase Lite database for a given name, then builds per-table views for
 * the offline-enabled entries in an access list. A single instance is created when the class loads
 * and is reached through getInstance. UpdateCDBName loads the Couch properties and then either
 * opens a local database directly, when the ENABLE_LOCAL_COUCH_DB feature is on, or asks
 * CouchbaseHandler to create one asynchronously. Both paths end in createCouchDBView, which
 * records the selected table names in CDBOfflineDataHolder. getFormatedString turns a user string
 * into a lowercase name without spaces, @, dots or dashes.
 */
package com.selvimex.channelconnect.common;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Database;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchDBManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.couchbase.DatabaseCreateListener;
import com.selvimex.couchbase.DatabaseErrorModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CouchDBUpdate {

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static CouchDBUpdate ourInstance = new CouchDBUpdate();

    public static CouchDBUpdate getInstance() {
        return ourInstance;
    }


    public void UpdateCDBName(final AppCompatActivity activity, String couchDBName)
    {
        // Properties load on every call, even when the name turns out to be empty and nothing else
        // happens.
        CouchbaseHandler.getInstance().loadCouchDBProperties(activity);
        // A null or empty name skips all database work.
        if (couchDBName != null && !couchDBName.isEmpty() && couchDBName!=null)
        {
            String uName = couchDBName;

            if (  AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),
                "ENABLE_LOCAL_COUCH_DB")) {
                CouchDBManager couchDBManager = new CouchDBManager();
                // In the local branch the database is opened synchronously and set on the handler
                // before the views are built.
                Database database = couchDBManager.getDatabase(ChannelConnectActivity.getInstance(),uName);
                CouchbaseHandler.getInstance().setCouchDatabase(database);
                getInstance().createCouchDBView(activity, CDBOfflineDataHolder.getInstance().getAclList());

            }
            else {
                // In the remote branch, views are built only in onSuccess, after this method has
                // returned; on failure the reason is printed and no views are created.
                CouchbaseHandler.getInstance().createCouchDB(activity, uName, new DatabaseCreateListener() {
                    @Override
                    public void onSuccess(Database createdDatabase) {
                        Log.e("cdb", createdDatabase.getName());
                        createCouchDBView(activity, CDBOfflineDataHolder.getInstance().getAclList());
                    }

                    @Override
                    public void onFailure(DatabaseErrorModel errorModel) {
                        System.out.println("cdb Error creating couch DB: " + errorModel.getReason());
                    }
                });
            }
        }
    }

    /**
     * Each acl entry is a list read by position: 0 table reference, 1 role name, 3 enable flag, 4
     * feature name. An entry qualifies only when the feature is isSB_Enabled, the flag is yes in
     * any case, and the handler reports offline enabled for that table. Keys are read as 0 to
     * size-1, so the map must be keyed by consecutive integers from 0.
     */
    public void createCouchDBView(AppCompatActivity activity, LinkedHashMap<Integer, List> aclList) {
        List<String> sbNames = new ArrayList<>();
        LinkedHashMap<String, String> offlineSbList = new LinkedHashMap<>();
        if (aclList != null && aclList.size() > 0) {
            for (int intCount = 0; intCount < aclList.size(); intCount++) {
                String strRoleName = aclList.get(intCount).get(1).toString();
                String strTableRef = aclList.get(intCount).get(0).toString();
                String enable = aclList.get(intCount).get(3).toString();
                String offlineFeature = aclList.get(intCount).get(4).toString();
                if (offlineFeature.equalsIgnoreCase("isSB_Enabled") && enable.equalsIgnoreCase("yes") && CouchbaseHandler.getInstance().isOfflineEnableForSB(activity, strTableRef)) {
                    CouchbaseHandler.getInstance().createCouchDBSBView(strTableRef.toLowerCase());
                    System.out.println("couch === sbviews created" + strTableRef.toLowerCase());
                    // Table names are lowercased for the view, the map key and the list, so two
                    // references differing only in case share one map entry but appear twice in
                    // sbNames.
                    offlineSbList.put(strTableRef.toLowerCase(), strRoleName);
                    sbNames.add(strTableRef.toLowerCase());
                }
            }
            // The holder is updated only when the acl list is non-empty; a null or empty list
            // leaves its previous values in place.
            CDBOfflineDataHolder.getInstance().setOfflinSBList(offlineSbList);
            CDBOfflineDataHolder.getInstance().setSbNames(sbNames);
        }
    }

    /**
     * Each @, dot or dash becomes two underscores, spaces are removed, then the result is
     * lowercased; null returns null. Example: "John.Doe@Mail-X.com" becomes
     * "john__doe__mail__x__com".
     */
    public String getFormatedString(String user) {
        String formatedUser = null;
        if (user != null) {
            formatedUser = user.replaceAll("[@.-]", "__");
            formatedUser = formatedUser.replaceAll("[ ]", "");
            formatedUser = formatedUser.toLowerCase();
        }
        return formatedUser;
    }


}
