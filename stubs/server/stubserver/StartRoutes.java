// Part of the server stand-in: the calls of the app's start chain that the core routes don't answer
// (loading app data: brands, locales, client meta, dealer codes, cross references; label refresh; home's
// recent products, service bulletins and offered video calls; single sign-on
// tickets; help links, the quick start guide and their pages; product requests). Answers come from the store, in the app's envelope (see
// CoreRoutes.success/failure).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StartRoutes {

    static void register(StubServer s) {
        // loading app data
        s.route("GET", "/brands/user", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/brands/user");
            return items("/brands/user", (List<?>) CoreRoutes.sessionInfo(s, user).get("userBrands"));
        });
        s.route("GET", "/clientMeta/byCategory", req -> items("/clientMeta/byCategory", matching(s.store.all("clientMeta"), "category", req.query.get("category"))));
        s.route("GET", "/retrieve/childBusinessEntity", req -> items("/retrieve/childBusinessEntity", s.store.all("childBusinessEntities")));
        s.route("GET", "/locale/retrieve", req -> items("/locale/retrieve", s.store.all("locales")));
        s.route("POST", "/entityXRef/retrievexrefs", req -> items("/entityXRef/retrievexrefs", SupportRoutes.downloadedXrefs(s, req.body, s.store.all("entityXRefs"))));

        // labels the splash and sign-in refresh (the same look-up as /localization/labels)
        s.route("POST", "/application/label/refresh", req -> items("/application/label/refresh",
                CoreRoutes.byCodes(s.store.all("labels"), CoreRoutes.localeId(s, req), CoreRoutes.codesOf(req.body), "code")));

        // home: the signed-in user's recent products, and live video calls offered to the user
        s.route("GET", "/user/recentProducts", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/user/recentProducts");
            return items("/user/recentProducts", list(record("recentProducts",
                    s.store.find("recentProducts", "loginId", user.get("loginId")))));
        });
        s.route("GET", "/agcosf/sightvideocall/retrieve", req -> {
            List<Map<String, Object>> offered = new ArrayList<>();
            for (Map<String, Object> call : s.store.find("sightVideoCalls", "email", req.query.get("email")))
                if (!"Read".equalsIgnoreCase(String.valueOf(call.get("status")))) offered.add(call);
            return items("/agcosf/sightvideocall/retrieve", offered);
        });
        s.route("POST", "/agcosf/sightvideocall/update", req -> {
            Map<?, ?> update = req.json(Map.class);
            Map<String, Object> call = update == null ? null : s.store.first("sightVideoCalls", "caseNumber", update.get("caseNumber"));
            if (call == null) return CoreRoutes.failure("/agcosf/sightvideocall/update", "NOT_FOUND", "No such video call");
            call.put("status", update.get("status"));
            call.put("deviceUID", update.get("deviceUID"));
            return items("/agcosf/sightvideocall/update", list(call));
        });

        // home: the latest service bulletins (knowledge documents of type SB) with the signed-in
        // user's marks on them, each as the name/value attributes the request's result definition names
        s.route("POST", "/knowledge/searchWithUserActions", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/knowledge/searchWithUserActions");
            Map<?, ?> request = req.json(Map.class);
            Object entity = request == null ? null : request.get("entityName");
            List<String> names = new ArrayList<>();
            Object defn = request == null ? null : request.get("resultDefn");
            if (defn instanceof Map && ((Map<?, ?>) defn).get("attributes") instanceof List)
                for (Object a : (List<?>) ((Map<?, ?>) defn).get("attributes"))
                    if (a instanceof Map && ((Map<?, ?>) a).get("name") != null) names.add(String.valueOf(((Map<?, ?>) a).get("name")));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> doc : s.store.all("knowledge")) {
                if (String.valueOf(entity).startsWith("KC_SB") && !"SB".equals(doc.get("documentType"))) continue;
                if (!ofMachine(doc, request == null ? null : request.get("filters"))) continue;
                Map<String, Object> mark = null;
                for (Map<String, Object> m : s.store.find("knowledgeUserActions", "loginId", user.get("loginId")))
                    if (String.valueOf(doc.get("id")).equals(String.valueOf(m.get("documentId")))) mark = m;
                Map<String, Object> values = record("id", doc.get("id"), "masterId", doc.get("masterId"),
                        "title", doc.get("title"), "content", doc.get("summary"), "models", doc.get("seriesName"),
                        "brandNames", doc.get("brandName"), "categoryNames", doc.get("category"),
                        "accessURL", "/knowledge/books/" + doc.get("masterId") + "/index.html",
                        "userViewed_string", mark == null ? "false" : String.valueOf(mark.get("viewed")),
                        "userLiked_string", mark == null ? "false" : String.valueOf(mark.get("liked")),
                        "userActionDeleteId_string", mark == null ? null : mark.get("id"));
                List<Object> attributes = new ArrayList<>();
                for (Map.Entry<String, Object> v : values.entrySet())
                    if ((names.isEmpty() || names.contains(v.getKey())) && v.getValue() != null)
                        attributes.add(record("name", v.getKey(), "value", String.valueOf(v.getValue())));
                rows.add(record("attributes", attributes));
            }
            return items("/knowledge/searchWithUserActions", rows);
        });

        // single sign-on: user and password give a ticket-granting ticket, that gives a service
        // ticket (used once), that gives the user's session
        s.route("POST", "/sso/tickets", req -> {
            Map<String, Object> user = s.store.first("users", "loginId", req.query.get("username"));
            if (user == null || !String.valueOf(user.get("password")).equals(req.query.get("password")))
                return CoreRoutes.failure("/sso/tickets", "INVALID_CREDENTIALS", "Invalid user name or password");
            String tgt = "TGT-" + UUID.randomUUID();
            s.store.put("ssoTickets", "ticket", record("ticket", tgt, "loginId", user.get("loginId"), "kind", "TGT"));
            return items("/sso/tickets", list(tgt));
        });
        s.route("POST", "/sso/serviceTicket", req -> {
            Map<String, Object> tgt = s.store.first("ssoTickets", "ticket", req.query.get("tgt"));
            if (tgt == null || !"TGT".equals(tgt.get("kind")))
                return CoreRoutes.failure("/sso/serviceTicket", "INVALID_TICKET", "The sign-on ticket is not valid");
            String st = "ST-" + UUID.randomUUID();
            s.store.put("ssoTickets", "ticket", record("ticket", st, "loginId", tgt.get("loginId"), "kind", "ST",
                    "service", req.query.get("service")));
            return items("/sso/serviceTicket", list(st));
        });
        s.route("GET", "/sso/login", req -> {
            Map<String, Object> st = s.store.first("ssoTickets", "ticket", req.query.get("ticket"));
            if (st == null || !"ST".equals(st.get("kind")))
                return CoreRoutes.failure("/sso/login", "INVALID_TICKET", "The service ticket is not valid");
            s.store.remove("ssoTickets", "ticket", st.get("ticket"));
            Map<String, Object> user = s.store.first("users", "loginId", st.get("loginId"));
            // a session as /signin opens it: a token kept by the store and given as the session cookie
            String token = UUID.randomUUID().toString().replace("-", "");
            s.store.put("sessions", "token", record("token", token, "loginId", user.get("loginId"), "deviceUID", req.query.get("deviceUID")));
            StubServer.Response r = items("/sso/login", list(CoreRoutes.sessionInfo(s, user)));
            r.headers.put("Set-Cookie", "PLAY_SESSION=" + token + "; Path=/; HttpOnly");
            return r;
        });

        // help links and product requests
        s.route("GET", "/help/url", req -> linkResponse(s, "/help/url", "help"));
        s.route("GET", "/help/youtube", req -> linkResponse(s, "/help/youtube", "youtube"));
        s.route("GET", "/quickStartGuide", req -> linkResponse(s, "/quickStartGuide", "quickStartGuide"));
        // the pages the links name (those with their "html")
        s.route("GET", "/static/", req -> {
            for (Map<String, Object> link : s.store.all("links"))
                if (link.get("html") != null && String.valueOf(link.get("url")).endsWith(req.path)) return new StubServer.Response(200, "text/html", String.valueOf(link.get("html")));
            return StubServer.Response.status(404, "no page " + req.path);
        });
        s.route("POST", "/product/request", req -> {
            Map<String, Object> request = StubServer.GSON.fromJson(req.body, Map.class);
            if (request == null || request.get("email") == null || request.get("name") == null)
                return CoreRoutes.failure("/product/request", "MISSING_FIELDS", "Name and e-mail are required");
            request.put("id", UUID.randomUUID().toString());
            s.store.put("productRequests", "id", request);
            return items("/product/request", list(request));
        });
    }

    static StubServer.Response linkResponse(StubServer s, String request, String name) {
        Map<String, Object> link = s.store.first("links", "name", name);
        return link == null ? CoreRoutes.failure(request, "NOT_FOUND", "No " + name + " link") : items(request, list(String.valueOf(link.get("url")).replace("127.0.0.1:8089", "127.0.0.1:" + StubServer.DEFAULT_PORT)));
    }

    static List<Map<String, Object>> matching(List<Map<String, Object>> all, String field, String value) {
        if (value == null) return all;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : all) if (value.equalsIgnoreCase(String.valueOf(r.get(field)))) out.add(r);
        return out;
    }

    /** A success answer holding the items (the app's envelope, as the core routes give it). */
    static StubServer.Response items(String request, List<?> items) {
        return CoreRoutes.success(request, items);
    }

    static List<Object> list(Object... values) {
        List<Object> l = new ArrayList<>();
        for (Object v : values) l.add(v);
        return l;
    }

    static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** The machine's filters (machine history's bulletins): its brand, series and model, where the document names them. */
    private static boolean ofMachine(Map<String, Object> doc, Object filters) {
        if (!(filters instanceof List)) return true;
        for (Object f : (List<?>) filters) {
            if (!(f instanceof Map)) continue;
            String key = String.valueOf(((Map<?, ?>) f).get("key")), value = String.valueOf(((Map<?, ?>) f).get("value"));
            if (key.equals("FILTERBRAND") && !value.equals(doc.get("brandCode"))) return false;
            if (key.equals("FILTERSERIES") && !value.equals(doc.get("seriesName"))) return false;
            if (key.equals("FILTERMODEL") && doc.get("models") instanceof List && !((List<?>) doc.get("models")).contains(value)) return false;
        }
        return true;
    }
}
