// Stand-in for Realm (realm-android-library needs its own native library): told after each committed write of a Realm.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
