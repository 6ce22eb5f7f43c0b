// Part of the server stand-in: the calls of the PDI inspections (inspection forms made, read and
// saved; which of the device's inspections changed since it got them; the forms that apply to a
// product; model / serial look-ups; product categories; dealer locations; missing serial reports;
// service quotes from inspections; uploaded attachments; the inspection lists' searches; the
// inspection types of a form category; a form's checklist page).
// Inspections are kept in the "inspectionForms" collection; seed data in
// data/pdi_form_definitions.json, pdi_equipments.json, pdi_categories.json, pdi_locations.json.
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PdiRoutes {

    private static long nextInspectionId = 5000;

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        nextInspectionId = 5000;   // a server started anew numbers from its seed, as its store does
        // an inspection made or saved: a new one gets its id, code and Draft status; a saved one
        // replaces the one kept under its id. Submitting (status Submitted, or Pending as the
        // AGCO screens submit) needs every field of its form answered.
        s.route("POST", "/inspectionForm", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/inspectionForm");
            Map<String, Object> form = inspection(req.body);
            if (form == null) return CoreRoutes.failure("/inspectionForm", "NO_DATA", "Nothing to save");
            Map<String, Object> kept = form.get("id") == null ? null : s.store.first("inspectionForms", "id", id(form.get("id")));
            if (kept != null) {
                // a save sends what the screen changed: the rest stays as kept
                for (Map.Entry<String, Object> e : kept.entrySet()) form.putIfAbsent(e.getKey(), e.getValue());
            }
            List<Map<String, Object>> equipments = (List<Map<String, Object>>) form.get("inspectionEquipments");
            if (equipments == null || equipments.isEmpty() || blank(equipments.get(0).get("equipmentSerial")))
                return CoreRoutes.failure("/inspectionForm", "SERIAL_REQUIRED", "The product serial number is required");
            if (kept == null) {
                long id = ++nextInspectionId;
                form.put("id", id);
                form.put("inspectionCode", "INSP-" + id);
                if (form.get("inspectionStatus") == null) form.put("inspectionStatus", "Draft");
                form.put("createdBy", ((Map<String, Object>) user.get("session")).get("id"));   // the id My PDI filters by
                form.put("createdByUser", ((Map<String, Object>) user.get("session")).get("name"));   // the user the cards show
                // a form sent without its questions: the form chosen (its code) or, when none, the
                // one of the product's category
                Map<String, Object> sent = form.get("formInstance") instanceof Map && ((Map<String, Object>) form.get("formInstance")).get("formDefinition") instanceof Map
                        ? (Map<String, Object>) ((Map<String, Object>) form.get("formInstance")).get("formDefinition") : null;
                Map<String, Object> definition = sent == null || blank(sent.get("formCode")) ? null : s.store.first("pdi_form_definitions", "formCode", sent.get("formCode"));
                if (sent != null && sent.get("form") != null) {
                    // kept as sent (answers made on the device)
                } else if (definition != null) {
                    Map<String, Object> instance = new LinkedHashMap<>();
                    instance.put("formDefinition", copy(definition));
                    form.put("formInstance", instance);
                } else {
                    form.put("formInstance", formInstanceFor(s, equipments.get(0)));
                }
            }
            if (("Submitted".equals(form.get("inspectionStatus")) || "Pending".equals(form.get("inspectionStatus"))) && unanswered(form) > 0)
                return CoreRoutes.failure("/inspectionForm", "SAVE_NOT_ALLOWED", unanswered(form) + " question(s) of the form are not answered: " + String.join(", ", unansweredNames(form)));
            form.put("id", id(form.get("id")));
            form.put("updatedDate", new java.text.SimpleDateFormat(DATE_FORM).format(new java.util.Date()));
            form.put("updatedByName", ((Map<String, Object>) user.get("session")).get("name"));
            if (form.get("locale") == null) form.put("locale", ((Map<String, Object>) user.get("session")).get("locale"));
            if (form.get("formInstance") instanceof Map) ((Map<String, Object>) form.get("formInstance")).put("failureCount", failureCount(form));
            s.store.put("inspectionForms", "id", form);
            return CoreRoutes.success("/inspectionForm", list(absoluteLinks(copy(form), req)));
        });
        // an inspection by id (path /inspectionForm/ID or query id)
        s.route("GET", "/inspectionForm", req -> {
            String id = req.path.length() > "/inspectionForm/".length() ? req.path.substring("/inspectionForm/".length()) : req.query.get("id");
            Map<String, Object> form = id == null ? null : s.store.first("inspectionForms", "id", id(id));
            if (form == null) return CoreRoutes.failure("/inspectionForm", "NOT_FOUND", "No inspection " + id);
            return CoreRoutes.success("/inspectionForm", list(absoluteLinks(copy(form), req)));
        });
        // the forms that apply to the inspection being made: by its equipment's category, or the product's
        // category (product.productCategory.categoryCode, as the new inspection's Form Name page asks; none given: all)
        s.route("POST", "/inspectionForm/applicableForms", req -> {
            Map<String, Object> form = inspection(req.body);
            String category = null;
            if (form != null && form.get("inspectionEquipments") instanceof List && !((List<?>) form.get("inspectionEquipments")).isEmpty())
                category = (String) ((Map<String, Object>) ((List<?>) form.get("inspectionEquipments")).get(0)).get("equipmentCategory");
            else if (form != null && form.get("product") instanceof Map && ((Map<String, Object>) form.get("product")).get("productCategory") instanceof Map)
                category = (String) ((Map<String, Object>) ((Map<String, Object>) form.get("product")).get("productCategory")).get("categoryCode");
            List<Map<String, Object>> forms = new ArrayList<>();
            for (Map<String, Object> definition : s.store.all("pdi_form_definitions"))
                if (blank(category) || category.equalsIgnoreCase(String.valueOf(definition.get("equipmentCategory")))) {
                    // as the app reads an applicable form (InspectionFormItem): its name and versions too
                    Map<String, Object> applicable = new LinkedHashMap<>(definition);
                    applicable.put("formName", ((Map<String, Object>) ((List<?>) definition.get("intls")).get(0)).get("name"));
                    applicable.put("versionNumbers", list(definition.get("versionNumber")));
                    Map<String, Object> version = new LinkedHashMap<>();
                    version.put("uom", definition.get("uom"));
                    for (Map<String, Object> c : s.store.find("catalogs", "name", "UOM_Odometer"))   // the unit's name in the user's language, as the app finds it among the catalog's names
                        if (String.valueOf(definition.get("uom")).equals(c.get("code")) && CoreRoutes.localeId(s, req).equals(c.get("locale"))) version.put("uom", c.get("description"));
                    applicable.put("versions", list(version));
                    forms.add(applicable);
                }
            return CoreRoutes.success("/inspectionForm/applicableForms", (List<?>) absoluteLinks(copy(forms), req));
        });
        s.route("GET", "/form/definition/retrieve", req -> {
            Map<String, Object> definition = s.store.first("pdi_form_definitions", "formCode", req.query.get("formCode"));
            if (definition == null) return CoreRoutes.failure("/form/definition/retrieve", "NOT_FOUND", "No form " + req.query.get("formCode"));
            return CoreRoutes.success("/form/definition/retrieve", list(absoluteLinks(copy(definition), req)));
        });
        // a form's delivery checklist page (its link field): the form's questions, for the web view
        s.route("GET", "/pdi/checklist/", req -> {
            String formCode = req.path.substring("/pdi/checklist/".length());
            Map<String, Object> definition = s.store.first("pdi_form_definitions", "formCode", formCode);
            if (definition == null) return StubServer.Response.status(404, "No form " + formCode);
            Map<String, Object> instance = new LinkedHashMap<>();
            instance.put("formDefinition", definition);
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("formInstance", instance);
            StringBuilder page = new StringBuilder("<html><head><title>Delivery checklist " + formCode + "</title></head><body><h1>"
                    + ((Map<String, Object>) ((List<?>) definition.get("intls")).get(0)).get("name") + "</h1><ol>");
            for (Map<String, Object> field : fields(form))
                if (!"option".equals(field.get("type")) && !"url".equals(field.get("type")))
                    page.append("<li>").append(((Map<String, Object>) ((List<?>) ((Map<String, Object>) field.get("label")).get("intl")).get(0)).get("name")).append("</li>");
            return new StubServer.Response(200, "text/html", page.append("</ol></body></html>").toString());
        });
        // model / serial look-up: the request is an inspection with one equipment
        s.route("POST", "/inspectionForm/equipments", req -> {
            Map<String, Object> form = inspection(req.body);
            String serial = null;
            if (form != null && form.get("inspectionEquipments") instanceof List && !((List<?>) form.get("inspectionEquipments")).isEmpty())
                serial = (String) ((Map<String, Object>) ((List<?>) form.get("inspectionEquipments")).get(0)).get("equipmentSerial");
            return modelAnswer(s, "/inspectionForm/equipments", serial, true);
        });
        s.route("GET", "/inspectionForm/serialNumber", req -> modelAnswer(s, "/inspectionForm/serialNumber", req.query.get("serialNumber"), false));
        s.route("POST", "/inspectionForm/reportMissingSerial", req -> {
            Map<String, Object> form = inspection(req.body);
            if (form == null) return CoreRoutes.failure("/inspectionForm/reportMissingSerial", "NO_DATA", "Nothing to report");
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("id", UUID.randomUUID().toString());
            report.put("inspection", form);
            s.store.put("missingSerialReports", "id", report);
            return CoreRoutes.success("/inspectionForm/reportMissingSerial", list(report));
        });
        s.route("POST", "/servicequote/fromInspection", req -> {
            Map<String, Object> form = inspection(req.body);
            if (form == null || form.get("id") == null) return CoreRoutes.failure("/servicequote/fromInspection", "NO_DATA", "The inspection is not saved");
            Map<String, Object> quote = new LinkedHashMap<>();
            quote.put("id", UUID.randomUUID().toString());
            quote.put("inspectionId", id(form.get("id")));
            quote.put("status", "Draft");
            s.store.put("serviceQuotes", "id", quote);
            return CoreRoutes.success("/servicequote/fromInspection", list(quote));
        });
        // which of the device's inspections changed on the server since the device got them: an
        // inspection kept here and saved after the device's updatedDate is out of sync (the
        // device downloads it); any other one the device uploads
        s.route("POST", "/entityGroup/entityStatus", req -> {
            Map<String, Object> request = inspection(req.body);
            if (request == null || !(request.get("entities") instanceof List))
                return CoreRoutes.failure("/entityGroup/entityStatus", "NO_DATA", "No inspections to check");
            List<Object> statuses = new ArrayList<>();
            for (Object o : (List<?>) request.get("entities")) {
                Map<String, Object> entity = (Map<String, Object>) o;
                Map<String, Object> kept = entity.get("id") == null ? null : s.store.first("inspectionForms", "id", id(entity.get("id")));
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("id", String.valueOf(entity.get("id")));
                status.put("outOfSync", kept != null && later(kept.get("updatedDate"), entity.get("updatedDate")));
                statuses.add(status);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("entities", statuses);
            return CoreRoutes.success("/entityGroup/entityStatus", list(answer));
        });
        // the inspection types (FormType cross references) of a form category
        s.route("POST", "/entityXRef/retrievexref", req -> {
            Map<String, Object> request = inspection(req.body);
            String category = null;
            if (request != null && request.get("criteriaList") instanceof List)
                for (Object c : (List<?>) request.get("criteriaList"))
                    if (c instanceof Map && "FormCategory".equals(((Map<String, Object>) c).get("type"))) category = String.valueOf(((Map<String, Object>) c).get("value"));
            if (category == null) return CoreRoutes.failure("/entityXRef/retrievexref", "NO_CATEGORY", "No form category asked for");
            List<Object> types = new ArrayList<>();
            for (Map<String, Object> t : s.store.find("pdi_inspection_types", "formCategory", category)) {
                Map<String, Object> type = new LinkedHashMap<>(t);
                type.remove("formCategory");
                for (Map<String, Object> c : s.store.find("catalogs", "name", "InspectionType"))   // its name in the user's language
                    if (String.valueOf(t.get("code")).equals(c.get("code")) && CoreRoutes.localeId(s, req).equals(c.get("locale"))) type.put("name", c.get("description"));
                types.add(type);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("resultList", types);
            return CoreRoutes.success("/entityXRef/retrievexref", list(answer));
        });
        // the search definition of an inspection list (its result columns), by entity name
        s.route("GET", "/generic/entitySearch", req -> {
            Map<String, Object> definition = s.store.first("pdi_search_definitions", "entityName", req.query.get("entityName"));
            if (definition == null) return CoreRoutes.failure("/generic/entitySearch", "NOT_FOUND", "No search definition for " + req.query.get("entityName"));
            return CoreRoutes.success("/generic/entitySearch", list(definition));
        });
        s.route("GET", "/product/category/byTenant", req -> CoreRoutes.success("/product/category/byTenant", s.store.all("pdi_categories")));
        // GET /businessentity (the dealer locations of pdi_locations.json) is answered by ServiceRoutes with the other business entities
        // a kept attachment's file (the file part of what was uploaded), by its generated name
        s.route("GET", "/attachment/file", req -> {
            Map<String, Object> file = s.store.first("attachments", "generatedFileName", req.query.get(req.query.containsKey("generatedFileName") ? "generatedFileName" : "fileName"));
            if (file == null) return CoreRoutes.failure("/attachment/file", "NOT_FOUND", "No such file");
            String body = new String(Base64.getDecoder().decode(String.valueOf(file.get("content"))), java.nio.charset.StandardCharsets.ISO_8859_1);
            int start = body.startsWith("--") ? body.indexOf("\r\n\r\n", body.indexOf("filename=\"")) + 4 : 0;
            int end = body.startsWith("--") ? body.lastIndexOf("\r\n--") : body.length();
            return new StubServer.Response(200, "application/octet-stream", body.substring(start, Math.max(start, end)));
        });
        // an uploaded attachment (multipart part "upload"), kept as base64 under a generated name
        s.route("POST", "/attachment/file", req -> {
            String fileName = partFileName(req.body);
            if (fileName == null) return CoreRoutes.failure("/attachment/file", "NO_FILE", "No file was sent");
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("fileName", fileName);
            file.put("generatedFileName", UUID.randomUUID() + "_" + fileName);
            file.put("content", Base64.getEncoder().encodeToString(req.body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
            s.store.put("attachments", "generatedFileName", file);
            Map<String, Object> answer = new LinkedHashMap<>(file);
            answer.remove("content");
            return CoreRoutes.success("/attachment/file", list(answer));
        });
    }

    /** The form category (null: all) of the inspections each inspection list searches. */
    static final Map<String, String> SEARCH_ENTITIES = new LinkedHashMap<>();
    static {
        for (String e : new String[]{"PDI", "MyBranchPDI", "WQPDI"}) SEARCH_ENTITIES.put(e, "PDI");
        for (String e : new String[]{"AdvancedInspection", "MyAdvancedBranchPDI"}) SEARCH_ENTITIES.put(e, "AdvancedInspection");
        for (String e : new String[]{"InspectionForm", "WQInspectionForm", "InspectionIssues"}) SEARCH_ENTITIES.put(e, null);
    }

    static boolean inspectionEntity(Object entityName) {
        return entityName != null && SEARCH_ENTITIES.containsKey(String.valueOf(entityName));
    }

    /**
     * The kept inspections an inspection list shows, newest first, as search records: those of
     * the list's form category (InspectionIssues: those with failures) meeting the request's
     * additional criteria (a dealer's own drafts).
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> inspectionRecords(StubServer s, Map<String, Object> request) {
        String entityName = String.valueOf(request.get("entityName"));
        String category = SEARCH_ENTITIES.get(entityName);
        List<Map<String, Object>> forms = new ArrayList<>(s.store.all("inspectionForms"));
        forms.sort((a, b) -> Long.compare(millis(b.get("updatedDate")), millis(a.get("updatedDate"))));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> form : forms) {
            if ("Deleted".equals(form.get("inspectionStatus"))) continue;
            if (category != null && !category.equalsIgnoreCase(String.valueOf(form.get("formCategory")))) continue;
            if ("InspectionIssues".equals(entityName) && failureCount(form) == 0) continue;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("entityName", entityName);
            record.put("attributes", searchAttributes(form));
            boolean all = true;
            if (request.get("additionalAttributes") instanceof List)
                for (Object c : (List<Object>) request.get("additionalAttributes"))
                    if (c instanceof Map && ((Map<String, Object>) c).get("name") != null && !DynamicUiRoutes.meets(record, (Map<String, Object>) c)) all = false;
            if (all) records.add(record);
        }
        return records;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> searchAttributes(Map<String, Object> form) {
        Map<String, Object> equipment = form.get("inspectionEquipments") instanceof List && !((List<?>) form.get("inspectionEquipments")).isEmpty()
                ? (Map<String, Object>) ((List<?>) form.get("inspectionEquipments")).get(0) : new LinkedHashMap<>();
        Map<String, Object> requestor = form.get("requestor") instanceof Map ? (Map<String, Object>) form.get("requestor") : new LinkedHashMap<>();
        Map<String, Object> definition = form.get("formInstance") instanceof Map && ((Map<String, Object>) form.get("formInstance")).get("formDefinition") instanceof Map
                ? (Map<String, Object>) ((Map<String, Object>) form.get("formInstance")).get("formDefinition") : new LinkedHashMap<>();
        Object formName = definition.get("intls") instanceof List && !((List<?>) definition.get("intls")).isEmpty()
                ? ((Map<String, Object>) ((List<?>) definition.get("intls")).get(0)).get("name") : definition.get("formCode");
        List<Map<String, Object>> attributes = new ArrayList<>();
        // the code before the id: a row reads the code and then takes the id as its value
        attributes.add(DynamicUiRoutes.attribute("master_InspectionCode", form.get("inspectionCode")));
        attributes.add(DynamicUiRoutes.attribute("master_Id", String.valueOf(id(form.get("id")))));
        attributes.add(DynamicUiRoutes.attribute("master_InspectionStatus", form.get("inspectionStatus")));
        attributes.add(DynamicUiRoutes.attribute("master_InspectionStatusName", form.get("inspectionStatus")));
        attributes.add(DynamicUiRoutes.attribute("master_InspectionType", form.get("inspectionType")));
        attributes.add(DynamicUiRoutes.attribute("master_InspectionTypeName", form.get("inspectionType")));
        attributes.add(DynamicUiRoutes.attribute("master_FormDefinition_Name", formName));
        attributes.add(DynamicUiRoutes.attribute("master_RequestorCode", requestor.get("code")));
        attributes.add(DynamicUiRoutes.attribute("master_CreatedBy", form.get("createdBy")));
        attributes.add(DynamicUiRoutes.attribute("master_UpdatedByName", form.get("updatedByName")));
        attributes.add(DynamicUiRoutes.attribute("master_UpdatedDate", form.get("updatedDate")));
        attributes.add(DynamicUiRoutes.attribute("master_FormInstanceFailureCount", String.valueOf(failureCount(form))));
        attributes.add(DynamicUiRoutes.attribute("equipment_equipmentSerial", equipment.get("equipmentSerial")));
        attributes.add(DynamicUiRoutes.attribute("equipment_equipmentModel", equipment.get("equipmentModel")));
        return attributes;
    }

    /** The questions of the inspection's form answered with an option marked as a failure (attr failure=Y). */
    @SuppressWarnings("unchecked")
    static int failureCount(Map<String, Object> form) {
        int count = 0;
        for (Map<String, Object> field : fields(form)) {
            if (!(field.get("fieldList") instanceof List) || "fieldGroup".equals(field.get("type"))) continue;
            for (Object o : (List<?>) field.get("fieldList")) {
                Map<String, Object> option = (Map<String, Object>) o;
                if ("Y".equals(option.get("value")) && option.get("attrs") instanceof List)
                    for (Object a : (List<?>) option.get("attrs"))
                        if ("failure".equals(((Map<String, Object>) a).get("name")) && "Y".equals(((Map<String, Object>) a).get("value"))) count++;
            }
        }
        return count;
    }

    /** Every field of the inspection's form (those of field groups too), in form order. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> fields(Map<String, Object> form) {
        List<Map<String, Object>> all = new ArrayList<>();
        try {
            Map<String, Object> definition = (Map<String, Object>) ((Map<String, Object>) form.get("formInstance")).get("formDefinition");
            for (Object group : (List<?>) ((Map<String, Object>) definition.get("form")).get("sectionGroups"))
                for (Object section : (List<?>) ((Map<String, Object>) group).get("sections"))
                    addFields(all, (List<Object>) ((Map<String, Object>) section).get("fields"));
        } catch (RuntimeException e) {
            // no form
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private static void addFields(List<Map<String, Object>> all, List<Object> fields) {
        if (fields == null) return;
        for (Object o : fields) {
            all.add((Map<String, Object>) o);
            if ("fieldGroup".equals(((Map<String, Object>) o).get("type"))) addFields(all, (List<Object>) ((Map<String, Object>) o).get("fieldList"));
        }
    }

    /** The label of a radio field's option answered "Y" (null: none). */
    @SuppressWarnings("unchecked")
    static Object chosen(Map<String, Object> radio) {
        if (radio.get("fieldList") instanceof List)
            for (Object o : (List<?>) radio.get("fieldList")) {
                Map<String, Object> option = (Map<String, Object>) o;
                if ("Y".equals(option.get("value"))) {
                    try {
                        return ((Map<String, Object>) ((List<?>) ((Map<String, Object>) option.get("label")).get("intl")).get(0)).get("name");
                    } catch (RuntimeException e) {
                        return option.get("alias");
                    }
                }
            }
        return null;
    }

    /**
     * The form's link fields (type url) whose address is one of this server's pages ("/...")
     * get this server's address, as the client reached it.
     */
    @SuppressWarnings("unchecked")
    static Object absoluteLinks(Object json, StubServer.Request req) {
        if (json instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) json;
            if ("url".equalsIgnoreCase(String.valueOf(map.get("type"))) && map.get("value") instanceof String
                    && ((String) map.get("value")).startsWith("/") && req.header("Host") != null)
                map.put("value", "http://" + req.header("Host") + map.get("value"));
            for (Object v : map.values()) absoluteLinks(v, req);
        } else if (json instanceof List) {
            for (Object v : (List<?>) json) absoluteLinks(v, req);
        }
        return json;
    }

    /** The form of an inspection's updatedDate, as the app shows and parses it. */
    static final String DATE_FORM = "MM/dd/yyyy HH:mm:ss";

    static long millis(Object date) {
        try {
            return Long.parseLong(String.valueOf(date));
        } catch (NumberFormatException e) {
            try {
                return new java.text.SimpleDateFormat(DATE_FORM).parse(String.valueOf(date)).getTime();
            } catch (java.text.ParseException notADate) {
                return 0;
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> inspection(String body) {
        if (body == null || body.trim().isEmpty()) return null;
        Object parsed = StubServer.GSON.fromJson(body, Object.class);
        if (parsed instanceof List && !((List<?>) parsed).isEmpty()) parsed = ((List<?>) parsed).get(0);
        return parsed instanceof Map ? (Map<String, Object>) parsed : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> formInstanceFor(StubServer s, Map<String, Object> equipment) {
        for (Map<String, Object> definition : s.store.all("pdi_form_definitions")) {
            if (String.valueOf(definition.get("equipmentCategory")).equalsIgnoreCase(String.valueOf(equipment.get("equipmentCategory")))) {
                Map<String, Object> instance = new LinkedHashMap<>();
                instance.put("formDefinition", StubServer.GSON.fromJson(StubServer.GSON.toJson(definition), Map.class));
                return instance;
            }
        }
        return null;
    }

    /** The labels of the questions counted by unanswered. */
    @SuppressWarnings("unchecked")
    static List<String> unansweredNames(Map<String, Object> form) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> field : fields(form)) {
            if ("fieldGroup".equals(field.get("type")) || "option".equals(field.get("type")) || DISPLAY_ONLY.contains(String.valueOf(field.get("type")))) continue;
            if (unanswered(list(field)) > 0) {
                try {
                    names.add(String.valueOf(((Map<String, Object>) ((List<?>) ((Map<String, Object>) field.get("label")).get("intl")).get(0)).get("name")));
                } catch (RuntimeException e) {
                    names.add(String.valueOf(field.get("alias")));
                }
            }
        }
        return names;
    }

    /** Field types a form shows without asking for an answer. */
    static final java.util.Set<String> DISPLAY_ONLY = new java.util.HashSet<>(java.util.Arrays.asList("url", "label", "details", "rowTitle"));

    /** The questions (fields other than field groups, those of field groups included) with no answer. */
    @SuppressWarnings("unchecked")
    static int unanswered(Map<String, Object> form) {
        int count = 0;
        try {
            Map<String, Object> definition = (Map<String, Object>) ((Map<String, Object>) form.get("formInstance")).get("formDefinition");
            for (Object group : (List<?>) ((Map<String, Object>) definition.get("form")).get("sectionGroups")) {
                if ("Y".equals(((Map<String, Object>) group).get("skiprules"))) continue;
                for (Object section : (List<?>) ((Map<String, Object>) group).get("sections"))
                    count += unanswered((List<Object>) ((Map<String, Object>) section).get("fields"));
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    static int unanswered(List<Object> fields) {
        int count = 0;
        if (fields == null) return 0;
        for (Object o : fields) {
            Map<String, Object> field = (Map<String, Object>) o;
            if ("fieldGroup".equals(field.get("type"))) {
                if (!"Y".equals(field.get("skiprules"))) count += unanswered((List<Object>) field.get("fieldList"));
            } else if (DISPLAY_ONLY.contains(String.valueOf(field.get("type")))) {
                // shown, not answered (a link, a label)
            } else if (blank(field.get("value")) && (field.get("attachments") == null || ((List<?>) field.get("attachments")).isEmpty())
                    && !("radio".equalsIgnoreCase(String.valueOf(field.get("type"))) && chosen(field) != null)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The product of a serial. An unknown serial is a failure, or (asMessage: the inspection
     * screen's look-up, which shows its missing-serial banner from it) a success with no product
     * and the message INVALID_PRODUCT_SERIAL.
     */
    static StubServer.Response modelAnswer(StubServer s, String request, String serial, boolean asMessage) {
        Map<String, Object> equipment = serial == null ? null : s.store.first("pdi_equipments", "equipmentSerial", serial.trim());
        if (equipment == null && asMessage) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("code", "INVALID_PRODUCT_SERIAL");
            message.put("shortDesc", "Serial number " + serial + " is not known");
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("status", "SUCCESS");
            meta.put("request", request);
            meta.put("appMessages", list(message));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("meta", meta);
            answer.put("items", new ArrayList<>());
            return StubServer.Response.json(answer);
        }
        if (equipment == null) return CoreRoutes.failure(request, "SERIAL_NOT_FOUND", "Serial number " + serial + " is not known");
        Map<String, Object> model = new LinkedHashMap<>();
        Map<String, Object> eq = new LinkedHashMap<>(equipment);
        eq.remove("mfgLocationName");
        model.put("inspectionEquipments", list(eq));
        model.put("mfgLocationName", equipment.get("mfgLocationName"));
        return CoreRoutes.success(request, list(model));
    }

    /** The file name of the multipart body's file part. */
    static String partFileName(String body) {
        if (body == null) return null;
        int i = body.indexOf("filename=\"");
        if (i < 0) return null;
        int end = body.indexOf('"', i + 10);
        return end < 0 ? null : body.substring(i + 10, end);
    }

    /** Whether the server's date is after the device's (dates in DATE_FORM or millis; a device with none is behind). */
    static boolean later(Object server, Object device) {
        if (blank(server)) return false;
        if (blank(device)) return true;
        return millis(server) > millis(device);
    }

    static boolean blank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty() || "null".equals(String.valueOf(value));
    }

    static Object copy(Object json) {
        return StubServer.GSON.fromJson(StubServer.GSON.toJson(json), Object.class);
    }

    static Object id(Object id) {
        if (id instanceof Number) return ((Number) id).longValue();
        try {
            return Long.valueOf(String.valueOf(id));
        } catch (NumberFormatException e) {
            return String.valueOf(id);
        }
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }
}
