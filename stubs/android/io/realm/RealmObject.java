// Stand-in for Realm (realm-android-library needs its own native library): base class of the objects a Realm stores.
package io.realm;

public abstract class RealmObject {
}
