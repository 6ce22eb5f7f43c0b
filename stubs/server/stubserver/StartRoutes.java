// Part of the server stand-in: the calls of the app's start chain that the core routes don't answer
// (loading app data: brands, locales, client meta, dealer codes, cross references; single sign-on
// tickets; help links; product requests). Answers come from the store, in the app's response form
// {"meta": {"status": ...}, "items": [...]}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StartRoutes {

    static void register(StubServer s) {
        // loading app data
        s.route("GET", "/brands/user", req -> items(s.store.all("brands")));
        s.route("GET", "/locale/retrieve", req -> items(s.store.all("locales")));
        s.route("GET", "/clientMeta/byCategory", req -> items(matching(s.store.all("clientMeta"), "category", req.query.get("category"))));
        s.route("GET", "/retrieve/childBusinessEntity", req -> items(s.store.all("childBusinessEntities")));
        s.route("POST", "/entityXRef/retrievexrefs", req -> items(s.store.all("entityXRefs")));

        // single sign-on: user and password give a ticket-granting ticket, that gives a service
        // ticket (used once), that gives the user's session
        s.route("POST", "/sso/tickets", req -> {
            Map<String, Object> user = s.store.first("users", "loginId", req.query.get("username"));
            if (user == null || !String.valueOf(user.get("password")).equals(req.query.get("password")))
                return failure("INVALID_CREDENTIALS", "Invalid user name or password");
            String tgt = "TGT-" + UUID.randomUUID();
            s.store.put("ssoTickets", "ticket", record("ticket", tgt, "loginId", user.get("loginId"), "kind", "TGT"));
            return items(list(tgt));
        });
        s.route("POST", "/sso/serviceTicket", req -> {
            Map<String, Object> tgt = s.store.first("ssoTickets", "ticket", req.query.get("tgt"));
            if (tgt == null || !"TGT".equals(tgt.get("kind")))
                return failure("INVALID_TICKET", "The sign-on ticket is not valid");
            String st = "ST-" + UUID.randomUUID();
            s.store.put("ssoTickets", "ticket", record("ticket", st, "loginId", tgt.get("loginId"), "kind", "ST",
                    "service", req.query.get("service")));
            return items(list(st));
        });
        s.route("GET", "/sso/login", req -> {
            Map<String, Object> st = s.store.first("ssoTickets", "ticket", req.query.get("ticket"));
            if (st == null || !"ST".equals(st.get("kind")))
                return failure("INVALID_TICKET", "The service ticket is not valid");
            s.store.remove("ssoTickets", "ticket", st.get("ticket"));
            Map<String, Object> user = s.store.first("users", "loginId", st.get("loginId"));
            return items(list(withoutPassword(user)));
        });

        // help links and product requests
        s.route("GET", "/help/url", req -> linkResponse(s, "help"));
        s.route("GET", "/help/youtube", req -> linkResponse(s, "youtube"));
        s.route("POST", "/product/request", req -> {
            Map<String, Object> request = StubServer.GSON.fromJson(req.body, Map.class);
            if (request == null || request.get("email") == null || request.get("name") == null)
                return failure("MISSING_FIELDS", "Name and e-mail are required");
            request.put("id", UUID.randomUUID().toString());
            s.store.put("productRequests", "id", request);
            return items(list(request));
        });
    }

    static StubServer.Response linkResponse(StubServer s, String name) {
        Map<String, Object> link = s.store.first("links", "name", name);
        return link == null ? failure("NOT_FOUND", "No " + name + " link") : items(list(link.get("url")));
    }

    static List<Map<String, Object>> matching(List<Map<String, Object>> all, String field, String value) {
        if (value == null) return all;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : all) if (value.equalsIgnoreCase(String.valueOf(r.get(field)))) out.add(r);
        return out;
    }

    static Map<String, Object> withoutPassword(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    /** A success answer holding the items. */
    static StubServer.Response items(List<?> items) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "SUCCESS");
        meta.put("statusCode", 200);
        meta.put("totalRecords", items.size());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("meta", meta);
        body.put("items", items);
        return StubServer.Response.json(body);
    }

    /** A failure answer with one application message. */
    static StubServer.Response failure(String code, String message) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("code", code);
        msg.put("message", message);
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "FAILURE");
        meta.put("statusCode", 400);
        meta.put("appMessages", list(msg));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("meta", meta);
        body.put("items", null);
        return StubServer.Response.json(body);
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
}
