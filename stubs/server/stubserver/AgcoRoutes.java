// Part of the server stand-in: the calls of the AGCO app's own screens (com.selvimex.agco,
// agcoadvance, iot). Favourites are the user action log ("Like" entries, /useractionlog/save and
// /delete), kept in the "userActionLogs" collection and searched as the "UserActionLog" entity;
// knowledge favourites are listed with their documents (/knowledge/userActions). The products a
// user opened (machine history's retrieve) become the user's recent products; a service tag
// associated with a product (/product/associateServiceTag) is then found by the "ProductSerialBom"
// search. Search tips (/notification/retrieve?code=SearchTips), IoT device activation
// (/iot/device/activate). Seed data: data/agco_search_definitions.json (search definitions of these
// screens, added to those of data/search_definitions.json), data/agco_knowledge.json (documents
// added to data/knowledge.json; all of them are searched as "KnowledgeAllDocs"), data/agco_search_records.json
// (the model catalogue, "ProductCatalogLookup"), data/recentProducts.json, data/searchTips.json,
// data/iotDevices.json.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class AgcoRoutes {
    private static final AtomicLong IDS = new AtomicLong(61000);

    private AgcoRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        for (Map<String, Object> d : s.store.all("agco_search_definitions")) s.store.put("search_definitions", "entityType", d);
        for (Map<String, Object> d : s.store.all("agco_knowledge")) s.store.put("knowledge", "id", d);
        for (Map<String, Object> r : s.store.all("agco_search_records")) s.store.put("search_records", "key", r);
        // every knowledge document is searched as "KnowledgeAllDocs" (by the service part's search, pages from 1), with
        // the names that search's result rows are read by: its document type, summary and the address of its pages
        ServiceRoutes.SEARCH_COLLECTIONS.put("knowledgealldocs", "agco_all_docs");
        // and the service bulletins (More → Service Bulletins) as "KC_SBUserActions": those of type SB
        ServiceRoutes.SEARCH_COLLECTIONS.put("kc_sbuseractions", "agco_all_docs");
        ServiceRoutes.SEARCH_FILTERS.put("kc_sbuseractions", r -> "SB".equals(r.get("documentType")));
        for (Map<String, Object> doc : s.store.all("knowledge")) {
            Map<String, Object> copy = new LinkedHashMap<>(doc);
            copy.put("documentTypes", doc.get("documentType"));
            copy.put("content", doc.get("summary") != null ? doc.get("summary") : doc.get("title"));
            copy.put("accessURL", "/knowledge/books/" + text(doc.get("masterId")) + "/index.html");
            s.store.put("agco_all_docs", "id", copy);
        }

        // ---- favourites: a "Like" of a product or a knowledge document, kept until deleted
        s.route("POST", "/useractionlog/save", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/useractionlog/save");
            Map<String, Object> action = DynamicUiRoutes.request(req.body);
            if (action == null || action.get("actionType") == null || (action.get("entityCode") == null && action.get("entityId") == null))
                return CoreRoutes.failure("/useractionlog/save", "NO_DATA", "A favourite needs its action and entity");
            Map<String, Object> kept = action.get("id") == null ? null : s.store.first("userActionLogs", "id", text(action.get("id")));
            if (kept == null) {
                for (Map<String, Object> a : s.store.find("userActionLogs", "loginId", user.get("loginId")))
                    if (same(a, action, "entityCode") && same(a, action, "entityId") && same(a, action, "actionType")) kept = a;
            }
            Map<String, Object> log = kept == null ? new LinkedHashMap<>() : kept;
            for (Map.Entry<String, Object> e : action.entrySet()) if (e.getValue() != null && !"id".equals(e.getKey())) log.put(e.getKey(), e.getValue());
            if (kept == null) log.put("id", String.valueOf(IDS.incrementAndGet()));
            log.put("loginId", user.get("loginId"));
            Map<String, Object> info = CoreRoutes.sessionInfo(s, user);
            log.put("email", info.get("email"));
            log.put("username", info.get("name"));
            log.put("date", new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
            s.store.put("userActionLogs", "id", log);
            s.store.put("search_records", "key", logRecord(s, log));
            mark(s, log, true);
            return CoreRoutes.success("/useractionlog/save", CoreRoutes.list(log));
        });
        s.route("DELETE", "/useractionlog/delete", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/useractionlog/delete");
            String id = req.query.get("id");
            Map<String, Object> log = id == null ? null : s.store.first("userActionLogs", "id", id);
            if (log == null || !String.valueOf(user.get("loginId")).equals(log.get("loginId")))
                return CoreRoutes.failure("/useractionlog/delete", "NOT_FOUND", "No favourite " + id);
            s.store.remove("userActionLogs", "id", id);
            mark(s, log, false);
            s.store.remove("search_records", "key", "UserActionLog-" + id);
            Map<String, Object> gone = new LinkedHashMap<>();
            gone.put("id", id);
            gone.put("entityId", null);
            return CoreRoutes.success("/useractionlog/delete", CoreRoutes.list(gone));
        });
        // the user's knowledge favourites (the action log search), each with its document's fields
        s.route("POST", "/knowledge/userActions", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/knowledge/userActions");
            Map<String, Object> request = DynamicUiRoutes.request(req.body);
            if (request == null) return CoreRoutes.failure("/knowledge/userActions", "BAD_REQUEST", "No search request");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> r : DynamicUiRoutes.search(s, request)) {
                Map<String, Object> log = s.store.first("userActionLogs", "id", value(r, "master_Id"));
                Map<String, Object> doc = log == null ? null : s.store.first("knowledge", "id", log.get("entityId"));
                if (doc == null) continue;
                List<Object> attributes = new ArrayList<>((List<Object>) allDocsRecord(doc).get("attributes"));
                attributes.add(DynamicUiRoutes.attribute("userLiked_string", "Like"));
                attributes.add(DynamicUiRoutes.attribute("userActionDeleteId_string", log.get("id")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("attributes", attributes);
                rows.add(row);
            }
            return DynamicUiRoutes.withTotal(CoreRoutes.success("/knowledge/userActions", rows), rows.size());
        });

        // ---- a service tag (the plate's code) associated with a product: found again by the tag
        s.route("POST", "/product/associateServiceTag", req -> {
            if (CoreRoutes.currentUser(s, req) == null) return CoreRoutes.sessionExpired("/product/associateServiceTag");
            Map<String, Object> request = DynamicUiRoutes.request(req.body);
            Object tag = request == null ? null : request.get("itemSerialNo");
            Map<String, Object> product = request == null || !(request.get("productSerial") instanceof Map) ? null : (Map<String, Object>) request.get("productSerial");
            Object serial = product == null ? null : product.get("serialNumber");
            Map<String, Object> known = serial == null ? null : s.store.first("machine_history", "UNIT_GLOBAL_SERIAL1", serial);
            if (tag == null || known == null) return CoreRoutes.failure("/product/associateServiceTag", "NOT_FOUND", "No product with serial " + serial);
            for (Map<String, Object> r : s.store.find("search_records", "entityName", "ProductSerialBom"))
                if (String.valueOf(tag).equals(value(r, "master_ItemSerialNo")) && !String.valueOf(serial).equals(value(r, "serialNumber")))
                    return CoreRoutes.failure("/product/associateServiceTag", "SERVICE_TAG_IN_USE", "The Service Tag is associated with " + value(r, "serialNumber"));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("key", "ProductSerialBom-" + tag);
            record.put("entityName", "ProductSerialBom");
            record.put("attributes", list(DynamicUiRoutes.attribute("master_ItemSerialNo", tag),
                    DynamicUiRoutes.attribute("serialNumber", serial), DynamicUiRoutes.attribute("modelDescription", known.get("UNIT_GLOBAL_MODEL")),
                    DynamicUiRoutes.attribute("brandName", known.get("UNIT_GLOBAL_BRAND"))));
            s.store.put("search_records", "key", record);
            known.put("serviceTag", tag);
            for (Map<String, Object> r : s.store.all("recentProducts")) if (serial.equals(r.get("serialNumber"))) r.put("isServiceTagAssociated", true);
            return CoreRoutes.success("/product/associateServiceTag", CoreRoutes.list(record));
        });

        // ---- the search tips the home screen's info icon shows (notification templates by code)
        s.route("GET", "/notification/retrieve", req -> {
            Map<String, Object> tips = s.store.first("searchTips", "code", req.query.get("code"));
            if (tips == null) return CoreRoutes.failure("/notification/retrieve", "NOT_FOUND", "No notification " + req.query.get("code"));
            return CoreRoutes.success("/notification/retrieve", CoreRoutes.list(tips));
        });
    }

    /** Machine history's product retrieve: the product opened becomes the first of the user's recent products. */
    static void viewed(StubServer s, StubServer.Request req, Map<String, Object> product) {
        Map<String, Object> user = CoreRoutes.currentUser(s, req);
        if (user == null) return;
        Object serial = product.get("UNIT_GLOBAL_SERIAL1");
        Map<String, Object> recent = null;
        for (Map<String, Object> r : s.store.find("recentProducts", "loginId", user.get("loginId")))
            if (String.valueOf(serial).equals(r.get("serialNumber"))) recent = r;
        if (recent == null) {
            recent = new LinkedHashMap<>();
            recent.put("loginId", user.get("loginId"));
            recent.put("serialNumber", serial);
            recent.put("model", product.get("UNIT_GLOBAL_MODEL"));
            recent.put("productName", product.get("UNIT_GLOBAL_MODEL") + " " + serial);
            recent.put("brandNames", product.get("UNIT_GLOBAL_BRAND"));
            recent.put("brandCodes", product.get("UNIT_GLOBAL_BRANDCODE"));
            recent.put("entityCategory", "ProductSerial");
            recent.put("entityType", "Product");
            recent.put("actionType", "Read");
            recent.put("isServiceTagAssociated", product.get("serviceTag") != null);
        }
        s.store.all("recentProducts").remove(recent);
        recent.put("readDate", new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
        s.store.all("recentProducts").add(0, recent);
    }

    /**
     * A knowledge document's marks for the user (liked, viewed) as home's service bulletins show
     * them (the "knowledgeUserActions" the bulletin search reads): set by a saved action, cleared
     * by a deleted "Like".
     */
    private static void mark(StubServer s, Map<String, Object> log, boolean saved) {
        if (!"Knowledge".equalsIgnoreCase(String.valueOf(log.get("entityCategory"))) || log.get("entityId") == null) return;
        Map<String, Object> mark = null;
        for (Map<String, Object> m : s.store.find("knowledgeUserActions", "loginId", log.get("loginId")))
            if (String.valueOf(log.get("entityId")).equals(String.valueOf(m.get("documentId")))) mark = m;
        if (mark == null) {
            mark = new LinkedHashMap<>();
            mark.put("loginId", log.get("loginId"));
            mark.put("documentId", log.get("entityId"));
            mark.put("viewed", "false");
            mark.put("liked", "false");
            s.store.all("knowledgeUserActions").add(mark);
        }
        if ("Like".equalsIgnoreCase(String.valueOf(log.get("actionType")))) {
            mark.put("liked", saved ? "Like" : "false");
            mark.put("id", saved ? log.get("id") : null);
        } else if (saved) {
            mark.put("viewed", log.get("actionType"));
        }
    }

    /** A knowledge document as a "KnowledgeAllDocs" search record. */
    private static Map<String, Object> allDocsRecord(Map<String, Object> doc) {
        List<Object> attributes = list(DynamicUiRoutes.attribute("id", text(doc.get("id"))), DynamicUiRoutes.attribute("masterId", text(doc.get("masterId"))),
                DynamicUiRoutes.attribute("title", doc.get("title")), DynamicUiRoutes.attribute("content", doc.get("summary") != null ? doc.get("summary") : doc.get("title")),
                DynamicUiRoutes.attribute("documentTypes", doc.get("documentType")), DynamicUiRoutes.attribute("models", doc.get("seriesName")),
                DynamicUiRoutes.attribute("brandNames", doc.get("brandName")), DynamicUiRoutes.attribute("brandCodes", doc.get("brandCode")),
                DynamicUiRoutes.attribute("categoryNames", doc.get("category")), DynamicUiRoutes.attribute("publicationIds", doc.get("publicationID")),
                DynamicUiRoutes.attribute("seriesName", doc.get("seriesName")), DynamicUiRoutes.attribute("summary", doc.get("summary")),
                DynamicUiRoutes.attribute("documentType", doc.get("documentType")), DynamicUiRoutes.attribute("publicationID", doc.get("publicationID")),
                DynamicUiRoutes.attribute("contentType", "text/html"),
                DynamicUiRoutes.attribute("accessURL", "/knowledge/books/" + text(doc.get("masterId")) + "/index.html"));
        attributes.removeIf(a -> ((Map<?, ?>) a).get("value") == null || "null".equals(((Map<?, ?>) a).get("value")));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("key", "KnowledgeAllDocs-" + text(doc.get("id")));
        record.put("entityName", "KnowledgeAllDocs");
        record.put("attributes", attributes);
        return record;
    }

    /** A favourite as a "UserActionLog" search record (the names the favourites screens read). */
    private static Map<String, Object> logRecord(StubServer s, Map<String, Object> log) {
        List<Object> attributes = new ArrayList<>();
        String[][] names = {{"master_Id", "id"}, {"master_LoginId", "loginId"}, {"master_Email", "email"}, {"master_UserName", "username"},
                {"master_ActionType", "actionType"}, {"master_ActionCategory", "actionCategory"}, {"master_ActionSource", "actionSource"},
                {"master_ActionData", "actionData"}, {"master_ActionDescription", "actionDescription"}, {"master_EntityId", "entityId"},
                {"master_EntityCode", "entityCode"}, {"master_EntityCategory", "entityCategory"}, {"master_EntityType", "entityType"},
                {"master_EntityReference", "entityReference"}};
        for (String[] n : names) if (log.get(n[1]) != null) attributes.add(DynamicUiRoutes.attribute(n[0], text(log.get(n[1]))));
        Map<String, Object> product = log.get("entityCode") == null ? null : s.store.first("machine_history", "UNIT_GLOBAL_SERIAL1", log.get("entityCode"));
        if (product != null) {
            attributes.add(DynamicUiRoutes.attribute("kcInfo_Models", product.get("UNIT_GLOBAL_MODEL")));
            attributes.add(DynamicUiRoutes.attribute("kcInfo_BrandNames", product.get("UNIT_GLOBAL_BRAND")));
            attributes.add(DynamicUiRoutes.attribute("kcInfo_BrandCodes", product.get("UNIT_GLOBAL_BRANDCODE")));
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("key", "UserActionLog-" + log.get("id"));
        record.put("entityName", "UserActionLog");
        record.put("attributes", attributes);
        return record;
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String field) {
        return String.valueOf(a.get(field)).equals(String.valueOf(b.get(field)));
    }

    private static String value(Map<String, Object> record, String name) {
        for (Object a : (List<?>) record.get("attributes"))
            if (name.equals(((Map<?, ?>) a).get("name"))) return String.valueOf(((Map<?, ?>) a).get("value"));
        return null;
    }

    private static String text(Object v) {
        return v == null ? null : CoreRoutes.idText(v);
    }

    private static List<Object> list(Object... values) {
        List<Object> l = new ArrayList<>();
        for (Object v : values) l.add(v);
        return l;
    }
}
