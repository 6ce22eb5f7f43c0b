// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): what a view's map function emits rows to.
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}
