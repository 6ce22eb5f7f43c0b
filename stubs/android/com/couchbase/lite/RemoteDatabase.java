// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): the remote end of a replication, spoken to over the CouchDB-style HTTP interface (_all_docs, _bulk_docs).
package com.couchbase.lite;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replicates in one pass. A pull reads the whole _all_docs listing, and a push sends every local
 * document in one _bulk_docs call. Couchbase Lite 1.4 instead follows the _changes feed from a
 * checkpoint and asks _revs_diff which revisions are missing.
 */
public class RemoteDatabase {
    private final String base;
    private final String authorization;

    public RemoteDatabase(URL remote, String authorization) {
        String s = remote.toString();
        this.base = s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
        this.authorization = authorization;
    }

    /** Stores each remote revision newer than the local one; answers {remote documents, stored}. */
    public int[] pullInto(Database db) throws IOException, CouchbaseLiteException {
        Map<String, Object> answer = Database.GSON.fromJson(call("GET", base + "/_all_docs?include_docs=true", null),
                new TypeToken<Map<String, Object>>() {}.getType());
        List<?> rows = answer == null ? null : (List<?>) answer.get("rows");
        int stored = 0;
        int total = rows == null ? 0 : rows.size();
        for (int i = 0; i < total; i++) {
            Map<?, ?> row = (Map<?, ?>) rows.get(i);
            @SuppressWarnings("unchecked")
            Map<String, Object> doc = (Map<String, Object>) row.get("doc");
            String id = (String) row.get("id");
            if (doc == null || id == null) {
                continue;
            }
            Map<String, Object> local = db.read(id);
            // A remote revision replaces the local one only when its generation is higher. An
            // equal generation is skipped, with no conflict kept, unlike Couchbase Lite, which
            // stores both as branches.
            if (local == null || generation(doc.get("_rev")) > generation(local.get("_rev"))) {
                db.getDocument(id).saveRemote(doc);
                stored++;
            }
        }
        return new int[]{total, stored};
    }

    /** Sends every local revision (deletions included); answers {local documents, sent}. */
    public int[] pushFrom(Database db) throws IOException {
        List<Map<String, Object>> docs = new ArrayList<Map<String, Object>>();
        for (String id : db.allDocumentIdsWithDeleted()) {
            Map<String, Object> props = db.read(id);
            if (props != null) {
                docs.add(props);
            }
        }
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("docs", docs);
        body.put("new_edits", false);
        call("POST", base + "/_bulk_docs", Database.GSON.toJson(body));
        return new int[]{docs.size(), docs.size()};
    }

    private static int generation(Object rev) {
        if (!(rev instanceof String) || ((String) rev).indexOf('-') < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(((String) rev).substring(0, ((String) rev).indexOf('-')));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String call(String method, String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setRequestProperty("Accept", "application/json");
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream os = c.getOutputStream();
            os.write(body.getBytes(StandardCharsets.UTF_8));
            os.close();
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        String text = read(in);
        if (code >= 400) {
            throw new IOException(method + " " + url + " answered " + code + ": " + text);
        }
        return text;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toString("UTF-8");
    }
}
