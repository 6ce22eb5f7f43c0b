package com.selvimex.syncengine;

import io.realm.Realm;

/**
 * Told after each committed change of the local object store.
 */
public interface DatabaseChangeListener {
    void onChange(Realm realm);
}
