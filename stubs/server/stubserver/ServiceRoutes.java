// Routes of the service part: service orders, service quotes, warranty claims, technician
// activity, the knowledge center's books, PDFs of records, and the generic record search these
// screens use. Records live in the Store: serviceOrders, serviceQuotes, claims,
// technicianActivities, knowledge, feedbackForms (made from feedbackFormDefinitions) (seed data in stubs/server/data/<collection>.json).
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.CoreRoutes.failure;
import static stubserver.CoreRoutes.list;
import static stubserver.CoreRoutes.success;
import static stubserver.DynamicUiRoutes.attribute;

class ServiceRoutes {

    /** Entity name of a generic search -> the Store collection searched. */
    static final Map<String, String> SEARCH_COLLECTIONS = new LinkedHashMap<>();
    static {
        SEARCH_COLLECTIONS.put("serviceorder", "serviceOrders");
        // the service order and quote inboxes (work queues) list what the collection holds
        SEARCH_COLLECTIONS.put("techserviceorderwq", "serviceOrders");
        SEARCH_COLLECTIONS.put("servicecalendaruser", "serviceOrders");
        SEARCH_COLLECTIONS.put("serviceorderwq", "serviceOrders");
        SEARCH_COLLECTIONS.put("wqservicequote", "serviceQuotes");
        SEARCH_COLLECTIONS.put("servicequote", "serviceQuotes");
        SEARCH_COLLECTIONS.put("claim", "claims");
        SEARCH_COLLECTIONS.put("knowledge", "knowledge");
        SEARCH_COLLECTIONS.put("knowledgeobject", "knowledge");
        SEARCH_COLLECTIONS.put("technicianactivityhistory", "technicianActivities");
        SEARCH_COLLECTIONS.put("attendancereportuser", "technicianActivities");
        SEARCH_COLLECTIONS.put("productserialwebservicelookup", "product_serials");
        // the parts order inbox lists the orders kept (seed and cart check-outs)
        SEARCH_COLLECTIONS.put("wqpurchaseorder", "orders");
    }

    /** Entity name of a generic search -> which records of its collection the name's index holds (all when none). */
    static final Map<String, java.util.function.Predicate<Map<String, Object>>> SEARCH_FILTERS = new LinkedHashMap<>();

    /** Type of a technician activity (lower case) -> the status of the technician on the order it gives. */
    private static final Map<String, String> TECH_STATUS = new LinkedHashMap<>();
    static {
        TECH_STATUS.put("clock in", "Clocked-In");
        TECH_STATUS.put("clock out", "Clocked-Out");
        TECH_STATUS.put("travel", "Travelling");
        TECH_STATUS.put("break", "Break");
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() % 100000 + 1000);

