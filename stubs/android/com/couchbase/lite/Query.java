// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): runs a view's map function over every stored document and gives its rows.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    private final View view;
    private boolean mapOnly;

    Query(View view) {
        this.view = view;
    }

    public void setMapOnly(boolean mapOnly) {
        this.mapOnly = mapOnly;
    }

    public QueryEnumerator run() throws CouchbaseLiteException {
        Mapper mapper = view.getMap();
        if (mapper == null) {
            throw new CouchbaseLiteException("View " + view.getName() + " has no map function", 404);
        }
        final Database db = view.getDatabase();
        final List<QueryRow> rows = new ArrayList<QueryRow>();
        for (final String id : db.allDocumentIds()) {
            Map<String, Object> props = db.read(id);
            if (props == null) {
                continue;
            }
            mapper.map(props, new Emitter() {
                @Override
                public void emit(Object key, Object value) {
                    rows.add(new QueryRow(db, id, key, value));
                }
            });
        }
        return new QueryEnumerator(rows);
    }
}
