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
        // customer 360: the business entities (customers, dealers) and their contacts
        SEARCH_COLLECTIONS.put("businessentity", "businessEntities");
        SEARCH_COLLECTIONS.put("related_contact", "contacts");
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

    /** Entity type -> the prefix of the number a new record gets. */
    private static final Map<String, String> CODE_PREFIX = new LinkedHashMap<>();
    static {
        CODE_PREFIX.put("ServiceOrder", "SO-");
        CODE_PREFIX.put("ServiceQuote", "SQ-");
        CODE_PREFIX.put("Claim", "CL-");
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() % 100000 + 1000);

    /** The Sunday of the week the seed's jobs are in (data/serviceOrders.json, their technicians' start and end dates). */
    private static final java.time.LocalDate SEED_WEEK = java.time.LocalDate.of(2026, 12, 13);
    private static final java.time.format.DateTimeFormatter TECH_DATE = java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss", Locale.US);

    static void register(StubServer s) {
        inThisWeek(s);
        s.route("GET", "/serviceorder", req -> byId(s, "serviceOrders", "/serviceorder", req.query.get("id")));
        // the technician's job list names an order by its code, the order screens by its id
        s.route("GET", "/serviceorder/retrieve", req -> {
            Map<String, Object> r = s.store.first("serviceOrders", "entityCode", req.query.get("id"));
            return r != null ? success("/serviceorder/retrieve", list(r)) : byId(s, "serviceOrders", "/serviceorder/retrieve", req.query.get("id"));
        });
        s.route("POST", "/serviceorder/save", req -> saveNamed(s, "serviceOrders", "/serviceorder/save", req.body, "ServiceOrder"));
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
        s.route("POST", "/servicequote/save", req -> saveNamed(s, "serviceQuotes", "/servicequote/save", req.body, "ServiceQuote"));
        s.route("POST", "/servicequote/createServiceOrder", req -> {
            Map<String, Object> quote = record(req.body);
            if (quote == null || quote.get("id") == null) return failure("/servicequote/createServiceOrder", "NO_DATA", "The service quote is not saved");
            Map<String, Object> order = new LinkedHashMap<>(quote);
            order.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
            order.put("entityType", "ServiceOrder");
            order.put("entityStatus", "Draft");
            order.put("entityReferenceId", String.valueOf(quote.get("id")));
            order.put("entityCode", CODE_PREFIX.get("ServiceOrder") + order.get("id"));
            s.store.put("serviceOrders", "id", order);
            // the quote names the order made from it; the answer is the quote so related
            Map<String, Object> stored = s.store.first("serviceQuotes", "id", idOf(quote.get("id")));
            Map<String, Object> related = stored != null ? stored : quote;
            List<Object> relations = related.get("entityRelations") instanceof List ? (List<Object>) related.get("entityRelations") : new ArrayList<>();
            Map<String, Object> relation = new LinkedHashMap<>();
            relation.put("relationType", "QUOTETOSO");
            relation.put("type", "ServiceOrder");
            relation.put("relatedId", Long.valueOf(String.valueOf(order.get("id"))));
            relations.add(relation);
            related.put("entityRelations", relations);
            s.store.put("serviceQuotes", "id", related);
            return success("/servicequote/createServiceOrder", list(related));
        });
        // the claim inbox names a claim by its number
        s.route("GET", "/claim", req -> {
            Map<String, Object> r = s.store.first("claims", "entityCode", req.query.get("id"));
            return r != null ? success("/claim", list(r)) : byId(s, "claims", "/claim", req.query.get("id"));
        });
        s.route("POST", "/claim/save", req -> saveNamed(s, "claims", "/claim/save", req.body, "Claim"));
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
            history(s, activity, order);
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
            // the document is kept with the attachments, where the app downloads it from (GET /attachment/file)
            Map<String, Object> r = s.store.first(collection, "id", id);
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("fileName", name);
            file.put("generatedFileName", NEXT_ID.incrementAndGet() + "_" + name);
            file.put("content", java.util.Base64.getEncoder().encodeToString(pdf(
                    (template != null ? template : type) + " " + (r.get("entityCode") != null ? r.get("entityCode") : id),
                    "Subject: " + r.get("entityName"), "Status: " + r.get("entityStatus"), "Created: " + r.get("createdDate"),
                    "Requester: " + (r.get("requester") instanceof Map ? ((Map<?, ?>) r.get("requester")).get("name") : "")).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
            s.store.put("attachments", "generatedFileName", file);
            Map<String, Object> pdf = new LinkedHashMap<>();
            pdf.put("generatedPdfName", file.get("generatedFileName"));
            pdf.put("pdfName", name);
            return success("/generate/pdf", list(pdf));
        });
        s.route("GET", "/knowledge/retrive/summary", req -> {
            List<Map<String, Object>> books = new ArrayList<>();
            String model = req.query.get("models");
            for (Map<String, Object> doc : s.store.all("knowledge"))
                if (matches(doc, "documentType", req.query.get("documentTypes")) && matches(doc, "publicationID", req.query.get("publicationIds"))
                        // of the machine's brand and model when they are asked (a book lists the models it covers)
                        && matches(doc, "brandCode", req.query.get("brandCodes"))
                        && (model == null || model.isEmpty() || doc.get("models") instanceof List && ((List<?>) doc.get("models")).contains(model))) {
                    // with its count of topics (the book's pages, its index alone one; none without content), as the service information rows read it
                    Map<String, Object> book = new LinkedHashMap<>(doc);
                    book.put("count", doc.get("indexHtml") == null ? 0 : doc.get("pages") instanceof Map ? ((Map<?, ?>) doc.get("pages")).size() : 1);
                    books.add(book);
                }
            return success("/knowledge/retrive/summary", books, books.size());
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
            // a page of the book other than its index: from its "pages"; what the AGCO screens append to the address
            // ("&pathEncoded=Yes&<id>", CommonHandler) joins no query part here and is not part of the page name, nor is the
            // chapter's position that the reader appends to an index link ("_sam_<n>", ZipDownloadHandler.getUrlFromHtml)
            String[] path = req.path.substring("/knowledge/books/".length()).split("&")[0].split("_sam_")[0].split("/");
            String page = path.length > 1 ? path[path.length - 1] : "index.html";
            if (!page.equals("index.html")) {
                Object html = book.get("pages") instanceof Map ? ((Map<?, ?>) book.get("pages")).get(page) : null;
                return html == null ? StubServer.Response.status(404, "no page " + page) : new StubServer.Response(200, "text/html", String.valueOf(html));
            }
            return withServerLinks(req, String.valueOf(book.get("indexHtml")));
        });
        // a guided map's own address (its accessURL) opened as a page: its index page, else the links to the documents it leads through
        s.route("GET", "/guidedMap/retrieve", req -> {
            Map<String, Object> map = s.store.first("knowledge", "id", req.query.get("id"));
            if (map == null) return StubServer.Response.status(404, "no guided map " + req.query.get("id"));
            StringBuilder links = new StringBuilder("<html><body><ul>");
            for (Object childId : map.get("children") instanceof List ? (List<?>) map.get("children") : new ArrayList<>()) {
                Map<String, Object> child = s.store.first("knowledge", "id", childId);
                if (child != null) links.append("<li><a href=\"").append(child.get("accessURL")).append("\">").append(child.get("title")).append("</a></li>");
            }
            String page = map.get("indexHtml") != null ? String.valueOf(map.get("indexHtml")) : links.append("</ul></body></html>").toString();
            return withServerLinks(req, page);
        });
        // a knowledge document's attachments and comments
        s.route("GET", "/knowledge/attachmentsAndComments", req -> {
            Map<String, Object> doc = s.store.first("knowledge", "masterId", req.query.get("id"));
            if (doc == null) return failure("/knowledge/attachmentsAndComments", "NOT_FOUND", "No knowledge document " + req.query.get("id"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", doc.get("masterId"));
            item.put("attachments", doc.get("attachments") instanceof List ? doc.get("attachments") : new ArrayList<>());
            item.put("comments", doc.get("comments") instanceof List ? doc.get("comments") : new ArrayList<>());
            return success("/knowledge/attachmentsAndComments", list(item));
        });
        // a knowledge item's attachments saved from the attachments screen (the domain: the item's id, every attachment
        // it now has), kept on the document for the next /knowledge/attachmentsAndComments
        s.route("POST", "/knowledge/admin/updateknowledgeComments", req -> {
            Map<String, Object> domain = DynamicUiRoutes.request(req.body);
            Map<String, Object> doc = domain == null ? null : s.store.first("knowledge", "masterId", DynamicUiRoutes.wholeId(domain.get("id")));
            if (doc == null) return failure("/knowledge/admin/updateknowledgeComments", "NOT_FOUND", "No knowledge document " + (domain == null ? null : domain.get("id")));
            doc.put("attachments", domain.get("attachments") instanceof List ? domain.get("attachments") : new ArrayList<>());
            return DynamicUiRoutes.saved("/knowledge/admin/updateknowledgeComments", domain, "Attachments saved");
        });
        // a guided map (a knowledge document with "children": the ids of the documents it leads through), with its
        // children's titles and addresses and its index page ("indexUrl", relative to the base URL) where it has one
        s.route("GET", "/knowledge/retrieve", req -> {
            Map<String, Object> doc = s.store.first("knowledge", "id", req.query.get("id"));
            if (doc == null) return failure("/knowledge/retrieve", "NOT_FOUND", "No knowledge document " + req.query.get("id"));
            List<Object> children = new ArrayList<>();
            if (doc.get("children") instanceof List)
                for (Object childId : (List<?>) doc.get("children")) {
                    Map<String, Object> child = s.store.first("knowledge", "id", childId);
                    if (child != null) children.add(knowledgeItem(child, new ArrayList<>()));
                }
            return success("/knowledge/retrieve", list(knowledgeItem(doc, children)));
        });
        // the records made from a service record (an order made from a quote names the quote as its entityReferenceId)
        s.route("POST", "/entityRelation/retrieve", req -> {
            Map<String, Object> asked = record(req.body);
            if (asked == null || asked.get("sourceEntityId") == null) return failure("/entityRelation/retrieve", "NO_DATA", "sourceEntityId is required");
            String source = idOf(asked.get("sourceEntityId"));
            List<Object> relations = new ArrayList<>();
            for (String collection : new String[]{"serviceOrders", "serviceQuotes", "claims"})
                for (Map<String, Object> r : s.store.find(collection, "entityReferenceId", source)) {
                    Map<String, Object> relation = new LinkedHashMap<>();
                    relation.put("entityCode", r.get("entityCode") != null ? r.get("entityCode") : r.get("id"));
                    relation.put("entityType", r.get("entityType"));
                    relation.put("sourceEntityType", asked.get("sourceEntityType"));
                    relation.put("status", r.get("entityStatus"));
                    relations.add(relation);
                }
            Map<String, Object> helper = new LinkedHashMap<>();
            helper.put("sourceEntityId", source);
            helper.put("sourceEntityType", asked.get("sourceEntityType"));
            helper.put("relations", relations);
            return success("/entityRelation/retrieve", list(helper));
        });
        // a business entity (dealer, customer) by its id, or the business entities of a code and type (all
        // without a code, any type without a type or an empty one): the service part's, then PDI's dealer locations and registration's purchase locations
        // (a code and type already found is not repeated); an unknown code finds none
        s.route("GET", "/businessentity", req -> {
            List<Map<String, Object>> all = new ArrayList<>(s.store.all("businessEntities"));
            all.addAll(s.store.all("pdi_locations"));
            all.addAll(s.store.all("registration_business_entities"));
            List<Map<String, Object>> found = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            for (Map<String, Object> r : all) {
                String codeAndType = (r.get("code") + " " + r.get("typeCode")).toLowerCase(Locale.ROOT);
                if (req.query.get("id") != null ? idOf(r.get("id")).equals(req.query.get("id"))
                        : (req.query.get("code") == null || String.valueOf(r.get("code")).equalsIgnoreCase(req.query.get("code")))
                        && (req.query.get("typeCode") == null || req.query.get("typeCode").isEmpty() || String.valueOf(r.get("typeCode")).equalsIgnoreCase(req.query.get("typeCode"))))
                    if (!codes.contains(codeAndType)) {
                        codes.add(codeAndType);
                        found.add(r);
                    }
            }
            if (req.query.get("id") != null)
                return found.isEmpty() ? failure("/businessentity", "NOT_FOUND", "No business entity " + req.query.get("id"))
                        : success("/businessentity", list(found.get(0)));
            return success("/businessentity", found);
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
        // "master_A_B" names a nested field, a.b (the record's requester's code: master_Requester_Code)
        if (field == null && String.valueOf(name).startsWith("master_")) field = nested(record, String.valueOf(name).substring(7).split("_"));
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

    /** The scalar at the path of field names (matched ignoring case), or null. */
    private static Object nested(Object node, String[] path) {
        for (String step : path) {
            if (!(node instanceof Map)) return null;
            Object next = null;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet())
                if (String.valueOf(e.getKey()).equalsIgnoreCase(step)) next = e.getValue();
            node = next;
        }
        return node instanceof Map || node instanceof List ? null : node;
    }

    /** A knowledge document as the app's KnowledgeItem (id, title, accessUrl, indexUrl, children). */
    private static Map<String, Object> knowledgeItem(Map<String, Object> doc, List<Object> children) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", idOf(doc.get("id")));
        item.put("title", doc.get("title"));
        item.put("accessUrl", doc.get("accessURL"));
        if (doc.get("indexUrl") != null) item.put("indexUrl", doc.get("indexUrl"));
        item.put("children", children);
        return item;
    }

    private static Map<String, Object> row(Map<String, Object> record) {
        List<Object> attributes = new ArrayList<>();
        attributes.add(attribute("master_Id", idOf(record.get("id"))));
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (e.getValue() instanceof Map || e.getValue() instanceof List) continue;
            // whole numbers read from JSON (601.0) keep their text form (601)
            attributes.add(attribute(e.getKey(), e.getValue() instanceof Number ? idOf(e.getValue()) : e.getValue()));
            // the index also names a field "master_X", as the search criteria do (see holds)
            String master = "master_" + capitalized(e.getKey());
            if (!e.getKey().contains("_") && !"id".equals(e.getKey()) && !record.containsKey(master)) attributes.add(attribute(master, e.getValue() instanceof Number ? idOf(e.getValue()) : e.getValue()));
        }
        // and its first technician's fields as "tech_X" (the technicians' job lists)
        Object techs = record.get("serviceEntityTechs");
        if (techs instanceof List && !((List<?>) techs).isEmpty() && ((List<?>) techs).get(0) instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) ((List<?>) techs).get(0)).entrySet())
                if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) attributes.add(attribute("tech_" + capitalized(String.valueOf(e.getKey())), e.getValue()));
        // and its first product's customer as "product_CustomerName", "product_Customer_X" (the calendar's and the technician dashboard's jobs)
        Object requests = record.get("serviceRequests");
        Object products = requests instanceof List && !((List<?>) requests).isEmpty() && ((List<?>) requests).get(0) instanceof Map ? ((Map<?, ?>) ((List<?>) requests).get(0)).get("product") : null;
        if (products instanceof List && !((List<?>) products).isEmpty() && ((List<?>) products).get(0) instanceof Map) {
            Map<?, ?> first = (Map<?, ?>) ((List<?>) products).get(0);
            if (first.get("customerBEName") != null) attributes.add(attribute("product_CustomerName", first.get("customerBEName")));
            if (first.get("customerAddress") instanceof Map)
                for (Map.Entry<?, ?> e : ((Map<?, ?>) first.get("customerAddress")).entrySet())
                    if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) attributes.add(attribute("product_Customer_" + capitalized(String.valueOf(e.getKey())), e.getValue()));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("attributes", attributes);
        return row;
    }

    private static String capitalized(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * The seed's jobs fall in the current week (Sunday to Saturday, as the calendar shows it): each technician's start and
     * end date on a seed order moves by the whole weeks from the seed's week to today's, weekday and time kept. The calendar
     * shows only today's year: in New Year's week a job whose start would fall in the year before or after goes one week
     * later or earlier, to the same weekday in the week next to this one, inside the year.
     */
    private static void inThisWeek(StubServer s) {
        java.time.LocalDate today = java.time.LocalDate.now();
        long weeks = java.time.temporal.ChronoUnit.WEEKS.between(SEED_WEEK, today.minusDays(today.getDayOfWeek().getValue() % 7));
        for (Map<String, Object> order : s.store.all("serviceOrders"))
            for (Object t : order.get("serviceEntityTechs") instanceof List ? (List<?>) order.get("serviceEntityTechs") : new ArrayList<>()) {
                if (((Map<?, ?>) t).get("startDate") == null) continue;
                long moved = weeks + Integer.compare(today.getYear(), java.time.LocalDateTime.parse(String.valueOf(((Map<?, ?>) t).get("startDate")), TECH_DATE).plusWeeks(weeks).getYear());
                for (String field : new String[]{"startDate", "endDate"})
                    if (((Map<?, ?>) t).get(field) != null)
                        ((Map<String, Object>) t).put(field, java.time.LocalDateTime.parse(String.valueOf(((Map<?, ?>) t).get(field)), TECH_DATE).plusWeeks(moved).format(TECH_DATE));
            }
    }

    private static StubServer.Response byId(StubServer s, String collection, String request, String id) {
        if (id == null || id.isEmpty()) return failure(request, "NO_DATA", "id is required");
        Map<String, Object> r = s.store.first(collection, "id", id);
        return r == null ? failure(request, "NOT_FOUND", "No record " + id) : success(request, list(r));
    }

    /**
     * The technician's time history on the order (the TechnicianActivityHistory index, asked by the
     * order's number): his next activity on the order closes the entry he has open (its end and
     * total seconds); a clock in, travel or break opens a new one.
     */
    private static void history(StubServer s, Map<String, Object> activity, Map<String, Object> order) {
        String user = idOf(activity.get("userId"));
        String code = String.valueOf(order.get("entityCode") != null ? order.get("entityCode") : order.get("id"));
        long now = System.currentTimeMillis();
        String time = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).format(new java.util.Date(now));
        for (Map<String, Object> r : s.store.all("technicianActivities"))
            if (user.equals(r.get("master_UserId")) && code.equals(r.get("master_EntityId")) && r.get("startedAt") != null && r.get("master_EndDate") == null) {
                r.put("master_EndDate", time);
                r.put("master_TotalTime", String.valueOf((now - ((Number) r.get("startedAt")).longValue()) / 1000));
            }
        String type = String.valueOf(activity.get("type"));
        if (!type.equalsIgnoreCase("clock in") && !type.equalsIgnoreCase("travel") && !type.equalsIgnoreCase("break")) return;
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
        entry.put("master_UserId", user);
        entry.put("master_UserName", activity.get("userName"));
        entry.put("master_EntityId", code);
        entry.put("master_Type", type.equalsIgnoreCase("clock in") ? "Clock In" : Character.toUpperCase(type.charAt(0)) + type.substring(1).toLowerCase(Locale.ROOT));
        entry.put("master_TypeName", type.equalsIgnoreCase("clock in") ? "Work" : entry.get("master_Type"));
        entry.put("master_StartDate", time);
        entry.put("startedAt", now);
        s.store.put("technicianActivities", "id", entry);
    }

    /** A one-page PDF (ASCII, Helvetica) holding the lines given. */
    static String pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 72 720 Td");
        for (String line : lines)
            text.append(" (").append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj 0 -18 Td");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    /** A service order, quote or claim is stored with its subject (entityName) only; the answer names the field left empty. */
    private static StubServer.Response saveNamed(StubServer s, String collection, String request, String body, String entityType) {
        Map<String, Object> r = record(body);
        if (r != null && (r.get("entityName") == null || String.valueOf(r.get("entityName")).trim().isEmpty()))
            return failure(request, "REQUIRED", "Subject is required");
        // the status's display name is the server's own (the lists read it); the app sends only the status
        if (r != null && r.get("entityStatusName") == null && r.get("entityStatus") != null) {
            r.put("entityStatusName", r.get("entityStatus"));
            body = StubServer.GSON.toJson(r);
        }
        return save(s, collection, request, body, entityType);
    }

    /** Stores the posted record (a new one gets an id and the entity type); answers it as stored. */
    private static StubServer.Response save(StubServer s, String collection, String request, String body, String entityType) {
        Map<String, Object> r = record(body);
        if (r == null) return failure(request, "NO_DATA", "Nothing to save");
        if (r.get("id") == null || String.valueOf(r.get("id")).isEmpty()) {
            r.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
            if (r.get("entityType") == null) r.put("entityType", entityType);
            // a new service order, quote or claim gets its number
            if (CODE_PREFIX.containsKey(entityType) && (r.get("entityCode") == null || String.valueOf(r.get("entityCode")).isEmpty()))
                r.put("entityCode", CODE_PREFIX.get(entityType) + r.get("id"));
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

    /** An HTML page whose links to this server's paths name it (the app takes only absolute links as chapters). */
    private static StubServer.Response withServerLinks(StubServer.Request req, String html) {
        return new StubServer.Response(200, "text/html", html.replace("href=\"/", "href=\"http://" + req.header("Host") + "/"));
    }
}
