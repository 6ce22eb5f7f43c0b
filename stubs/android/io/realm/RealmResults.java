// Stand-in for Realm (realm-android-library needs its own native library): the objects a query found; deleteAllFromRealm removes them from their Realm.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Removes the found objects from the Realm; must run inside a transaction. */
    public boolean deleteAllFromRealm() {
        return realm.removeAll(items);
    }
}
