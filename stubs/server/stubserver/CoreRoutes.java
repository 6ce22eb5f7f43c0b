// Part of the server stand-in: the core services of the app (sign-in and sign-off, the user, user
// preferences, locales, labels/messages/catalogs, client properties, date formats, forgot
// password, push device registration and notifications, and the document store's replication
// endpoints). Answers in the app's envelope {"meta": {...}, "items": [...]} from what the Store holds.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(StubServer s) {
        // ---- sign-in / sign-off; the stand-in serves one device: the last signed-in user is "the session"
        s.route("POST", "/signin", req -> {
            Map<?, ?> body = req.json(Map.class);
            String loginId = body == null ? null : (String) body.get("loginId");
            String password = body == null ? null : (String) body.get("password");
            String accessCode = body == null ? null : (String) body.get("token");
            if (accessCode != null && !accessCode.trim().isEmpty()) {
                // signing in with an access code (typed or scanned): the user it was issued to
                Map<String, Object> holder = s.store.first("users", "accessCode", accessCode.trim());
                if (holder == null || (loginId != null && !loginId.isEmpty() && !loginId.equals(holder.get("loginId")))) {
                    return failure("/signin", "INVALID_ACCESS_CODE", "The access code is not valid");
                }
                loginId = (String) holder.get("loginId");
                password = (String) holder.get("password");
            }
            Map<String, Object> user = loginId == null ? null : s.store.first("users", "loginId", loginId);
            if (user == null || password == null || !password.equals(user.get("password"))) {
                return failure("/signin", "INVALID_CREDENTIALS", "Invalid login id or password");
            }
            if (Boolean.FALSE.equals(user.get("active"))) {
                return failure("/signin", "USER_NOT_ACTIVE", "This user is not active");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("token", token);
            session.put("loginId", loginId);
            session.put("deviceUID", body.get("deviceUID"));
            s.store.put("sessions", "token", session);
            StubServer.Response r = success("/signin", list(sessionInfo(s, user)));
            r.headers.put("Set-Cookie", "PLAY_SESSION=" + token + "; Path=/; HttpOnly");
            return r;
        });
        s.route("GET", "/signoff", req -> {
            Map<String, Object> session = session(s, req);
            if (session != null) s.store.remove("sessions", "token", session.get("token"));
            return success("/signoff", new ArrayList<>());
        });
        s.route("POST", "/forgotPassword", req -> {
            Map<?, ?> body = req.json(Map.class);
            Object loginId = body == null ? null : body.get("loginId");
            if (loginId == null || s.store.first("users", "loginId", loginId) == null) {
                return failure("/forgotPassword", "USER_NOT_FOUND", "No user is registered with this e-mail");
            }
            return success("/forgotPassword", list("A new password was sent to " + loginId));
        });

        // ---- the signed-in user
        s.route("GET", "/user/cached", req -> {
            Map<String, Object> user = currentUser(s, req);
            return user == null ? sessionExpired("/user/cached") : success("/user/cached", list(sessionInfo(s, user)));
        });
        s.route("GET", "/user", req -> {
            Map<String, Object> user = currentUser(s, req);
            return user == null ? sessionExpired("/user") : success("/user", list(sessionInfo(s, user)));
        });
        // user preferences: stored on the user and given back with it from then on
        s.route("POST", "/user/preferences", req -> savePreferences(s, req, "/user/preferences"));
        s.route("POST", "/user/transientInfo", req -> savePreferences(s, req, "/user/transientInfo"));

        // ---- localization, in the signed-in user's locale (locale "1" before sign-in)
        s.route("POST", "/localization/labels", req -> success("/localization/labels",
                byCodes(s.store.all("labels"), localeId(s, req), codesOf(req.body), "code")));
        s.route("POST", "/localization/messages", req -> success("/localization/messages",
                byCodes(s.store.all("messages"), localeId(s, req), codesOf(req.body), "code")));
        s.route("POST", "/localization/catalogs", req -> {
            Map<?, ?> body = req.json(Map.class);
            Set<String> names = new LinkedHashSet<>();
            if (body != null && body.get("catalogNames") instanceof List) {
                // the app's request: {"catalogNames": [{"catalogName": "Region"}, ...]}
                for (Object n : (List<?>) body.get("catalogNames")) {
                    Object name = n instanceof Map ? ((Map<?, ?>) n).get("catalogName") : n;
                    if (name != null) names.add(String.valueOf(name));
                }
            }
            // answered as the app reads catalogs (CatalogItem): per name, its entries in the user's locale
            Map<String, Map<String, Object>> items = new LinkedHashMap<>();
            List<Map<String, Object>> all = new ArrayList<>(s.store.all("catalogs"));
            all.addAll(s.store.all("registration_catalogs"));   // product registration's own catalogs
            for (Map<String, Object> c : byCodes(all, localeId(s, req), names, "name")) {
                Map<String, Object> item = items.computeIfAbsent(String.valueOf(c.get("name")), n -> new LinkedHashMap<>(Map.of("catalogName", n, "catalogEntryCaches", new ArrayList<>())));
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("entryCode", c.get("code"));
                entry.put("entryName", c.get("description"));
                entry.put("isDefault", c.get("isDefault"));
                ((List<Object>) item.get("catalogEntryCaches")).add(entry);
            }
            return success("/localization/catalogs", new ArrayList<>(items.values()));
        });
        s.route("GET", "/applicationFormats", req -> {
            String locale = req.query.getOrDefault("locale.id", localeId(s, req));
            // as the app reads a format (domain.user.DateFormat): its name, pattern and locale
            List<Map<String, Object>> formats = new ArrayList<>();
            for (Map<String, Object> f : byCodes(s.store.all("date_formats"), locale, new LinkedHashSet<>(), "name"))
                formats.add(new LinkedHashMap<>(Map.of("formatName", f.get("name"), "formatValue", f.get("format"), "locale", Map.of("id", locale))));
            return success("/applicationFormats", formats);
        });
        s.route("GET", "/app/properties", req -> {
            if (currentUser(s, req) == null) return sessionExpired("/app/properties");
            return success("/app/properties", s.store.all("app_properties"));
        });

        // ---- push notifications
        s.route("POST", "/userDevice/register", req -> {
            Map<String, Object> user = currentUser(s, req);
            if (user == null) return sessionExpired("/userDevice/register");
            Map<?, ?> body = req.json(Map.class);
            Object deviceUid = body == null ? null : firstOf(body, "deviceUID", "deviceuid", "deviceUid");
            Object deviceKey = body == null ? null : firstOf(body, "deviceKey", "devicekey", "channelId");
            if (deviceUid == null || deviceKey == null) {
                return failure("/userDevice/register", "DEVICE_DATA_MISSING", "Device id and key are required");
            }
            Map<String, Object> reg = new LinkedHashMap<>();
            reg.put("deviceUID", String.valueOf(deviceUid));
            reg.put("deviceKey", String.valueOf(deviceKey));
            reg.put("userId", sessionInfo(s, user).get("id"));
            reg.put("active", true);
            s.store.put("devices", "deviceUID", reg);
            return success("/userDevice/register", list(reg));
        });
        s.route("POST", "/userDevice/deregister", req -> {
            Map<?, ?> body = req.json(Map.class);
            Object deviceUid = body == null ? null : firstOf(body, "deviceUID", "deviceuid", "deviceUid");
            boolean removed = deviceUid != null && s.store.remove("devices", "deviceUID", deviceUid);
            return removed ? success("/userDevice/deregister", new ArrayList<>())
                    : failure("/userDevice/deregister", "DEVICE_NOT_REGISTERED", "This device is not registered");
        });
        // the result columns of the notification list (a saved search detail: resultDefn as JSON text)
        s.route("GET", "/notifications/attributes", req -> {
            String entityType = req.query.get("entityType");
            Map<String, Object> definition = entityType == null ? null : s.store.first("notification_attributes", "entityType", entityType);
            if (definition == null) return failure("/notifications/attributes", "NOT_FOUND", "No result definition for " + entityType);
            return success("/notifications/attributes", list(definition));
        });
        // the user's notifications, a page at a time, each row the columns the request's resultDefn
        // names ({"attributes": [{"name", "value"}]}); meta.totalRecords: all of the user's
        s.route("POST", "/notifications/retrieve", req -> {
            Map<String, Object> user = currentUser(s, req);
            if (user == null) return sessionExpired("/notifications/retrieve");
            Map<?, ?> body = req.json(Map.class);
            List<Map<String, Object>> all = s.store.find("notifications", "userId", sessionInfo(s, user).get("id"));
            List<String> columns = new ArrayList<>();
            Object defn = body == null ? null : body.get("resultDefn");
            if (defn instanceof Map && ((Map<?, ?>) defn).get("attributes") instanceof List)
                for (Object a : (List<?>) ((Map<?, ?>) defn).get("attributes"))
                    if (a instanceof Map && ((Map<?, ?>) a).get("name") != null) columns.add(String.valueOf(((Map<?, ?>) a).get("name")));
            int pageIndex = body != null && body.get("pageIndex") instanceof Number ? Math.max(1, ((Number) body.get("pageIndex")).intValue()) : 1;
            int pageSize = body != null && body.get("pageSize") instanceof Number ? Math.max(1, ((Number) body.get("pageSize")).intValue()) : 10;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
                Map<String, Object> n = all.get(i);
                List<Map<String, Object>> attributes = new ArrayList<>();
                for (String c : columns) {
                    Object v = c.equals("master_Id") ? n.get("id") : c.equals("message") ? n.get("alert")
                            : c.equals("status") ? (Boolean.TRUE.equals(n.get("read")) ? "Read" : "UnRead") : n.get(c);
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("name", c);
                    a.put("value", v == null ? null : String.valueOf(v));
                    attributes.add(a);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("attributes", attributes);
                rows.add(row);
            }
            if (rows.isEmpty()) {   // a page without rows (none at all, or past the last): none found, with the count
                Map<String, Object> none = StubServer.GSON.fromJson(failure("/notifications/retrieve", "NO_RECORDS_FOUND", "No notifications found").body, Map.class);
                ((Map<String, Object>) none.get("meta")).put("totalRecords", all.size());
                return StubServer.Response.json(none);
            }
            return success("/notifications/retrieve", rows, all.size());
        });
        // the unread count, as meta.totalRecords
        s.route("POST", "/notifications/count", req -> {
            Map<String, Object> user = currentUser(s, req);
            if (user == null) return sessionExpired("/notifications/count");
            int unread = 0;
            for (Map<String, Object> n : s.store.find("notifications", "userId", sessionInfo(s, user).get("id"))) {
                if (!Boolean.TRUE.equals(n.get("read"))) unread++;
            }
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("count", unread);
            return success("/notifications/count", list(count), unread);
        });
        s.route("POST", "/notifications/readUnread", req -> {
            Map<String, Object> user = currentUser(s, req);
            if (user == null) return sessionExpired("/notifications/readUnread");
            Map<?, ?> body = req.json(Map.class);
            Object status = body == null ? null : body.get("notificationStatus");
            if (!"Read".equalsIgnoreCase(String.valueOf(status)) && !"Unread".equalsIgnoreCase(String.valueOf(status))) {
                return failure("/notifications/readUnread", "INVALID_STATUS", "Status must be Read or Unread");
            }
            int changed = 0;
            Object ids = body.get("wqNotificationIds");
            if (ids instanceof List) {
                for (Object id : (List<?>) ids) {
                    Map<String, Object> n = s.store.first("notifications", "id", String.valueOf(id));
                    if (n != null && String.valueOf(n.get("userId")).equals(String.valueOf(sessionInfo(s, user).get("id")))) {
                        n.put("read", "Read".equalsIgnoreCase(String.valueOf(status)));
                        changed++;
                    }
                }
            }
            return changed > 0 ? success("/notifications/readUnread", new ArrayList<>())
                    : failure("/notifications/readUnread", "NOTIFICATION_NOT_FOUND", "No such notification");
        });
        s.route("DELETE", "/notifications/delete", req -> {
            Map<String, Object> user = currentUser(s, req);
            if (user == null) return sessionExpired("/notifications/delete");
            String ids = req.query.get("wqNotificationIds");
            int removed = 0;
            if (ids != null) {
                for (String id : ids.split(",")) {
                    Map<String, Object> n = s.store.first("notifications", "id", id.trim());
                    if (n != null && String.valueOf(n.get("userId")).equals(String.valueOf(sessionInfo(s, user).get("id")))) {
                        s.store.remove("notifications", "id", id.trim());
                        removed++;
                    }
                }
            }
            return removed > 0 ? success("/notifications/delete", new ArrayList<>())
                    : failure("/notifications/delete", "NOTIFICATION_NOT_FOUND", "No such notification");
        });

        // ---- the outside weather service the home screen's weather library asks (forecast of the
        // place nearest to lat/lon; the first place when no position is given)
        // the models of a brand (product filter, look-ups): data/product_models.json by brandCode
        s.route("GET", "/product/model/byBrand", req -> {
            String brand = req.query.get("brandId");
            List<Map<String, Object>> models = new ArrayList<>();
            for (Map<String, Object> m : s.store.all("product_models"))
                if (brand != null && brand.equalsIgnoreCase(String.valueOf(m.get("brandCode")))) models.add(m);
            return success("/product/model/byBrand", models);
        });

        s.route("GET", "/weather", req -> {
            List<Map<String, Object>> places = s.store.all("weather");
            if (places.isEmpty()) return StubServer.Response.status(404, "no weather data");
            Map<String, Object> best = places.get(0);
            if (req.query.get("lat") != null && req.query.get("lon") != null) {
                double lat = Double.parseDouble(req.query.get("lat")), lon = Double.parseDouble(req.query.get("lon"));
                double bestDistance = Double.MAX_VALUE;
                for (Map<String, Object> p : places) {
                    double dLat = ((Number) p.get("lat")).doubleValue() - lat, dLon = ((Number) p.get("lon")).doubleValue() - lon;
                    double d = dLat * dLat + dLon * dLon;
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = p;
                    }
                }
            }
            Map<String, Object> forecast = new LinkedHashMap<>();
            forecast.put("place", best.get("place"));
            forecast.put("low", ((Number) best.get("low")).intValue());
            forecast.put("high", ((Number) best.get("high")).intValue());
            forecast.put("condition", best.get("condition"));
            return StubServer.Response.json(forecast);
        });

        // ---- document store (replication): /couchdb/<db>/_all_docs and /couchdb/<db>/_bulk_docs
        // create a database: PUT /couchdb/<db> (CouchDB answers 412 file_exists for one it has)
        s.route("PUT", "/couchdb/", req -> {
            String db = req.path.replaceAll("^/couchdb/|/$", "");
            // A path with more than the database name, such as PUT /couchdb/<db>/<docid>, gets 404
            // here, while CouchDB stores a document at such a path.
            if (db.isEmpty() || db.contains("/")) return StubServer.Response.status(404, "not found");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (s.store.first("couchdb_databases", "name", db) != null) {
                answer.put("error", "file_exists");
                answer.put("reason", "The database could not be created, the file already exists.");
                return new StubServer.Response(412, "application/json", StubServer.GSON.toJson(answer));
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("name", db);
            s.store.put("couchdb_databases", "name", record);
            answer.put("ok", true);
            return new StubServer.Response(201, "application/json", StubServer.GSON.toJson(answer));
        });
        s.route("GET", "/couchdb/", req -> {
            String db = dbName(req.path);
            // Only _all_docs is answered. A GET on a database itself or on a single document gets
            // 404 here, while CouchDB returns the database's info or the document.
            if (db == null || !req.path.endsWith("/_all_docs")) return StubServer.Response.status(404, "not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> doc : s.store.all("couchdb_" + db)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", doc.get("_id"));
                row.put("key", doc.get("_id"));
                // Every row carries the whole document under doc and has no value field. CouchDB
                // adds doc only when include_docs=true is asked for, and always gives value with
                // the rev. Query parameters such as include_docs, keys and limit are not read
                // here.
                row.put("doc", doc);
                rows.add(row);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            // The answer has no offset field, and the rows are not sorted by document id here,
            // unlike CouchDB.
            answer.put("total_rows", rows.size());
            answer.put("rows", rows);
            return StubServer.Response.json(answer);
        });
        s.route("POST", "/couchdb/", req -> {
            String db = dbName(req.path);
            if (db == null || !req.path.endsWith("/_bulk_docs")) return StubServer.Response.status(404, "not found");
            Map<?, ?> body = req.json(Map.class);
            List<Map<String, Object>> results = new ArrayList<>();
            if (body != null && body.get("docs") instanceof List) {
                for (Object o : (List<?>) body.get("docs")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> doc = (Map<String, Object>) o;
                    Map<String, Object> stored = s.store.first("couchdb_" + db, "_id", doc.get("_id"));
                    // A document is written when its revision generation is at least the stored
                    // one, and an older one is skipped without an error. The new_edits flag is not
                    // read. CouchDB, unless new_edits is false, rejects a write whose _rev is not
                    // the current revision with a conflict error, and gives each stored document a
                    // new revision.
                    if (stored == null || generation(doc.get("_rev")) >= generation(stored.get("_rev"))) {
                        s.store.put("couchdb_" + db, "_id", doc);
                    }
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("id", doc.get("_id"));
                    // Each result echoes the document's own _rev and has no ok field, even when
                    // the write was skipped. CouchDB reports ok with the revision it stored, or
                    // error and reason for a document it did not store.
                    r.put("rev", doc.get("_rev"));
                    results.add(r);
                }
            }
            return new StubServer.Response(201, "application/json", StubServer.GSON.toJson(results));
        });
    }

    // ---- helpers

    /**
     * The session the request's PLAY_SESSION cookie names; a request without that cookie gets the
     * latest session (the stand-in serves one device).
     */
    static Map<String, Object> session(StubServer s, StubServer.Request req) {
        String cookie = req == null ? null : req.header("Cookie");
        if (cookie != null) {
            Matcher m = Pattern.compile("PLAY_SESSION=([^;\\s]+)").matcher(cookie);
            if (m.find()) return s.store.first("sessions", "token", m.group(1));
        }
        List<Map<String, Object>> all = s.store.all("sessions");
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static Map<String, Object> currentUser(StubServer s, StubServer.Request req) {
        Map<String, Object> session = session(s, req);
        return session == null ? null : s.store.first("users", "loginId", session.get("loginId"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sessionInfo(StubServer s, Map<String, Object> user) {
        return (Map<String, Object>) user.get("session");
    }

    static String localeId(StubServer s, StubServer.Request req) {
        Map<String, Object> user = currentUser(s, req);
        if (user != null) {
            // the language the user chose for now (transient locale), else the profile's locale
            for (String key : new String[]{"transientLocale", "locale"}) {
                Object locale = sessionInfo(s, user).get(key);
                if (locale instanceof Map && ((Map<?, ?>) locale).get("id") != null) return idText(((Map<?, ?>) locale).get("id"));
            }
        }
        return "1";
    }

    @SuppressWarnings("unchecked")
    private static StubServer.Response savePreferences(StubServer s, StubServer.Request req, String path) {
        Map<String, Object> user = currentUser(s, req);
        if (user == null) return sessionExpired(path);
        Map<String, Object> body = req.json(Map.class);
        if (body == null) return failure(path, "NO_DATA", "Nothing to save");
        Map<String, Object> session = sessionInfo(s, user);
        Map<String, Object> prefs = session.get("userPreference") instanceof Map ? (Map<String, Object>) session.get("userPreference") : new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            String key = e.getKey();
            if (key.equals("locale") || key.equals("transientLocale")) {
                Object locale = e.getValue();
                Object id = locale instanceof Map ? ((Map<?, ?>) locale).get("id") : locale;
                Map<String, Object> known = id == null ? null : s.store.first("locales", "id", idText(id));
                if (known == null) return failure(path, "LOCALE_NOT_FOUND", "Unknown locale");
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("id", known.get("id"));
                l.put("name", known.get("name"));
                l.put("languageCode", known.get("languageCode"));
                l.put("countryCode", known.get("countryCode"));
                l.put("countryCode2", known.get("countryCode2") != null ? known.get("countryCode2") : known.get("countryCode"));
                session.put(key, l);
            } else if (key.equals("userProfile") && e.getValue() instanceof Map) {
                Map<String, Object> profile = session.get("userProfile") instanceof Map ? (Map<String, Object>) session.get("userProfile") : new LinkedHashMap<>();
                profile.putAll((Map<String, Object>) e.getValue());
                session.put("userProfile", profile);
                // the formats the user chose in the profile are the ones the app formats dates with
                if (profile.get("userDateFormat") != null) prefs.put("dateFormat", profile.get("userDateFormat"));
                if (profile.get("userDateTimeFormat") != null) prefs.put("dateTimeFormat", profile.get("userDateTimeFormat"));
            } else if (key.equals("userPreference") && e.getValue() instanceof Map) {
                prefs.putAll((Map<String, Object>) e.getValue());
            } else if (key.equals("dateFormat") || key.equals("userDateFormat") || key.equals("userDateTimeFormat")) {
                prefs.put(key.equals("userDateTimeFormat") ? "dateTimeFormat" : "dateFormat", e.getValue());
            }
        }
        session.put("userPreference", prefs);
        return success(path, list(session));
    }

    /** An id as the store keeps it: a whole number without ".0". */
    static String idText(Object id) {
        if (id instanceof Number && ((Number) id).doubleValue() == Math.rint(((Number) id).doubleValue())) {
            return String.valueOf(((Number) id).longValue());
        }
        return String.valueOf(id);
    }

    /** The records of this locale whose key field is one of codes (all of them when none is named). */
    static List<Map<String, Object>> byCodes(List<Map<String, Object>> records, String locale, Set<String> codes, String keyField) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (!locale.equals(String.valueOf(r.get("locale")))) continue;
            if (!codes.isEmpty() && !codes.contains(String.valueOf(r.get(keyField)))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(r);
            copy.remove("locale");
            out.add(copy);
        }
        return out;
    }

    /** The "code" values of the entries of a labels/messages request; the request's own type code ("labels", "messages") is not one. */
    static Set<String> codesOf(String body) {
        Set<String> codes = new LinkedHashSet<>();
        if (body == null || body.trim().isEmpty()) return codes;
        try {
            collect(JsonParser.parseString(body), codes, true);
        } catch (RuntimeException e) {
            // not JSON: no codes named
        }
        codes.removeAll(Arrays.asList("labels", "messages"));
        return codes;
    }

    private static void collect(JsonElement e, Set<String> codes, boolean top) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collect(x, codes, false);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals("code") && m.getValue().isJsonPrimitive() && !top) codes.add(m.getValue().getAsString());
                else if (!m.getValue().isJsonPrimitive()) collect(m.getValue(), codes, false);
            }
        } else if (e.isJsonPrimitive() && !top) {
            codes.add(e.getAsString());
        }
    }

    private static Object firstOf(Map<?, ?> m, String... keys) {
        for (String k : keys) if (m.get(k) != null) return m.get(k);
        return null;
    }

    private static String dbName(String path) {
        String[] p = path.split("/");
        return p.length >= 4 ? p[2] : null;
    }

    private static int generation(Object rev) {
        String r = rev == null ? "" : String.valueOf(rev);
        int dash = r.indexOf('-');
        try {
            return dash > 0 ? Integer.parseInt(r.substring(0, dash)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    static StubServer.Response success(String request, List<?> items) {
        return success(request, items, null);
    }

    static StubServer.Response success(String request, List<?> items, Integer totalRecords) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "SUCCESS");
        meta.put("request", request);
        if (totalRecords != null) meta.put("totalRecords", totalRecords);
        meta.put("appMessages", new ArrayList<>());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        answer.put("items", items);
        return StubServer.Response.json(answer);
    }

    static StubServer.Response failure(String request, String code, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", code);
        message.put("shortDesc", text);
        message.put("longDesc", text);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "FAILURE");
        meta.put("request", request);
        meta.put("appMessages", list(message));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        answer.put("items", null);
        return StubServer.Response.json(answer);
    }

    /** As the app's network layer words a lost session (403, SESSION_EXPIRED). */
    static StubServer.Response sessionExpired(String request) {
        StubServer.Response r = failure(request, "SESSION_EXPIRED", "Your session has expired, please sign in again");
        return new StubServer.Response(403, r.type, r.body);
    }
}
