// Part of the server stand-in: the calls of the support requests (a request saved or submitted,
// read by id or code, listed for the work queue, refreshed with the requester's contact, reopened,
// printed, called back; the cross references of the support catalogs). Requests are kept in the
// "supportRequests" collection (the work queue lists them through the generic search of
// ServiceRoutes); seed data in data/supportRequests.json and data/support_xrefs.json.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupportRoutes {

    private static long nextRequestId = 7000;

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        nextRequestId = 7000;   // a server started anew numbers from its seed, as its store does
        // a request saved (status Draft or as sent) or submitted: a new one gets its id, code and
        // created date; a kept one is replaced by what was sent, the rest staying as kept.
        // Submitting (any status but Draft) needs the complaint description and the product.
        StubServer.Handler save = req -> {
            String path = req.path;
            if (CoreRoutes.currentUser(s, req) == null) return CoreRoutes.sessionExpired(path);
            Map<String, Object> request = entity(req.body);
            if (request == null) return CoreRoutes.failure(path, "NO_DATA", "Nothing to save");
            Map<String, Object> kept = request.get("id") == null ? null : s.store.first("supportRequests", "id", PdiRoutes.id(request.get("id")));
            if (kept != null)
                for (Map.Entry<String, Object> e : kept.entrySet()) request.putIfAbsent(e.getKey(), e.getValue());
            if (request.get("entityStatus") == null) request.put("entityStatus", "Draft");
            if (!"Draft".equalsIgnoreCase(String.valueOf(request.get("entityStatus")))) {
                Map<String, Object> first = firstRequest(request);
                if (first == null || blank(first.get("complaintDescription")))
                    return CoreRoutes.failure(path, "COMPLAINT_REQUIRED", "The complaint description is required");
                if (!(first.get("product") instanceof List) || ((List<?>) first.get("product")).isEmpty())
                    return CoreRoutes.failure(path, "PRODUCT_REQUIRED", "The product is required");
                if ("New".equalsIgnoreCase(String.valueOf(request.get("entityStatus"))) || kept == null
                        || "Draft".equalsIgnoreCase(String.valueOf(kept.get("entityStatus"))))
                    request.put("entityStatus", "Open");
            }
            if (kept == null) {
                long id = ++nextRequestId;
                request.put("id", id);
                request.put("entityCode", "SR-" + id);
                request.put("createdDate", String.valueOf(System.currentTimeMillis()));
                Map<String, Object> user = CoreRoutes.currentUser(s, req);
                request.put("createdBy", user.get("loginId"));
            }
            request.put("id", PdiRoutes.id(request.get("id")));
            if (request.get("entityType") == null) request.put("entityType", "ServiceRequest");
            if (request.get("entityCategory") == null) request.put("entityCategory", "SupportRequest");
            request.put("updatedDate", String.valueOf(System.currentTimeMillis()));
            s.store.put("supportRequests", "id", request);
            return CoreRoutes.success(path, PdiRoutes.list(request));
        };
        s.route("POST", "/supportRequest/save", save);
        s.route("POST", "/supportRequest/saveCustomerAttachmentsAndComments", save);
        s.route("POST", "/supportrequest/save", save);   // the address the offline records' sync sends them to

        // the business entity contact of the signed-in user (the default requester of a new request)
        s.route("POST", "/beContact/retrieve", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/beContact/retrieve");
            Map<String, Object> sessionInfo = CoreRoutes.sessionInfo(s, user);
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("email", sessionInfo.get("email"));
            contact.put("contactName", sessionInfo.get("name"));
            contact.put("contactType", "Primary");
            Map<String, Object> beContact = new LinkedHashMap<>();
            beContact.put("businessEntity", sessionInfo.get("businessEntity"));
            beContact.put("entityContact", contact);
            return CoreRoutes.success("/beContact/retrieve", PdiRoutes.list(beContact));
        });

        // a request by id or by code (query id)
        s.route("GET", "/supportRequest/get", req -> {
            Map<String, Object> request = find(s, req.query.get("id"));
            if (request == null) return CoreRoutes.failure("/supportRequest/get", "NOT_FOUND", "No support request " + req.query.get("id"));
            return CoreRoutes.success("/supportRequest/get", PdiRoutes.list(request));
        });

        // the support work queue searches the requests through the generic search (ServiceRoutes)
        ServiceRoutes.SEARCH_COLLECTIONS.put("serviceentity", "supportRequests");
        ServiceRoutes.SEARCH_COLLECTIONS.put("supportrequest", "supportRequests");
        // the work queues of product support and of parts support: the requests of their category
        ServiceRoutes.SEARCH_COLLECTIONS.put("productsupportwq", "supportRequests");
        ServiceRoutes.SEARCH_COLLECTIONS.put("partssupportwq", "supportRequests");
        ServiceRoutes.SEARCH_FILTERS.put("productsupportwq", r -> !"PartsSupport".equals(r.get("entityCategory")));
        ServiceRoutes.SEARCH_FILTERS.put("partssupportwq", r -> "PartsSupport".equals(r.get("entityCategory")));

        // the request with the signed-in user as requester contact where it has none
        StubServer.Handler contactInfo = req -> {
            String path = req.path;
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired(path);
            Map<String, Object> request = entity(req.body);
            if (request == null) return CoreRoutes.failure(path, "NO_DATA", "No support request sent");
            Map<String, Object> requester = request.get("requester") instanceof Map ? (Map<String, Object>) request.get("requester") : new LinkedHashMap<>();
            request.put("requester", requester);
            Map<String, Object> sessionInfo = CoreRoutes.sessionInfo(s, user);
            if (requester.get("code") == null && sessionInfo.get("businessEntity") instanceof Map) {
                requester.put("code", ((Map<String, Object>) sessionInfo.get("businessEntity")).get("code"));
                requester.put("typeCode", ((Map<String, Object>) sessionInfo.get("businessEntity")).get("typeCode"));
            }
            if (!(requester.get("contact") instanceof Map)) {
                Map<String, Object> contact = new LinkedHashMap<>();
                contact.put("email", sessionInfo.get("email"));
                contact.put("contactName", sessionInfo.get("name"));
                requester.put("contact", contact);
            }
            return CoreRoutes.success(path, PdiRoutes.list(request));
        };
        s.route("POST", "/supportRequest/contactInfo", contactInfo);
        s.route("POST", "/supportRequest/requesterInfo", contactInfo);
        // the request's product filled from the product serial it names (the get-started screen's serial)
        s.route("POST", "/supportRequest/productInfo", req -> {
            Map<String, Object> request = entity(req.body);
            Map<String, Object> first = request == null ? null : firstRequest(request);
            Object products = first == null ? null : first.get("product");
            if (!(products instanceof List) || ((List<?>) products).isEmpty() || !(((List<?>) products).get(0) instanceof Map))
                return CoreRoutes.failure("/supportRequest/productInfo", "NO_DATA", "No product sent");
            Map<String, Object> product = (Map<String, Object>) ((List<?>) products).get(0);
            Map<String, Object> serial = s.store.first("product_serials", "serialNumber", String.valueOf(product.get("serialNumber")).trim());
            if (serial == null)   // a message on the serial field (the screen shows it under the serial)
                return RegistrationRoutes.fieldFailure("/supportRequest/productInfo", "serviceRequests_0_product_0_serialNumber", "No product with serial number " + product.get("serialNumber"));
            for (String k : new String[]{"model", "brandCode", "brandName", "productName", "productDescription"}) product.put(k, serial.get(k));
            product.put("productSerialId", serial.get("id"));
            if (serial.get("productCategory") instanceof Map) product.put("categoryCode", ((Map<String, Object>) serial.get("productCategory")).get("categoryCode"));
            return CoreRoutes.success("/supportRequest/productInfo", PdiRoutes.list(request));
        });
        // the sub category follows the category: a request without one gets the category's own
        s.route("POST", "/supportRequest/refreshSubCategory", req -> {
            Map<String, Object> request = entity(req.body);
            if (request == null) return CoreRoutes.failure("/supportRequest/refreshSubCategory", "NO_DATA", "No support request sent");
            if (request.get("entitySubCategory") == null) request.put("entitySubCategory", request.get("entityCategory"));
            return CoreRoutes.success("/supportRequest/refreshSubCategory", PdiRoutes.list(request));
        });
        // a resolved or closed request reopened so it can be edited
        s.route("POST", "/supportRequest/reopen", req -> {
            Map<String, Object> sent = entity(req.body);
            Map<String, Object> request = sent == null ? null : find(s, String.valueOf(sent.get("id")));
            if (request == null) return CoreRoutes.failure("/supportRequest/reopen", "NOT_FOUND", "No such support request");
            String status = String.valueOf(request.get("entityStatus"));
            if (status.equalsIgnoreCase("Resolved") || status.equalsIgnoreCase("Closed")) request.put("entityStatus", "Re-Opened");
            s.store.put("supportRequests", "id", request);
            return CoreRoutes.success("/supportRequest/reopen", PdiRoutes.list(request));
        });

        // the PDF of a request: its generated file name and display name
        s.route("GET", "/supportRequest/printPdf", req -> {
            String id = req.query.get("entityId") != null ? req.query.get("entityId") : req.query.get("id");
            Map<String, Object> request = find(s, id);
            if (request == null) return CoreRoutes.failure("/supportRequest/printPdf", "NOT_FOUND", "No support request " + id);
            Map<String, Object> pdf = new LinkedHashMap<>();
            pdf.put("generatedPdfName", "sr_" + request.get("id") + ".pdf");
            pdf.put("pdfName", request.get("entityCode") + ".pdf");
            pdf.put("generatedFileName", pdf.get("generatedPdfName"));
            pdf.put("fileName", pdf.get("pdfName"));
            return CoreRoutes.success("/supportRequest/printPdf", PdiRoutes.list(pdf));
        });

        // a call back asked for a request, and its state
        s.route("POST", "/supportRequest/callBack", req -> {
            Map<String, Object> sent = req.json(Map.class);
            Map<String, Object> request = sent == null ? null : find(s, String.valueOf(sent.get("id") != null ? sent.get("id") : sent.get("entityId")));
            if (request == null) return CoreRoutes.failure("/supportRequest/callBack", "NOT_FOUND", "No such support request");
            request.put("callBackStatus", "Requested");
            s.store.put("supportRequests", "id", request);
            return CoreRoutes.success("/supportRequest/callBack", PdiRoutes.list(request));
        });
        s.route("GET", "/supportRequest/callBackStatus", req -> {
            Map<String, Object> request = find(s, req.query.get("id") != null ? req.query.get("id") : req.query.get("entityId"));
            if (request == null) return CoreRoutes.failure("/supportRequest/callBackStatus", "NOT_FOUND", "No such support request");
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("callBackStatus", request.get("callBackStatus") != null ? request.get("callBackStatus") : "None");
            return CoreRoutes.success("/supportRequest/callBackStatus", PdiRoutes.list(status));
        });

        // the cross reference of a support catalog: the seed entries of the asked type whose
        // criteria all hold for the criteria sent
        s.route("POST", "/supportRequest/entityXRef", req -> {
            Map<String, Object> xref = req.json(Map.class);
            if (xref == null) return CoreRoutes.failure("/supportRequest/entityXRef", "NO_DATA", "No cross reference sent");
            List<Object> results = new ArrayList<>();
            for (Map<String, Object> entry : s.store.all("support_xrefs")) {
                if (!String.valueOf(entry.get("type")).equalsIgnoreCase(String.valueOf(xref.get("type")))) continue;
                if (criteriaHold((List<Object>) entry.get("criteria"), (List<Object>) xref.get("criteriaList")))
                    results.add(entry.get("result"));
            }
            Map<String, Object> answer = new LinkedHashMap<>(xref);
            answer.put("resultList", results);
            return CoreRoutes.success("/supportRequest/entityXRef", PdiRoutes.list(answer));
        });
    }

    /**
     * The cross references the app downloads for offline use (POST /entityXRef/retrievexrefs,
     * {"xrefList": [{"type": ...}]}): those of the support catalogs of the types asked, one entry a
     * type and criteria holding its results, as one EntityXRefEntity; other types: the records given.
     */
    @SuppressWarnings("unchecked")
    static List<?> downloadedXrefs(StubServer s, String body, List<?> otherwise) {
        Map<String, Object> asked = body == null || body.trim().isEmpty() ? null : StubServer.GSON.fromJson(body, Map.class);
        List<String> types = new ArrayList<>();
        if (asked != null && asked.get("xrefList") instanceof List)
            for (Object x : (List<Object>) asked.get("xrefList"))
                if (x instanceof Map && ((Map<String, Object>) x).get("type") != null) types.add(String.valueOf(((Map<String, Object>) x).get("type")));
        Map<String, Map<String, Object>> byTypeAndCriteria = new LinkedHashMap<>();
        for (Map<String, Object> entry : s.store.all("support_xrefs")) {
            if (!types.contains(String.valueOf(entry.get("type")))) continue;
            Map<String, Object> xref = byTypeAndCriteria.computeIfAbsent(entry.get("type") + " " + entry.get("criteria"), k -> {
                Map<String, Object> x = new LinkedHashMap<>();
                x.put("type", entry.get("type"));
                x.put("criteriaList", entry.get("criteria"));
                x.put("resultList", new ArrayList<>());
                return x;
            });
            ((List<Object>) xref.get("resultList")).add(entry.get("result"));
        }
        if (byTypeAndCriteria.isEmpty()) return otherwise;
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("xrefList", new ArrayList<>(byTypeAndCriteria.values()));
        return PdiRoutes.list(entity);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> entity(String body) {
        if (body == null || body.trim().isEmpty()) return null;
        Object o = StubServer.GSON.fromJson(body, Object.class);
        if (o instanceof List && !((List<?>) o).isEmpty()) o = ((List<?>) o).get(0);
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> firstRequest(Map<String, Object> entity) {
        Object requests = entity.get("serviceRequests");
        if (!(requests instanceof List) || ((List<?>) requests).isEmpty() || !(((List<?>) requests).get(0) instanceof Map)) return null;
        return (Map<String, Object>) ((List<?>) requests).get(0);
    }

    static Map<String, Object> find(StubServer s, String idOrCode) {
        if (idOrCode == null) return null;
        Map<String, Object> request = s.store.first("supportRequests", "entityCode", idOrCode.trim());
        if (request == null) request = s.store.first("supportRequests", "id", PdiRoutes.id(idOrCode.trim()));
        return request;
    }

    @SuppressWarnings("unchecked")
    static boolean criteriaHold(List<Object> needed, List<Object> sent) {
        if (needed == null) return true;
        for (Object n : needed) {
            Map<String, Object> need = (Map<String, Object>) n;
            boolean found = false;
            if (sent != null)
                for (Object o : sent) {
                    Map<String, Object> c = (Map<String, Object>) o;
                    if (String.valueOf(c.get("type")).equalsIgnoreCase(String.valueOf(need.get("type")))
                            && String.valueOf(c.get("value")).equalsIgnoreCase(String.valueOf(need.get("value")))) found = true;
                }
            if (!found) return false;
        }
        return true;
    }

    static boolean blank(Object o) {
        return o == null || String.valueOf(o).trim().isEmpty();
    }
}
