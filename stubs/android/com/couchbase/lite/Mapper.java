// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): a view's map function, run on each document.
package com.couchbase.lite;

import java.util.Map;

public interface Mapper {
    void map(Map<String, Object> document, Emitter emitter);
}