    static void register(StubServer s) {
        s.route("GET", "/serviceorder", req -> byId(s, "serviceOrders", "/serviceorder", req.query.get("id")));
        // the technician's job list names an order by its code, the order screens by its id
        s.route("GET", "/serviceorder/retrieve", req -> {
            Map<String, Object> r = s.store.first("serviceOrders", "entityCode", req.query.get("id"));
            return r != null ? success("/serviceorder/retrieve", list(r)) : byId(s, "serviceOrders", "/serviceorder/retrieve", req.query.get("id"));
        });
        s.route("POST", "/serviceorder/save", req -> save(s, "serviceOrders", "/serviceorder/save", req.body, "ServiceOrder"));
        s.route("POST", "/serviceorder/createinspection", req -> {
            Map<String, Object> order = record(req.body);
            if (order == null || order.get("id") == null) return failure("/serviceorder/createinspection", "NO_DATA", "The service order is not saved");
            Map<String, Object> inspection = new LinkedHashMap<>();
            inspection.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
            inspection.put("serviceOrderId", String.valueOf(order.get("id")));
            inspection.put("status", "Draft");
            s.store.put("inspections", "id", inspection);
            return success("/serviceorder/createinspection", list(inspection));
        });
        s.route("GET", "/servicequote", req -> byId(s, "serviceQuotes", "/servicequote", req.query.get("id")));
        s.route("POST", "/servicequote/save", req -> save(s, "serviceQuotes", "/servicequote/save", req.body, "ServiceQuote"));
        s.route("POST", "/servicequote/createServiceOrder", req -> {
            Map<String, Object> quote = record(req.body);
            if (quote == null || quote.get("id") == null) return failure("/servicequote/createServiceOrder", "NO_DATA", "The service quote is not saved");
            Map<String, Object> order = new LinkedHashMap<>(quote);
            order.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
            order.put("entityType", "ServiceOrder");
            order.put("entityStatus", "Draft");
            order.put("entityReferenceId", String.valueOf(quote.get("id")));
            s.store.put("serviceOrders", "id", order);
            return success("/servicequote/createServiceOrder", list(order));
        });
        s.route("GET", "/claim", req -> byId(s, "claims", "/claim", req.query.get("id")));
        s.route("POST", "/claim/save", req -> save(s, "claims", "/claim/save", req.body, "Claim"));
        s.route("POST", "/technicianActivity/save", req -> {
            StubServer.Response saved = save(s, "technicianActivities", "/technicianActivity/save", req.body, "TechnicianActivity");
            Map<String, Object> body = StubServer.GSON.fromJson(saved.body, new TypeToken<Map<String, Object>>() { }.getType());
            if (!(body.get("items") instanceof List)) return saved;
            Map<String, Object> activity = (Map<String, Object>) ((List<?>) body.get("items")).get(0);
            Map<String, Object> order = activity.get("entityId") == null ? null : s.store.first("serviceOrders", "id", idOf(activity.get("entityId")));
            if (order == null) return saved;
            // the activity's technician on the order takes its status; the answer carries the order's status and technicians
            String status = TECH_STATUS.get(String.valueOf(activity.get("type")).toLowerCase(Locale.ROOT));
            Object techs = order.get("serviceEntityTechs");
            for (Object t : techs instanceof List ? (List<?>) techs : new ArrayList<>()) {
                Object user = ((Map<?, ?>) t).get("user");
                if (status != null && user instanceof Map && idOf(((Map<?, ?>) user).get("id")).equals(idOf(activity.get("userId"))))
                    ((Map<String, Object>) t).put("status", status);
            }
            activity.put("entityStatus", order.get("entityStatus"));
            activity.put("serviceEntityTechs", techs);
            return StubServer.Response.json(body);
        });
        // a form instance of the record (entityId) from the stored definition of the asked type (data/feedbackFormDefinitions.json)
        s.route("POST", "/feedbackForm/create", req -> {
            Map<String, Object> asked = record(req.body);
            if (asked == null || asked.get("entityId") == null) return failure("/feedbackForm/create", "NO_DATA", "The record of the form is not given");
            Map<String, Object> definition = null;
            for (Map<String, Object> d : s.store.all("feedbackFormDefinitions"))
                if (String.valueOf(d.get("type")).equalsIgnoreCase(String.valueOf(asked.get("type")))) definition = d;
            if (definition == null) return failure("/feedbackForm/create", "NOT_FOUND", "No feedback form of type " + asked.get("type"));
            Map<String, Object> instance = new LinkedHashMap<>();
            instance.put("formDefinition", definition.get("formDefinition"));
            Map<String, Object> form = new LinkedHashMap<>(asked);
            form.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
            form.put("entityId", idOf(asked.get("entityId")));
            form.put("formInstance", instance);
            s.store.put("feedbackForms", "id", form);
            return success("/feedbackForm/create", list(form));
        });
        s.route("GET", "/feedbackForm/retrieve", req -> byId(s, "feedbackForms", "/feedbackForm/retrieve", req.query.get("masterId")));
        s.route("GET", "/generate/pdf", req -> {
            String type = req.query.get("entityType");
            String id = req.query.get("entityId");
            if (type == null || id == null) return failure("/generate/pdf", "NO_DATA", "entityId and entityType are required");
            String collection = SEARCH_COLLECTIONS.get(type.toLowerCase(Locale.ROOT));
            if (collection == null || s.store.first(collection, "id", id) == null)
                return failure("/generate/pdf", "NOT_FOUND", "No " + type + " " + id);
            String template = req.query.get("templateType");
            String name = type + "_" + id + (template != null ? "_" + template : "") + ".pdf";
            Map<String, Object> pdf = new LinkedHashMap<>();
            pdf.put("generatedPdfName", name);
            pdf.put("pdfName", name);
            return success("/generate/pdf", list(pdf));
        });
        s.route("GET", "/knowledge/retrive/summary", req -> {
            List<Map<String, Object>> books = new ArrayList<>();
            for (Map<String, Object> doc : s.store.all("knowledge"))
                if (matches(doc, "documentType", req.query.get("documentTypes")) && matches(doc, "publicationID", req.query.get("publicationIds")))
                    books.add(doc);
            return success("/knowledge/retrive/summary", books);
        });
        s.route("GET", "/knowledge/indexFile", req -> {
            Map<String, Object> book = null;
            for (Map<String, Object> doc : s.store.all("knowledge"))
                if (matches(doc, "masterId", req.query.get("master_Id")) && matches(doc, "publicationID", req.query.get("publicationID"))
                        && matches(doc, "documentType", req.query.get("documentTypes"))) {
                    book = doc;
                    break;
                }
            if (book == null) return failure("/knowledge/indexFile", "NOT_FOUND", "No book found");
            Map<String, Object> index = new LinkedHashMap<>();
            index.put("indexFile", "http://" + req.header("Host") + "/knowledge/books/" + book.get("masterId") + "/index.html");
            return success("/knowledge/indexFile", list(index));
        });
        s.route("GET", "/knowledge/books/", req -> {
            String masterId = req.path.substring("/knowledge/books/".length()).split("/")[0];
            Map<String, Object> book = s.store.first("knowledge", "masterId", masterId);
            if (book == null || book.get("indexHtml") == null) return StubServer.Response.status(404, "no book " + masterId);
            return new StubServer.Response(200, "text/html", String.valueOf(book.get("indexHtml")));
        });
        s.route("POST", "/generic/searchResults", req -> search(s, req));
    }

