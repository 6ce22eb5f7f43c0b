/*
 * Stores and looks up DataObjects in the default Realm, keyed by tenant, type and, where given,
 * smart block name and record id. Every read, write and delete builds its filter with query.
 * addData removes matching objects and copies the new one in within a single transaction, while
 * delete removes them alone; both report to an optional DataStorageListener. Reads wrap the found
 * results, or the exception message, in SyncResult. initRealm has to have run before the other
 * methods find a store.
 */
package com.selvimex.syncengine;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Reads and writes the DataObjects of the local object store (Realm), by tenant, smart block,
 * record and type (0 inbox, 1 transaction, 2 client meta inbox, 3 searcher, 4 menu, 5 guest
 * menu). A new answer replaces the one stored for the same keys.
 */
public class RealmHandler {
    /**
     * These values are stored in DataObject.type; each read and delete method pins one of them.
     */
    static final int TYPE_INBOX = 0;
    static final int TYPE_TRANSACTION = 1;
    static final int TYPE_CLIENT_META_INBOX = 2;
    static final int TYPE_CLIENT_META_SEARCHER = 3;
    static final int TYPE_CLIENT_META_MENU = 4;
    static final int TYPE_CLIENT_META_GUEST_MENU = 5;

    public Realm initRealm(Context context) {
        // Realm.init must come before getDefaultInstance, which otherwise throws
        // IllegalStateException.
        Realm.init(context);
        return Realm.getDefaultInstance();
    }

    /** The default store, or null before initRealm. */
    public Realm getRealmInstance() {
        try {
            return Realm.getDefaultInstance();
        } catch (IllegalStateException e) {
            // Caught here so callers get null instead of the exception.
            return null;
        }
    }

    public void addData(Realm realm, final DataObject dataObject, DataStorageListener listener) {
        try {
            // Delete and copy share one transaction, so both commit together. If copyToRealm
            // throws, Realm cancels the transaction and the old answer stays; the listener hears
            // of success only after the commit.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // A null sb_name or record_id on the object is left out of the match, so every
                    // stored object of that tenant and type is replaced whatever those fields
                    // hold.
                    query(r, dataObject.getTenentId(), dataObject.getSbName(), dataObject.getRecordId(), dataObject.getTypeValue())
                            .findAll().deleteAllFromRealm();
                    r.copyToRealm(dataObject);
                }
            });
            if (listener != null) {
                listener.onDataStorageSuccess();
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                // String.valueOf turns an exception without a message into the text "null".
                listener.onDataStorageFailure(String.valueOf(e.getMessage()));
            }
        }
    }

    public SyncResult getInboxData(Realm realm, String tenantId, String sbName) {
        // A null record id leaves record_id unfiltered, so all inbox objects of that tenant and
        // smart block are returned.
        return read(realm, tenantId, sbName, null, TYPE_INBOX);
    }

    public SyncResult getTransactionData(Realm realm, String tenantId, String sbName, String recordId) {
        return read(realm, tenantId, sbName, recordId, TYPE_TRANSACTION);
    }

    public SyncResult getClientMetaInboxData(Realm realm, String tenantId) {
        // Client meta reads match on tenant and type only.
        return read(realm, tenantId, null, null, TYPE_CLIENT_META_INBOX);
    }

    public SyncResult getClientMetaSearcherData(Realm realm, String tenantId) {
        return read(realm, tenantId, null, null, TYPE_CLIENT_META_SEARCHER);
    }

    public SyncResult getClientMetaMenuData(Realm realm, String tenantId) {
        return read(realm, tenantId, null, null, TYPE_CLIENT_META_MENU);
    }

    public SyncResult getClientMetaGuestMenuData(Realm realm, String tenantId) {
        return read(realm, tenantId, null, null, TYPE_CLIENT_META_GUEST_MENU);
    }

    public void deleteInboxData(Realm realm, String tenantId, String sbName, DataStorageListener listener) {
        delete(realm, tenantId, sbName, null, TYPE_INBOX, listener);
    }

    public void deleteTransactionData(Realm realm, String tenantId, String sbName, String recordId, DataStorageListener listener) {
        delete(realm, tenantId, sbName, recordId, TYPE_TRANSACTION, listener);
    }

    public void deleteClientMetaInboxData(Realm realm, String tenantId, DataStorageListener listener) {
        delete(realm, tenantId, null, null, TYPE_CLIENT_META_INBOX, listener);
    }

    public void deleteClientMetaSearcherData(Realm realm, String tenantId, DataStorageListener listener) {
        delete(realm, tenantId, null, null, TYPE_CLIENT_META_SEARCHER, listener);
    }

    public void deleteClientMetaMenuData(Realm realm, String tenantId, DataStorageListener listener) {
        delete(realm, tenantId, null, null, TYPE_CLIENT_META_MENU, listener);
    }

    public void deleteClientMetaGuestMenuData(Realm realm, String tenantId, DataStorageListener listener) {
        delete(realm, tenantId, null, null, TYPE_CLIENT_META_GUEST_MENU, listener);
    }

    private static RealmQuery<DataObject> query(Realm realm, String tenantId, String sbName, String recordId, int type) {
        // Tenant and type are always matched. A null sbName or recordId drops that condition
        // rather than matching null.
        RealmQuery<DataObject> q = realm.where(DataObject.class).equalTo("tenent_id", tenantId).equalTo("type", type);
        if (sbName != null) {
            q = q.equalTo("sb_name", sbName);
        }
        if (recordId != null) {
            q = q.equalTo("record_id", recordId);
        }
        return q;
    }

    private static SyncResult read(Realm realm, String tenantId, String sbName, String recordId, int type) {
        try {
            return new SyncResult(query(realm, tenantId, sbName, recordId, type).findAll(), null);
        } catch (RuntimeException e) {
            // The error is never null here, so isSuccess is false exactly when the query threw.
            return new SyncResult(null, String.valueOf(e.getMessage()));
        }
    }

    private static void delete(Realm realm, final String tenantId, final String sbName, final String recordId, final int type,
                               DataStorageListener listener) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // Removes every object that query matches; zero matches still commits and
                    // reports success.
                    query(r, tenantId, sbName, recordId, type).findAll().deleteAllFromRealm();
                }
            });
            if (listener != null) {
                listener.onDataStorageSuccess();
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onDataStorageFailure(String.valueOf(e.getMessage()));
            }
        }
    }
}
