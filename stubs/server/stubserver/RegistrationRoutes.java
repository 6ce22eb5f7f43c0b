// Part of the server stand-in: the calls of product registration (the registrations a user may
// see, one by id, saving and submitting them, the warranty policies that apply, product serial
// look-ups, the purchase locations under a business entity, status transitions and the
// registration catalogs). Registrations are kept in the "product_registrations" collection; seed
// data in data/product_registrations.json, registration_product_serials.json,
// registration_policies.json, registration_business_entities.json,
// registration_status_transitions.json and registration_catalogs.json.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegistrationRoutes {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** New registrations are numbered from here on, above every id the store holds. */
    private static final long FIRST_NEW_ID = 8001;

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        // a page of the registrations, newest first, matching searchKey (id, serial, status, customer)
        s.route("GET", "/productRegistration/list", req -> {
            if (CoreRoutes.currentUser(s, req) == null) return CoreRoutes.sessionExpired("/productRegistration/list");
            String key = req.query.getOrDefault("searchKey", "").trim().toLowerCase(Locale.ROOT);
            String status = req.query.get("statusCode");
            List<Map<String, Object>> matches = new ArrayList<>();
            for (Map<String, Object> r : registrations(s)) {
                if ("Deleted".equals(r.get("statusCode"))) continue;
                if (status != null && !status.equalsIgnoreCase(String.valueOf(r.get("statusCode")))) continue;
                if (!key.isEmpty() && !searchText(r).contains(key)) continue;
                matches.add(r);
            }
            matches.sort((a, b) -> Long.compare(id(b.get("id")), id(a.get("id"))));
            int pageSize = intParam(req.query.get("pageSize"), 10);
            int pageIndex = Math.max(1, intParam(req.query.get("pageIndex"), 1));
            int from = Math.min(matches.size(), (pageIndex - 1) * pageSize);
            int to = Math.min(matches.size(), from + pageSize);
            return page("/productRegistration/list", new ArrayList<>(matches.subList(from, to)), matches.size());
        });
        // one registration by id
        s.route("GET", "/productRegistration/retrieve", req -> {
            String id = req.query.get("id");
            Map<String, Object> r = id == null ? null : first(s, id(id));
            if (r == null || "Deleted".equals(r.get("statusCode")))
                return CoreRoutes.failure("/productRegistration/retrieve", "NOT_FOUND", "No registration " + id);
            return CoreRoutes.success("/productRegistration/retrieve", CoreRoutes.list(r));
        });
        // a registration saved (new: gets its id and dates) or its status changed. The serial must be
        // a known product; a serial can have one live registration only. A registration going to
        // Registered gets the warranties of its product's model from the purchase date.
        s.route("POST", "/productRegistration/save", req -> {
            if (CoreRoutes.currentUser(s, req) == null) return CoreRoutes.sessionExpired("/productRegistration/save");
            Map<String, Object> r = req.json(Map.class);
            if (r == null) return CoreRoutes.failure("/productRegistration/save", "NO_DATA", "Nothing to save");
            Map<String, Object> serial = knownSerial(s, r);
            if (serial == null)
                return fieldFailure("/productRegistration/save", "productSerial_serialNumber", "Unknown product serial number " + serialNumber(r));
            Object ownId = r.get("id") == null ? null : id(r.get("id"));
            for (Map<String, Object> other : registrations(s)) {
                if (other.get("id") != null && ownId != null && id(other.get("id")) == (long) (Long) ownId) continue;
                if (isLive(other) && serialNumber(r).equalsIgnoreCase(serialNumber(other)) && !"Deleted".equals(r.get("statusCode")))
                    return fieldFailure("/productRegistration/save", "productSerial_serialNumber",
                            "Serial number " + serialNumber(r) + " is already registered (registration " + idText(other.get("id")) + ")");
            }
            String status = r.get("statusCode") == null ? "Draft" : String.valueOf(r.get("statusCode"));
            if (!"Draft".equals(status) && !"Deleted".equals(status) && blank(r.get("purchaseDate")))
                return fieldFailure("/productRegistration/save", "purchaseDate", "The purchase date is required to submit a registration");
            Map<String, Object> kept = ownId == null ? null : first(s, (Long) ownId);
            if (ownId != null && kept == null)
                return CoreRoutes.failure("/productRegistration/save", "NOT_FOUND", "No registration " + ownId);
            String today = LocalDate.now().format(DATE);
            if (kept == null) {
                long next = FIRST_NEW_ID;
                for (Map<String, Object> other : registrations(s))
                    if (other.get("id") != null) next = Math.max(next, id(other.get("id")) + 1);
                r.put("id", next);
                r.put("createdDate", today);
                Map<String, Object> user = CoreRoutes.currentUser(s, req);
                r.put("createdBy", user.get("loginId"));
            } else {
                r.put("id", ownId);
                r.putIfAbsent("createdDate", kept.get("createdDate"));
                r.putIfAbsent("createdBy", kept.get("createdBy"));
            }
            r.put("statusCode", status);
            r.put("productSerial", mergeSerial(serial, (Map<String, Object>) r.get("productSerial")));
            r.put("updatedDate", today);
            // going to Registered: the warranties run from the purchase date (what the app sent was worked out before)
            if ("Registered".equals(status) && (kept == null || !"Registered".equals(kept.get("statusCode"))))
                r.put("entitlements", entitlements(s, r));
            s.store.put("product_registrations", "id", r);
            return CoreRoutes.success("/productRegistration/save", CoreRoutes.list(r));
        });
        // the registration given, with the warranties its product would get (nothing is stored)
        Handler policies = (path, s2, req) -> {
            Map<String, Object> r = req.json(Map.class);
            if (r == null) return CoreRoutes.failure(path, "NO_DATA", "No registration given");
            Map<String, Object> serial = knownSerial(s2, r);
            if (serial == null) return fieldFailure(path, "productSerial_serialNumber", "Unknown product serial number " + serialNumber(r));
            r.put("productSerial", mergeSerial(serial, (Map<String, Object>) r.get("productSerial")));
            r.put("entitlements", entitlements(s2, r));
            return CoreRoutes.success(path, CoreRoutes.list(r));
        };
        s.route("POST", "/productRegistration/policy/calculate", req -> policies.handle("/productRegistration/policy/calculate", s, req));
        s.route("POST", "/productRegistration/policy/retrieve", req -> policies.handle("/productRegistration/policy/retrieve", s, req));
        // a product serial by its number
        s.route("GET", "/productSerial/validate", req -> {
            String number = req.query.getOrDefault("serialNumber", "").trim();
            for (Map<String, Object> p : s.store.all("registration_product_serials"))
                if (number.equalsIgnoreCase(String.valueOf(p.get("serialNumber"))))
                    return CoreRoutes.success("/productSerial/validate", CoreRoutes.list(p));
            return fieldFailure("/productSerial/validate", "productSerial_serialNumber", "Unknown product serial number " + number);
        });
        // the business entities (purchase locations) under a business entity
        s.route("GET", "/businessEntity/children", req -> {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> be : s.store.all("registration_business_entities"))
                if (String.valueOf(be.get("parentCode")).equals(req.query.get("code"))
                        && String.valueOf(be.get("parentTypeCode")).equals(req.query.get("typeCode"))) children.add(be);
            return CoreRoutes.success("/businessEntity/children", children);
        });
        // the statuses an entity may move to from its current one
        s.route("GET", "/status/transitions", req -> {
            for (Map<String, Object> t : s.store.all("registration_status_transitions"))
                if (String.valueOf(t.get("entityType")).equals(req.query.get("entityType"))
                        && String.valueOf(t.get("currentStatus")).equalsIgnoreCase(String.valueOf(req.query.get("currentStatus")))) {
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("entityStatusList", t.get("entityStatusList"));
                    return CoreRoutes.success("/status/transitions", CoreRoutes.list(answer));
                }
            return CoreRoutes.failure("/status/transitions", "NOT_FOUND", "No transitions from " + req.query.get("currentStatus"));
        });
        // the registration catalogs asked for ({"catalogNames": [{"catalogName": ..}]}), each with
        // its entries in the user's locale
        s.route("POST", "/productRegistration/catalogs", req -> {
            Map<?, ?> body = req.json(Map.class);
            String locale = CoreRoutes.localeId(s, req);
            List<Map<String, Object>> items = new ArrayList<>();
            if (body != null && body.get("catalogNames") instanceof List) {
                for (Object n : (List<?>) body.get("catalogNames")) {
                    Object name = n instanceof Map ? ((Map<?, ?>) n).get("catalogName") : n;
                    List<Map<String, Object>> entries = new ArrayList<>();
                    List<Map<String, Object>> all = new ArrayList<>(s.store.all("registration_catalogs"));
                    all.addAll(s.store.all("catalogs"));
                    for (Map<String, Object> c : all)
                        if (String.valueOf(c.get("name")).equals(String.valueOf(name)) && locale.equals(String.valueOf(c.get("locale")))) {
                            Map<String, Object> entry = new LinkedHashMap<>();
                            entry.put("entryCode", c.get("code"));
                            entry.put("entryName", c.get("description"));
                            entries.add(entry);
                        }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("catalogName", name);
                    item.put("catalogEntryCaches", entries);
                    items.add(item);
                }
            }
            return CoreRoutes.success("/productRegistration/catalogs", items);
        });
    }

    /** The registrations kept, their ids as whole numbers (the seed file's are read as decimals). */
    static List<Map<String, Object>> registrations(StubServer s) {
        List<Map<String, Object>> all = s.store.all("product_registrations");
        for (Map<String, Object> r : all) {
            if (r.get("id") != null) r.put("id", id(r.get("id")));
        }
        return all;
    }

    static Map<String, Object> first(StubServer s, long id) {
        for (Map<String, Object> r : registrations(s)) if (r.get("id") != null && id(r.get("id")) == id) return r;
        return null;
    }

    interface Handler {
        StubServer.Response handle(String path, StubServer s, StubServer.Request req) throws Exception;
    }

    /** The warranties of the registration's product model, starting on its purchase (else registration) date. */
    static List<Map<String, Object>> entitlements(StubServer s, Map<String, Object> r) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<?, ?> serial = (Map<?, ?>) r.get("productSerial");
        String model = serial == null ? null : String.valueOf(serial.get("model"));
        LocalDate start = date(r.get("purchaseDate"));
        if (start == null) start = date(r.get("registrationDate"));
        if (start == null) start = LocalDate.now();
        for (Map<String, Object> p : s.store.all("registration_policies")) {
            if (!String.valueOf(p.get("model")).equals(model)) continue;
            LocalDate end = start.plusMonths(((Number) p.get("months")).longValue());
            Map<String, Object> e = new LinkedHashMap<>();
            for (String k : new String[]{"policyId", "policyCode", "policyName", "policyType", "termCode", "termName", "termType", "usageFromValue1", "usageToValue1", "usageUOM1"})
                e.put(k, p.get(k));
            e.put("policyId", ((Number) p.get("policyId")).longValue());
            e.put("duration", ((Number) p.get("months")).doubleValue());
            e.put("durationUOM", "Months");
            e.put("startDate", start.format(DATE));
            e.put("endDate", end.format(DATE));
            e.put("status", end.isBefore(LocalDate.now()) ? "Expired" : "Active");
            e.put("entityType", "ProductSerial");
            e.put("entityCode", serial.get("serialNumber"));
            Map<String, Object> entitlement = new LinkedHashMap<>();
            entitlement.put("entityEntitlement", e);
            out.add(entitlement);
        }
        return out;
    }

    static Map<String, Object> knownSerial(StubServer s, Map<String, Object> r) {
        String number = serialNumber(r);
        for (Map<String, Object> p : s.store.all("registration_product_serials"))
            if (!number.isEmpty() && number.equalsIgnoreCase(String.valueOf(p.get("serialNumber")))) return p;
        return null;
    }

    /** The known product's data, with what the registration sent on top (e.g. its relations). */
    static Map<String, Object> mergeSerial(Map<String, Object> known, Map<String, Object> sent) {
        Map<String, Object> merged = new LinkedHashMap<>(known);
        if (sent != null) for (Map.Entry<String, Object> e : sent.entrySet()) if (e.getValue() != null && !"id".equals(e.getKey())) merged.putIfAbsent(e.getKey(), e.getValue());
        return merged;
    }

    static String serialNumber(Map<String, Object> r) {
        Object serial = r.get("productSerial");
        Object number = serial instanceof Map ? ((Map<?, ?>) serial).get("serialNumber") : null;
        return number == null ? "" : String.valueOf(number).trim();
    }

    static boolean isLive(Map<String, Object> r) {
        String status = String.valueOf(r.get("statusCode"));
        return !status.equals("Deleted") && !status.equals("Rejected") && !status.equals("Transferred") && !status.equals("Replaced");
    }

    static String searchText(Map<String, Object> r) {
        StringBuilder text = new StringBuilder(idText(r.get("id"))).append(' ').append(r.get("statusCode")).append(' ').append(serialNumber(r));
        Object contact = r.get("customerBEContact");
        if (contact instanceof Map) text.append(' ').append(((Map<?, ?>) contact).get("firstName")).append(' ').append(((Map<?, ?>) contact).get("lastName"));
        return text.toString().toLowerCase(Locale.ROOT);
    }

    /** A SUCCESS answer with one page of the matches; the meta tells how many match in all. */
    static StubServer.Response page(String request, List<?> items, int total) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "SUCCESS");
        meta.put("request", request);
        meta.put("totalRecords", total);
        meta.put("appMessages", new ArrayList<>());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        answer.put("items", items);
        return StubServer.Response.json(answer);
    }

    /** A FAILURE whose message names the form field it is about (fieldKey), with its severity (5: an error). */
    @SuppressWarnings("unchecked")
    static StubServer.Response fieldFailure(String request, String fieldKey, String text) {
        StubServer.Response r = CoreRoutes.failure(request, "VALIDATION_FAILED", text);
        Map<String, Object> answer = StubServer.GSON.fromJson(r.body, Map.class);
        Map<String, Object> meta = (Map<String, Object>) answer.get("meta");
        Map<String, Object> message = (Map<String, Object>) ((List<?>) meta.get("appMessages")).get(0);
        message.put("fieldKey", fieldKey);
        message.put("severity", 5);
        return StubServer.Response.json(answer);
    }

    static long id(Object id) {
        return id instanceof Number ? ((Number) id).longValue() : Long.parseLong(String.valueOf(id).trim());
    }

    static String idText(Object id) {
        return id == null ? "" : String.valueOf(id(id));
    }

    static int intParam(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static boolean blank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    static LocalDate date(Object value) {
        if (blank(value)) return null;
        try {
            return LocalDate.parse(String.valueOf(value).trim(), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