    /**
     * Finds the records of the request's entity whose fields hold every attribute's value
     * (search_text: any field, CONTAINS: part of the field, IN: one of a comma-separated list, else equal, ignoring case), and answers
     * them as rows of name/value attributes (master_Id = the record's id), one page at a time.
     */
    static StubServer.Response search(StubServer s, StubServer.Request req) {
        Map<String, Object> request = record(req.body);
        if (request == null || request.get("entityName") == null) return failure("/generic/searchResults", "NO_DATA", "entityName is required");
        String collection = SEARCH_COLLECTIONS.get(String.valueOf(request.get("entityName")).toLowerCase(Locale.ROOT));
        java.util.function.Predicate<Map<String, Object>> held = SEARCH_FILTERS.get(String.valueOf(request.get("entityName")).toLowerCase(Locale.ROOT));
        List<Map<String, Object>> found = new ArrayList<>();
        if (collection != null) {
            for (Map<String, Object> r : s.store.all(collection)) {
                boolean all = true;
                Object attributes = request.get("attributes");
                if (attributes instanceof List) {
                    for (Object a : (List<?>) attributes) {
                        if (!(a instanceof Map)) continue;
                        Map<?, ?> attribute = (Map<?, ?>) a;
                        if (!holds(r, attribute)) {
                            all = false;
                            break;
                        }
                    }
                }
                if (all && (held == null || held.test(r))) found.add(r);
            }
        }
        int pageSize = intOf(req.query.get("pageSize"));
        // pages count from 1 (the result lists ask 1, 2, ... as they scroll); the one-page callers ask 0: the first page too
        int pageIndex = Math.max(1, intOf(req.query.get("pageIndex")));
        List<Object> rows = new ArrayList<>();
        int from = pageSize > 0 ? (pageIndex - 1) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(found.size(), from + pageSize) : found.size();
        for (int i = from; i < to; i++) rows.add(row(found.get(i)));
        StubServer.Response answer = success("/generic/searchResults", rows);
        Map<String, Object> body = StubServer.GSON.fromJson(answer.body, new TypeToken<Map<String, Object>>() { }.getType());
        ((Map<String, Object>) body.get("meta")).put("totalRecords", found.size());
        return StubServer.Response.json(body);
    }

