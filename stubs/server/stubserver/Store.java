// Part of the server stand-in: the records it holds, by collection, seeded from
// stubs/server/data/<collection>.json (a JSON array of objects) and kept in memory while it runs.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();

    public synchronized List<Map<String, Object>> all(String collection) {
        return collections.computeIfAbsent(collection, this::load);
    }

    /** The records whose field equals value (compared as strings; a whole number read from JSON as 6001.0 is 6001). */
    public synchronized List<Map<String, Object>> find(String collection, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : all(collection)) if (key(r.get(field)).equals(key(value))) out.add(r);
        return out;
    }

    public synchronized Map<String, Object> first(String collection, String field, Object value) {
        List<Map<String, Object>> l = find(collection, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds the record, or replaces the one with the same key field value. */
    public synchronized void put(String collection, String keyField, Map<String, Object> record) {
        List<Map<String, Object>> l = all(collection);
        l.removeIf(r -> key(r.get(keyField)).equals(key(record.get(keyField))));
        l.add(record);
    }

    public synchronized boolean remove(String collection, String keyField, Object value) {
        return all(collection).removeIf(r -> key(r.get(keyField)).equals(key(value)));
    }

    private static String key(Object v) {
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) return String.valueOf(((Number) v).longValue());
        return String.valueOf(v);
    }

    private List<Map<String, Object>> load(String collection) {
        File f = new File(DATA, collection + ".json");
        if (!f.exists()) return new ArrayList<>();
        try {
            return StubServer.GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
