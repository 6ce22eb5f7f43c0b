// Part of the server stand-in: the calls of the dynamic-ui part — an entity's search definition
// (its result columns), the generic entity search (records found and their count), and the
// activities of an entity (comments, calls, texts, e-mails: saved, read back, listed as a search,
// e-mail templates), the meta-form indexes (inbox cards, form metadata, branding of a smart block:
// data/meta_form_inbox.json, meta_form_metadata.json, meta_form_branding.json). The service part's entities (ServiceRoutes.SEARCH_COLLECTIONS) are searched
// by ServiceRoutes. Seed data: data/search_definitions.json (one per entityType),
// data/search_records.json (records by entityName, each a list of name/value attributes),
// data/email_templates.json. Saved activities are kept in the "entityActivities" collection and
// show up in the "Activity" search of their entity. Customers (business entities) are saved into
// the "businessEntities" collection, their contacts into "beContacts" (and the customer's related
// "contacts"), searched as "CustomerBusinessEntity" and found by number (/businessentity/reference);
// countries and their states: data/countries.json. The serial look-ups search the product serials kept
// (ProductSerial: registration_product_serials, ProductSerialLookup: product_serials), ProductCategory their categories.
// An entity's attachments (a registration's or a support request's) are read by /entity/retrieve and saved by /entity/update.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicUiRoutes {

    private static long nextActivityId = 7000;
    private static long nextBusinessEntityId = 800;
    private static long nextContactId = 9300;

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        nextActivityId = 7000;   // a server started anew numbers from its seed, as its store does
        nextBusinessEntityId = 800;
        nextContactId = 9300;
        // an entity's search definition: its result columns, as a saved search detail item
        s.route("GET", "/generic/searchAttributes", req -> {
            String entityType = req.query.get("entityType");
            Map<String, Object> definition = entityType == null ? null : s.store.first("search_definitions", "entityType", entityType);
            if (definition == null) return CoreRoutes.failure("/generic/searchAttributes", "NOT_FOUND", "No search definition for " + entityType);
            return CoreRoutes.success("/generic/searchAttributes", CoreRoutes.list(definition));
        });
        // the records of the request's entity that meet all its criteria, one page; the entities
        // the service part keeps (service orders, quotes, claims, ...) are searched by its routes
        s.route("POST", "/generic/searchResults", req -> {
            Map<String, Object> request = request(req.body);
            if (request == null) return CoreRoutes.failure("/generic/searchResults", "BAD_REQUEST", "No search request");
            if (serviceEntity(request)) return ServiceRoutes.search(s, anyAttribute(req, request));
            List<Map<String, Object>> found = search(s, request);
            int pageSize = number(request.get("pageSize"), 10);
            int pageIndex = number(req.query.get("pageIndex") != null ? req.query.get("pageIndex") : request.get("pageIndex"), 0);
            // the inspection lists, the app-wide search's registrations and the schematics search count pages from 1 (0 is the first too)
            if (PdiRoutes.inspectionEntity(request.get("entityName")) || "ProductRegistration".equals(request.get("entityName")) || "EnhancedSchematics".equals(request.get("entityName"))) pageIndex = Math.max(pageIndex - 1, 0);
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = pageIndex * pageSize; i < found.size() && (pageSize <= 0 || i < (pageIndex + 1) * pageSize); i++) page.add(item(found.get(i)));
            // no inspection meets the search: none found, said as the list shows it (its first app message)
            if (found.isEmpty() && PdiRoutes.inspectionEntity(request.get("entityName")))
                return withTotal(CoreRoutes.failure("/generic/searchResults", "NO_RECORDS_FOUND", "No inspections found"), 0);
            return withTotal(CoreRoutes.success("/generic/searchResults", page), found.size());
        });
        s.route("POST", "/generic/searchResultsCount", req -> {
            Map<String, Object> request = request(req.body);
            if (request == null) return CoreRoutes.failure("/generic/searchResultsCount", "BAD_REQUEST", "No search request");
            if (serviceEntity(request)) {
                Map<String, Object> answer = StubServer.GSON.fromJson(ServiceRoutes.search(s, anyAttribute(req, request)).body, Map.class);
                Object total = ((Map<String, Object>) answer.get("meta")).get("totalRecords");
                return withTotal(CoreRoutes.success("/generic/searchResultsCount", new ArrayList<>()), number(total, 0));
            }
            return withTotal(CoreRoutes.success("/generic/searchResultsCount", new ArrayList<>()), search(s, request).size());
        });

        // the meta-form indexes (an Elasticsearch-style "_search?q=field:value AND ..."): a smart
        // block's inbox cards, its form metadata by user group, the branding; documents in
        // data/meta_form_<index>.json, each holding the fields the query names
        s.route("GET", "/meta-form-", req -> {
            String index = req.path.substring(1).split("/")[0].replace('-', '_');
            List<Object> hits = new ArrayList<>();
            for (Map<String, Object> doc : s.store.all(index)) {
                boolean all = true;
                for (String term : String.valueOf(req.query.get("q")).split("\\s+AND\\s+")) {
                    String[] fv = term.split(":", 2);
                    // a field holding a list matches any of its values
                    Object held = doc.get(fv.length == 2 ? fv[0].trim() : "");
                    boolean any = false;
                    for (Object v : held instanceof List ? (List<Object>) held : java.util.Collections.singletonList(held))
                        if (fv.length == 2 && fv[1].trim().equalsIgnoreCase(String.valueOf(v).replaceAll("\\.0$", ""))) any = true;
                    if (fv.length == 2 && !any) all = false;
                }
                if (!all) continue;
                Map<String, Object> hit = new LinkedHashMap<>();
                hit.put("_index", index);
                hit.put("_source", doc);
                hits.add(hit);
            }
            Map<String, Object> found = new LinkedHashMap<>();
            found.put("total", hits.size());
            found.put("hits", hits);
            return StubServer.Response.json(java.util.Collections.singletonMap("hits", found));
        });
        // a support request's attachments (those of the request and of its service requests), or a product registration's
        s.route("GET", "/entity/retrieve", req -> {
            Map<String, Object> request = attachmentHolder(s, req.query.get("entityName"), req.query.get("id"));
            if (request == null) return CoreRoutes.failure("/entity/retrieve", "NOT_FOUND", "No such entity");
            List<Object> attachments = new ArrayList<>();
            List<Object> holders = new ArrayList<>(CoreRoutes.list(request));
            if (request.get("serviceRequests") instanceof List) holders.addAll((List<Object>) request.get("serviceRequests"));
            for (Object h : holders)
                if (h instanceof Map && ((Map<String, Object>) h).get("attachments") instanceof List) attachments.addAll((List<Object>) ((Map<String, Object>) h).get("attachments"));
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("id", request.get("entityCode") != null ? request.get("entityCode") : request.get("id"));
            entity.put("entityName", req.query.get("entityName"));
            entity.put("attachments", attachments);
            return CoreRoutes.success("/entity/retrieve", CoreRoutes.list(entity));
        });
        // the attachments screen's entity saved (its domain: entityName, id, every attachment it now has): kept on the
        // registration, or on the support request (those its service requests do not hold), for the next /entity/retrieve
        s.route("POST", "/entity/update", req -> {
            Map<String, Object> domain = request(req.body);
            Map<String, Object> request = domain == null ? null : attachmentHolder(s, domain.get("entityName"), wholeId(domain.get("id")));
            if (request == null) return CoreRoutes.failure("/entity/update", "NOT_FOUND", "No such entity");
            List<Object> attachments = domain.get("attachments") instanceof List ? new ArrayList<>((List<Object>) domain.get("attachments")) : new ArrayList<>();
            if (request.get("serviceRequests") instanceof List)
                for (Object sr : (List<Object>) request.get("serviceRequests"))
                    if (sr instanceof Map && ((Map<String, Object>) sr).get("attachments") instanceof List)
                        attachments.removeIf(a -> ((List<Object>) ((Map<String, Object>) sr).get("attachments")).stream()
                                .anyMatch(h -> h instanceof Map && a instanceof Map && String.valueOf(((Map<?, ?>) h).get("url")).equals(String.valueOf(((Map<?, ?>) a).get("url")))));
            request.put("attachments", attachments);
            domain.put("id", wholeId(domain.get("id")));
            return saved("/entity/update", domain, "Attachments saved");
        });
        // the countries an address may name, and the states of one (its "code3"), data/countries.json
        s.route("POST", "/countries/retrieve", req -> {
            List<Object> countries = new ArrayList<>();
            for (Map<String, Object> c : s.store.all("countries")) {
                Map<String, Object> country = new LinkedHashMap<>(c);
                country.remove("states");
                countries.add(country);
            }
            return CoreRoutes.success("/countries/retrieve", countries);
        });
        s.route("POST", "/states/retrieve", req -> {
            Map<String, Object> asked = request(req.body);
            Map<String, Object> country = asked == null ? null : s.store.first("countries", "code3", asked.get("code3"));
            if (country == null) return CoreRoutes.failure("/states/retrieve", "NOT_FOUND", "No such country");
            return CoreRoutes.success("/states/retrieve", (List<Object>) country.get("states"));
        });
        // a business entity (a customer) saved: the server checks its name and each address
        // (type, first line, city, zip, country, state: the codes the address screen shows on
        // its fields); a new one gets an id and a number; it is kept with the business entities
        s.route("POST", "/businessentity", req -> {
            Map<String, Object> be = request(req.body);
            if (be == null) return CoreRoutes.failure("/businessentity", "NO_DATA", "No business entity sent");
            List<Object> intl = be.get("intl") instanceof List ? (List<Object>) be.get("intl") : new ArrayList<>();
            Object name = !intl.isEmpty() && intl.get(0) instanceof Map ? ((Map<String, Object>) intl.get(0)).get("name") : be.get("name");
            List<Object> messages = new ArrayList<>();
            if (SupportRoutes.blank(name)) messages.add(message("INVALID_NAME", "The customer's name is required"));
            if (be.get("addresses") instanceof List) {
                for (Object a : (List<Object>) be.get("addresses")) {
                    Map<String, Object> address = a instanceof Map && ((Map<String, Object>) a).get("entityAddress") instanceof Map
                            ? (Map<String, Object>) ((Map<String, Object>) a).get("entityAddress") : new LinkedHashMap<>();
                    if (SupportRoutes.blank(address.get("type"))) messages.add(message("INVALID_ADDRESS_TYPE", "The address type is required"));
                    if (SupportRoutes.blank(address.get("address1"))) messages.add(message("INVALID_ADDRESS1", "The first address line is required"));
                    if (SupportRoutes.blank(address.get("city"))) messages.add(message("INVALID_CITY", "The city is required"));
                    if (SupportRoutes.blank(address.get("zip"))) messages.add(message("INVALID_ZIP", "The zip code is required"));
                    if (address.get("country") == null) messages.add(message("INVALID_COUNTRY", "The country is required"));
                }
            }
            if (!messages.isEmpty()) {
                Map<String, Object> answer = StubServer.GSON.fromJson(CoreRoutes.failure("/businessentity", "INVALID", "").body, Map.class);
                ((Map<String, Object>) answer.get("meta")).put("appMessages", messages);
                return StubServer.Response.json(answer);
            }
            if (be.get("id") == null) {
                long id = ++nextBusinessEntityId;
                be.put("id", id);
                if (SupportRoutes.blank(be.get("code"))) be.put("code", "C-" + id);
            }
            be.put("name", name);
            if (be.get("isActive") == null) be.put("isActive", "Y");
            s.store.put("businessEntities", "id", be);
            return CoreRoutes.success("/businessentity", CoreRoutes.list(be));
        });
        // the customers of a number (code) and, when one is sent, a reference (a customer chosen in a look-up)
        s.route("POST", "/businessentity/reference", req -> {
            Map<String, Object> be = request(req.body);
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> r : be == null ? new ArrayList<Map<String, Object>>() : s.store.all("businessEntities"))
                if (String.valueOf(r.get("code")).equalsIgnoreCase(String.valueOf(be.get("code")))
                        && (be.get("businessEntityReference") == null || String.valueOf(r.get("businessEntityReference")).equalsIgnoreCase(String.valueOf(be.get("businessEntityReference")))))
                    found.add(r);
            return CoreRoutes.success("/businessentity/reference", found);
        });
        // a business entity's contact saved (ContactNeworEditActivity): first and last name and
        // e-mail are required; a new one gets an id; it is kept ("beContacts") and is one of its
        // entity's contacts in the customer's related contacts ("contacts", as customer 360 lists them)
        s.route("POST", "/beContact/save", req -> {
            Map<String, Object> beContact = request(req.body);
            Map<String, Object> contact = beContact != null && beContact.get("entityContact") instanceof Map ? (Map<String, Object>) beContact.get("entityContact") : null;
            if (contact == null) return CoreRoutes.failure("/beContact/save", "NO_DATA", "No contact sent");
            List<Object> messages = new ArrayList<>();
            if (SupportRoutes.blank(contact.get("firstName"))) messages.add(message("INVALID_FIRST_NAME", "The first name is required"));
            if (SupportRoutes.blank(contact.get("lastName"))) messages.add(message("INVALID_LAST_NAME", "The last name is required"));
            if (SupportRoutes.blank(contact.get("email"))) messages.add(message("INVALID_EMAIL", "The e-mail is required"));
            if (!messages.isEmpty()) {
                Map<String, Object> answer = StubServer.GSON.fromJson(CoreRoutes.failure("/beContact/save", "INVALID", "").body, Map.class);
                ((Map<String, Object>) answer.get("meta")).put("appMessages", messages);
                return StubServer.Response.json(answer);
            }
            if (beContact.get("id") == null) {
                long id = ++nextContactId;
                beContact.put("id", String.valueOf(id));
                contact.put("id", id);
            }
            s.store.put("beContacts", "id", beContact);
            Map<String, Object> be = beContact.get("businessEntity") instanceof Map ? (Map<String, Object>) beContact.get("businessEntity") : new LinkedHashMap<>();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", beContact.get("id"));
            row.put("master_BeCode", be.get("code"));
            row.put("master_BeTypeCode", be.get("typeCode"));
            row.put("master_ContactTypeName", contact.get("contactType"));
            row.put("master_FirstName", contact.get("firstName"));
            row.put("master_LastName", contact.get("lastName"));
            row.put("master_Department", contact.get("department"));
            row.put("master_Phone", contact.get("phone"));
            row.put("master_Email", contact.get("email"));
            row.put("master_PrefferedContactMethod", contact.get("preferredContactMethod"));
            s.store.put("contacts", "id", row);
            return CoreRoutes.success("/beContact/save", CoreRoutes.list(beContact));
        });
        // a contact read back by its id, or by the id of its contact details (the contact sent)
        s.route("POST", "/beContactDetails/retrieve", req -> {
            Map<String, Object> asked = request(req.body);
            Map<String, Object> kept = asked == null || asked.get("id") == null ? null : s.store.first("beContacts", "id", asked.get("id"));
            Object contactId = asked != null && asked.get("entityContact") instanceof Map ? ((Map<String, Object>) asked.get("entityContact")).get("id") : null;
            for (Map<String, Object> c : s.store.all("beContacts"))
                if (kept == null && contactId != null && c.get("entityContact") instanceof Map
                        && String.valueOf(((Map<String, Object>) c.get("entityContact")).get("id")).replaceAll("\\.0$", "").equals(String.valueOf(contactId).replaceAll("\\.0$", ""))) kept = c;
            if (kept == null) return CoreRoutes.failure("/beContactDetails/retrieve", "NOT_FOUND", "No such contact");
            return CoreRoutes.success("/beContactDetails/retrieve", CoreRoutes.list(kept));
        });
        // whether a user of the app has this e-mail
        s.route("GET", "/user/byEmail", req -> {
            for (Map<String, Object> user : s.store.all("users")) {
                Object session = user.get("session");
                if (session instanceof Map && String.valueOf(((Map<String, Object>) session).get("email")).equalsIgnoreCase(req.query.get("email")))
                    return CoreRoutes.success("/user/byEmail", CoreRoutes.list(session));
            }
            return CoreRoutes.failure("/user/byEmail", "NOT_FOUND", "No user with this e-mail");
        });
        // an activity saved: it gets an id and its date, and becomes a record of its entity's
        // activity search
        s.route("POST", "/entityactivity/save", req -> {
            if (CoreRoutes.currentUser(s, req) == null) return CoreRoutes.sessionExpired("/entityactivity/save");
            Map<String, Object> activity = request(req.body);
            if (activity == null || activity.get("entityId") == null || activity.get("type") == null)
                return CoreRoutes.failure("/entityactivity/save", "NO_DATA", "An activity needs its entity and type");
            long id = ++nextActivityId;
            activity.put("id", id);
            if (activity.get("date") == null) activity.put("date", new java.text.SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new java.util.Date()));
            s.store.put("entityActivities", "id", activity);
            s.store.put("search_records", "key", activityRecord(s, req, activity));
            return CoreRoutes.success("/entityactivity/save", CoreRoutes.list(activity));
        });
        s.route("GET", "/entityactivity/get", req -> {
            String id = req.query.get("id");
            Map<String, Object> activity = id == null ? null : s.store.first("entityActivities", "id", (double) number(id, -1));
            if (activity == null) activity = id == null ? null : s.store.first("entityActivities", "id", number(id, -1));
            if (activity == null) return CoreRoutes.failure("/entityactivity/get", "NOT_FOUND", "No activity " + id);
            return CoreRoutes.success("/entityactivity/get", CoreRoutes.list(activity));
        });
        // the e-mail templates (notifications) an entity type offers
        s.route("POST", "/entityactivity/notifications", req -> {
            Map<String, Object> request = request(req.body);
            Map<String, Object> activity = new LinkedHashMap<>();
            activity.put("entityType", request == null ? null : request.get("entityType"));
            activity.put("notifications", s.store.all("email_templates"));
            return CoreRoutes.success("/entityactivity/notifications", CoreRoutes.list(activity));
        });
        // one template, filled for the entity
        s.route("POST", "/entityactivity/notification", req -> {
            Map<String, Object> request = request(req.body);
            Map<String, Object> asked = request == null ? null : (Map<String, Object>) request.get("notification");
            Map<String, Object> template = asked == null ? null : s.store.first("email_templates", "code", asked.get("code"));
            if (template == null) return CoreRoutes.failure("/entityactivity/notification", "NOT_FOUND", "No such template");
            Map<String, Object> activity = new LinkedHashMap<>(request);
            activity.put("notification", template);
            return CoreRoutes.success("/entityactivity/notification", CoreRoutes.list(activity));
        });
    }

    /**
     * The request as ServiceRoutes reads it: a criterion without a name (the app's free-text
     * search) is one on any attribute, which ServiceRoutes calls "search_text".
     */
    @SuppressWarnings("unchecked")
    static StubServer.Request anyAttribute(StubServer.Request req, Map<String, Object> request) {
        Object criteria = request.get("attributes");
        if (criteria instanceof List) {
            for (Object c : (List<Object>) criteria) {
                if (c instanceof Map && ((Map<String, Object>) c).get("name") == null) ((Map<String, Object>) c).put("name", "search_text");
            }
        }
        return new StubServer.Request(req.method, req.path, req.query, req.headers, StubServer.GSON.toJson(request));
    }

    static boolean serviceEntity(Map<String, Object> request) {
        return request.get("entityName") != null
                && ServiceRoutes.SEARCH_COLLECTIONS.containsKey(String.valueOf(request.get("entityName")).toLowerCase(java.util.Locale.ROOT));
    }

    /** A request body: JSON, or JSON sent URL-encoded. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> request(String body) {
        if (body == null || body.trim().isEmpty()) return null;
        String json = body.trim();
        if (!json.startsWith("{")) {
            try {
                json = URLDecoder.decode(json, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                return null;
            }
        }
        try {
            return StubServer.GSON.fromJson(json, Map.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The support requests kept, as search records (id, code, status). */
    static List<Map<String, Object>> supportRecords(StubServer s) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> r : s.store.all("supportRequests")) {
            List<Object> attributes = new ArrayList<>();
            for (String[] a : new String[][]{{"master_Id", "id"}, {"master_EntityCode", "entityCode"}, {"master_EntityStatus", "entityStatus"}, {"product_Serial", "serialNumber"}}) {
                Map<String, Object> attribute = new LinkedHashMap<>();
                attribute.put("name", a[0]);
                Object value = "serialNumber".equals(a[1]) ? productSerial(r) : r.get(a[1]);
                if (value == null) continue;
                attribute.put("value", value instanceof Number ? String.valueOf(((Number) value).longValue()) : value);
                attributes.add(attribute);
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("entityName", "ProductSupport");
            record.put("attributes", attributes);
            records.add(record);
        }
        return records;
    }

    /** The serial number of a support request's first product (its service request's product). */
    @SuppressWarnings("unchecked")
    static Object productSerial(Map<String, Object> request) {
        Map<String, Object> serviceRequest = SupportRoutes.firstRequest(request);
        Object products = serviceRequest == null ? null : serviceRequest.get("product");
        if (!(products instanceof List) || ((List<Object>) products).isEmpty() || !(((List<Object>) products).get(0) instanceof Map)) return null;
        return ((Map<String, Object>) ((List<Object>) products).get(0)).get("serialNumber");
    }

    /** The product registrations kept, as search records (id, status, serial, and the id as the registration id the related look-up leaves out). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> registrationRecords(StubServer s) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> r : s.store.all("product_registrations")) {
            Object serial = r.get("productSerial") instanceof Map ? ((Map<String, Object>) r.get("productSerial")).get("serialNumber") : null;
            List<Object> attributes = new ArrayList<>();
            attributes.add(attribute("master_Id", r.get("id") instanceof Number ? String.valueOf(((Number) r.get("id")).longValue()) : r.get("id")));
            attributes.add(attribute("master_StatusCode", r.get("statusCode")));
            attributes.add(attribute("master_SerialNumber", serial));
            attributes.add(attribute("master_RegistrationId", ((Map<String, Object>) attributes.get(0)).get("value")));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("entityName", "ProductRegistration");
            record.put("attributes", attributes);
            records.add(record);
        }
        return records;
    }

    /** The product serials of a collection, as the serial look-ups' records (id, serial, model, brand, category code). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> serialRecords(StubServer s, String collection) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> p : s.store.all(collection)) {
            Object category = p.get("productCategory") instanceof Map ? ((Map<String, Object>) p.get("productCategory")).get("categoryCode") : p.get("categoryCode");
            List<Object> attributes = new ArrayList<>();
            attributes.add(attribute("master_Id", p.get("id") instanceof Number ? String.valueOf(((Number) p.get("id")).longValue()) : p.get("id")));
            attributes.add(attribute("master_ProductSerialNumber", p.get("serialNumber")));
            attributes.add(attribute("master_Model", p.get("model")));
            attributes.add(attribute("master_BrandCode", p.get("brandCode")));
            attributes.add(attribute("master_BrandName", p.get("brandName")));
            attributes.add(attribute("master_CategoryCode", category));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("attributes", attributes);
            records.add(record);
        }
        return records;
    }

    /** The categories of the product serials kept (both collections), once each, as the category look-ups' records (code, name). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> categoryRecords(StubServer s) {
        Map<Object, Object> names = new LinkedHashMap<>();
        for (String collection : new String[]{"product_serials", "registration_product_serials"})
            for (Map<String, Object> p : s.store.all(collection)) {
                Map<String, Object> category = p.get("productCategory") instanceof Map ? (Map<String, Object>) p.get("productCategory") : p;
                if (category.get("categoryCode") != null) names.putIfAbsent(category.get("categoryCode"), category.get("categoryName"));
            }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map.Entry<Object, Object> c : names.entrySet()) {
            List<Object> attributes = new ArrayList<>();
            attributes.add(attribute("master_Code", c.getKey()));
            attributes.add(attribute("intl_Name", c.getValue()));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("attributes", attributes);
            records.add(record);
        }
        return records;
    }

    /** The customers (business entities) as an inspection's customer look-ups search them: number, type, name, reference, dealer. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> customerRecords(StubServer s) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> be : s.store.all("businessEntities")) {
            Map<String, Object> parent = be.get("parentBE") instanceof Map ? (Map<String, Object>) be.get("parentBE") : new LinkedHashMap<>();
            List<Object> attributes = new ArrayList<>();
            attributes.add(attribute("master_Code", be.get("code")));
            attributes.add(attribute("master_TypeCode", be.get("typeCode")));
            attributes.add(attribute("master_Name", be.get("name")));
            attributes.add(attribute("master_BusinessEntityReference", be.get("businessEntityReference")));
            attributes.add(attribute("master_IsActive", be.get("isActive")));
            attributes.add(attribute("master_ParentBETypeCode", parent.get("typeCode")));
            attributes.add(attribute("master_ParentBECode", parent.get("code")));
            records.add(Map.of("entityName", "CustomerBusinessEntity", "attributes", attributes));
        }
        return records;
    }

    /** The records of the entity meeting every criterion of the request's "attributes". */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> search(StubServer s, Map<String, Object> request) {
        List<Map<String, Object>> found = new ArrayList<>();
        Object criteria = request.get("attributes");
        // a user without the right to save activities searches them as "ActivityUser"
        Object entityName = "ActivityUser".equals(request.get("entityName")) ? "Activity" : request.get("entityName");
        for (Map<String, Object> record : "ProductSupport".equals(entityName) || "Related_ProductSupport".equals(entityName) ? supportRecords(s)
                : "ProductRegistration".equals(entityName) ? registrationRecords(s)
                : "ProductSerial".equals(entityName) ? serialRecords(s, "registration_product_serials")
                : "ProductSerialLookup".equals(entityName) ? serialRecords(s, "product_serials")
                : "ProductCategory".equals(entityName) ? categoryRecords(s)
                : "CustomerBusinessEntity".equals(entityName) ? customerRecords(s)
                : PdiRoutes.inspectionEntity(entityName) || "Related_PDI".equals(entityName) ? PdiRoutes.inspectionRecords(s, request) : s.store.find("search_records", "entityName", entityName)) {
            boolean all = true;
            if (criteria instanceof List) {
                for (Object c : (List<Object>) criteria) {
                    if (c instanceof Map && !meets(record, (Map<String, Object>) c)) {
                        all = false;
                        break;
                    }
                }
            }
            if (all) found.add(record);
        }
        return found;
    }

    /**
     * A criterion with a name compares that attribute (EQ: equal ignoring case; IN: equal to one
     * of the comma-separated values; NIN: none of the space- or comma-separated values; otherwise
     * the value is contained, ignoring case); one without a name, or named "search_text", is met
     * by any attribute containing the value. An empty value is met by every record.
     */
    @SuppressWarnings("unchecked")
    static boolean meets(Map<String, Object> record, Map<String, Object> criterion) {
        String value = criterion.get("value") == null ? "" : String.valueOf(criterion.get("value")).trim().toLowerCase();
        if (value.isEmpty()) return true;
        String name = criterion.get("name") == null || "search_text".equals(criterion.get("name")) ? null : String.valueOf(criterion.get("name"));
        String condition = String.valueOf(criterion.get("condition"));
        if ("NIN".equalsIgnoreCase(condition)) {
            for (Map<String, Object> attribute : (List<Map<String, Object>>) record.get("attributes"))
                if (name != null && name.equals(attribute.get("name")) && java.util.Arrays.asList(value.split("[\\s,]+")).contains(String.valueOf(attribute.get("value")).toLowerCase())) return false;
            return true;
        }
        for (Map<String, Object> attribute : (List<Map<String, Object>>) record.get("attributes")) {
            if (name != null && !name.equals(attribute.get("name"))) continue;
            String actual = attribute.get("value") == null ? "" : String.valueOf(attribute.get("value")).toLowerCase();
            if ("EQ".equalsIgnoreCase(condition) ? actual.equals(value)
                    : "IN".equalsIgnoreCase(condition) ? java.util.Arrays.asList(value.split("\\s*,\\s*")).contains(actual)
                    : actual.contains(value)) return true;
        }
        return false;
    }

    /** A record as the app reads a search result (its attributes only). */
    static Map<String, Object> item(Map<String, Object> record) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("attributes", record.get("attributes"));
        return item;
    }

    @SuppressWarnings("unchecked")
    static StubServer.Response withTotal(StubServer.Response response, int total) {
        Map<String, Object> answer = StubServer.GSON.fromJson(response.body, Map.class);
        ((Map<String, Object>) answer.get("meta")).put("totalRecords", total);
        return StubServer.Response.json(answer);
    }

    /** The "Activity" search record of a saved activity (its entity's activity list). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> activityRecord(StubServer s, StubServer.Request req, Map<String, Object> activity) {
        Map<String, Object> user = CoreRoutes.currentUser(s, req);
        List<Map<String, Object>> attributes = new ArrayList<>();
        attributes.add(attribute("master_Id", String.valueOf(activity.get("id"))));
        attributes.add(attribute("master_EntityId", String.valueOf(activity.get("entityId")).replaceAll("\\.0$", "")));
        attributes.add(attribute("master_EntityType", activity.get("entityType")));
        // the type's code, and its name in the activity type catalog (a text message, "Sms", is a "Text")
        attributes.add(attribute("master_Type", activity.get("type")));
        Map<String, Object> typeEntry = null;
        for (Map<String, Object> entry : s.store.find("catalogs", "name", "ActivityType"))
            if ("1".equals(String.valueOf(entry.get("locale"))) && String.valueOf(entry.get("code")).equalsIgnoreCase(String.valueOf(activity.get("type")))) typeEntry = entry;
        attributes.add(attribute("master_TypeName", typeEntry != null ? typeEntry.get("description") : activity.get("type")));
        attributes.add(attribute("master_SubTypeName", activity.get("subType")));
        attributes.add(attribute("master_Description", activity.get("description")));
        Object comments = activity.get("comments");
        if (comments instanceof List && !((List<Object>) comments).isEmpty() && ((List<Object>) comments).get(0) instanceof Map)
            attributes.add(attribute("master_LatestComments", ((Map<String, Object>) ((List<Object>) comments).get(0)).get("comments")));
        attributes.add(attribute("master_CreatedByName", user == null ? null : user.get("loginId")));
        attributes.add(attribute("master_UpdatedDate", activity.get("date")));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("key", "EntityActivity-" + activity.get("id"));
        record.put("entityName", "Activity");
        record.put("attributes", attributes);
        return record;
    }

    /** The record an entity's attachments are kept on: a product registration by its id, else a support request by its id or number. */
    static Map<String, Object> attachmentHolder(StubServer s, Object entityName, Object id) {
        if (!"ProductRegistration".equals(entityName)) return SupportRoutes.find(s, String.valueOf(id));
        return String.valueOf(id).trim().matches("\\d+") ? RegistrationRoutes.first(s, RegistrationRoutes.id(id)) : null;
    }

    /** An id the app sends as text of a number read from JSON ("7004.0") as the record's id ("7004"). */
    static String wholeId(Object id) {
        return id == null ? null : String.valueOf(id).trim().replaceAll("\\.0$", "");
    }

    /** A save's answer: the item saved and the server's message telling so. */
    static StubServer.Response saved(String request, Object item, String text) {
        Map<String, Object> answer = StubServer.GSON.fromJson(CoreRoutes.success(request, CoreRoutes.list(item)).body, Map.class);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", "SAVED");
        message.put("shortDesc", text);
        message.put("longDesc", text);
        ((Map<String, Object>) answer.get("meta")).put("appMessages", CoreRoutes.list(message));
        return StubServer.Response.json(answer);
    }

    /** An error message of a save, by its code (severity 5: an error). */
    static Map<String, Object> message(String code, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", code);
        message.put("shortDesc", text);
        message.put("longDesc", text);
        message.put("severity", 5);
        return message;
    }

    static Map<String, Object> attribute(String name, Object value) {
        Map<String, Object> attribute = new LinkedHashMap<>();
        attribute.put("name", name);
        attribute.put("value", value == null ? null : String.valueOf(value));
        return attribute;
    }

    static int number(Object value, int otherwise) {
        if (value == null) return otherwise;
        try {
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