    private static boolean holds(Map<String, Object> record, Map<?, ?> attribute) {
        Object name = attribute.get("name");
        Object value = attribute.get("value");
        if (name == null || value == null || String.valueOf(value).trim().isEmpty()) return true;
        String wanted = String.valueOf(value).toLowerCase(Locale.ROOT);
        if ("search_text".equals(name)) {
            for (Object v : record.values())
                if (v != null && !(v instanceof Map) && !(v instanceof List) && String.valueOf(v).toLowerCase(Locale.ROOT).contains(wanted)) return true;
            return false;
        }
        Object field = record.get(String.valueOf(name));
        // a search field "master_X" is the record's own field "x" when the record has no "master_X"
        if (field == null && String.valueOf(name).startsWith("master_") && String.valueOf(name).length() > 7) {
            String own = String.valueOf(name).substring(7);
            field = record.get(Character.toLowerCase(own.charAt(0)) + own.substring(1));
        }
        if (field == null) return false;
        String have = String.valueOf(field).toLowerCase(Locale.ROOT);
        String condition = String.valueOf(attribute.get("condition"));
        if ("CONTAINS".equalsIgnoreCase(condition)) return have.contains(wanted);
        if ("IN".equalsIgnoreCase(condition)) {
            for (String one : wanted.split(",")) if (have.equals(one.trim())) return true;
            return false;
        }
        return have.equals(wanted);
    }

    private static Map<String, Object> row(Map<String, Object> record) {
        List<Object> attributes = new ArrayList<>();
        attributes.add(attribute("master_Id", String.valueOf(record.get("id"))));
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (e.getValue() instanceof Map || e.getValue() instanceof List) continue;
            attributes.add(attribute(e.getKey(), e.getValue()));
            // the index also names a field "master_X", as the search criteria do (see holds)
            String master = "master_" + capitalized(e.getKey());
            if (!e.getKey().contains("_") && !"id".equals(e.getKey()) && !record.containsKey(master)) attributes.add(attribute(master, e.getValue()));
        }
        // and its first technician's fields as "tech_X" (the technicians' job lists)
        Object techs = record.get("serviceEntityTechs");
        if (techs instanceof List && !((List<?>) techs).isEmpty() && ((List<?>) techs).get(0) instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) ((List<?>) techs).get(0)).entrySet())
                if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) attributes.add(attribute("tech_" + capitalized(String.valueOf(e.getKey())), e.getValue()));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("attributes", attributes);
        return row;
    }

    private static String capitalized(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static StubServer.Response byId(StubServer s, String collection, String request, String id) {
        if (id == null || id.isEmpty()) return failure(request, "NO_DATA", "id is required");
        Map<String, Object> r = s.store.first(collection, "id", id);
        return r == null ? failure(request, "NOT_FOUND", "No record " + id) : success(request, list(r));
    }

    /** Stores the posted record (a new one gets an id and the entity type); answers it as stored. */
    private static StubServer.Response save(StubServer s, String collection, String request, String body, String entityType) {
        Map<String, Object> r = record(body);
        if (r == null) return failure(request, "NO_DATA", "Nothing to save");
        if (r.get("id") == null || String.valueOf(r.get("id")).isEmpty()) {
            r.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
            if (r.get("entityType") == null) r.put("entityType", entityType);
        } else {
            r.put("id", idOf(r.get("id")));
        }
        s.store.put(collection, "id", r);
        return success(request, list(r));
    }

    private static boolean matches(Map<String, Object> doc, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(String.valueOf(doc.get(field)));
    }

    /** Ids keep their text form: 12.0 from a JSON number is "12". */
    private static String idOf(Object id) {
        if (id instanceof Number && ((Number) id).doubleValue() == ((Number) id).longValue()) return String.valueOf(((Number) id).longValue());
        return String.valueOf(id);
    }

    private static int intOf(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> record(String body) {
        if (body == null || body.trim().isEmpty()) return null;
        try {
            return StubServer.GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
