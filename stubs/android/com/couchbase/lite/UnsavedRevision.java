// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): a new revision being edited; save() stores it on top of the current one.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class UnsavedRevision {
    private final Document document;
    private Map<String, Object> properties;

    UnsavedRevision(Document document, Map<String, Object> properties) {
        this.document = document;
        this.properties = new HashMap<String, Object>(properties);
    }

    /** The properties without the ones starting with "_" (a copy to change and set back). */
    public Map<String, Object> getUserProperties() {
        Map<String, Object> user = new HashMap<String, Object>();
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                user.put(e.getKey(), e.getValue());
            }
        }
        return user;
    }

    /** Replaces the user properties (the "_" ones are kept). */
    public void setUserProperties(Map<String, Object> userProperties) {
        Map<String, Object> next = new HashMap<String, Object>();
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            if (e.getKey().startsWith("_")) {
                next.put(e.getKey(), e.getValue());
            }
        }
        next.putAll(userProperties);
        properties = next;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public SavedRevision save() throws CouchbaseLiteException {
        Map<String, Object> withRev = new HashMap<String, Object>(properties);
        withRev.put("_rev", document.getCurrentRevisionId());
        if (withRev.get("_rev") == null) {
            withRev.remove("_rev");
        }
        return document.putProperties(withRev);
    }
}
