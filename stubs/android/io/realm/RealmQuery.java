// Stand-in for Realm (realm-android-library needs its own native library): a query over the objects of one class, by field equality.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final List<Object[]> conditions = new ArrayList<Object[]>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /**
     * An unknown field name fails only when findAll reads it, not here in equalTo as Realm does.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (E object : realm.objectsOf(type)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<E>(realm, found);
    }

    private boolean matches(Object object) {
        for (Object[] c : conditions) {
            Object actual = read(object, (String) c[0]);
            if (actual == null ? c[1] != null : !actual.equals(c[1])) {
                return false;
            }
        }
        return true;
    }

    private static Object read(Object object, String fieldName) {
        for (Class<?> t = object.getClass(); t != null; t = t.getSuperclass()) {
            try {
                Field f = t.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' not found in " + object.getClass().getName());
    }
}
