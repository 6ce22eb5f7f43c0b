// Part of the server stand-in: the video-assistance server the SDK (com.lanmezo.universal) calls —
// session references of guest codes, case reports, agent registration (temporary tokens ->
// authorization tokens), agent identity with its usecases and code, usecases, codes (pincodes),
// HTTP ACD agent requests, notification tests, uploads. Answers come from the store; seed data
// in stubs/server/data/lanmezo*.json.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LanmezoRoutes {

    static void register(StubServer s) {
        // ---- guest: the session reference of a code (hash) ----
        s.route("GET", "/v1.7/attendee/references/", req -> {
            Map<String, Object> ref = s.store.first("lanmezoReferences", "hash", last(req.path));
            if (ref == null) return StubServer.Response.status(404, "unknown reference");
            return StubServer.Response.json(ref);
        });

        // ---- case reports: created by the guest, then patched by every party ----
        s.route("POST", "/v1.7/external/case-reports", req -> {
            String hash = tokenReference(req);
            Map<String, Object> ref = hash == null ? null : s.store.first("lanmezoReferences", "hash", hash);
            if (ref == null) return StubServer.Response.status(401, "unknown reference");
            Map<String, Object> data = caseReport(req);
            if (data == null) return StubServer.Response.status(400, "no case-report");
            String id = "CR-" + (s.store.all("lanmezoCaseReports").size() + 1);
            List<Object> events = new ArrayList<>();
            events.add(data);
            s.store.put("lanmezoCaseReports", "id", record("id", id, "hash", hash, "events", events));
            Map<String, Object> answer = record("id", id, "reference", ref.get("reference"),
                    "display_consent", ref.containsKey("display_consent") ? ref.get("display_consent") : Boolean.TRUE);
            return StubServer.Response.json(record("case-report", answer));
        });
        StubServer.Handler patchReport = req -> {
            Map<String, Object> report = s.store.first("lanmezoCaseReports", "id", last(req.path));
            if (report == null) return StubServer.Response.status(404, "unknown case report");
            Map<String, Object> data = caseReport(req);
            if (data == null) return StubServer.Response.status(400, "no case-report");
            events(report).add(data);
            return new StubServer.Response(204, "application/json", "");
        };
        s.route("PATCH", "/v1.7/external/case-reports/", patchReport);
        s.route("PATCH", "/v1.7/user/case-reports/", req -> {
            if (agentOf(s, req) == null) return StubServer.Response.status(401, "unknown authorization token");
            return patchReport.handle(req);
        });

        // ---- guest: HTTP ACD agent requests ----
        s.route("POST", "/v1.7/external/agentRequests", req -> {
            String hash = tokenReference(req);
            if (hash == null || s.store.first("lanmezoReferences", "hash", hash) == null)
                return StubServer.Response.status(401, "unknown reference");
            Map<?, ?> body = req.json(Map.class);
            Map<?, ?> data = body == null ? null : (Map<?, ?>) body.get("agent_request");
            String id = "AR-" + (s.store.all("lanmezoAgentRequests").size() + 1);
            Map<String, Object> request = record("id", id, "partner", data != null ? data.get("partner") : null,
                    "status", "waiting_time", "waiting_time", 120, "uid", data != null ? data.get("uid") : null);
            s.store.put("lanmezoAgentRequests", "id", request);
            return StubServer.Response.json(record("agent_request", request));
        });
        s.route("PUT", "/v1.7/external/agentRequests/", req -> {
            Map<String, Object> request = s.store.first("lanmezoAgentRequests", "id", last(req.path));
            if (request == null) return StubServer.Response.status(404, "unknown agent request");
            request.put("status", "cancelled");
            return new StubServer.Response(204, "application/json", "");
        });

        // ---- agent: registration with a temporary token ----
        s.route("POST", "/v2/temporary-tokens", req -> {
            Map<String, Object> attributes = attributes(req);
            String email = attributes != null ? (String) attributes.get("email") : null;
            Map<String, Object> agent = email == null ? null : s.store.first("lanmezoAgents", "email", email);
            if (agent == null) return StubServer.Response.status(422, "unknown email address");
            String token = UUID.randomUUID().toString().substring(0, 8);
            s.store.put("lanmezoTemporaryTokens", "token", record("token", token, "login", agent.get("login")));
            return StubServer.Response.json(record("data", record("type", "temporary-tokens", "id", token,
                    "attributes", record("email", email))));
        });
        s.route("POST", "/v2/authorization-tokens", req -> {
            Map<String, Object> attributes = attributes(req);
            String temporary = attributes != null ? (String) attributes.get("temporary-token") : null;
            Map<String, Object> tt = temporary == null ? null : s.store.first("lanmezoTemporaryTokens", "token", temporary);
            if (tt == null || Boolean.TRUE.equals(tt.get("used")))
                return StubServer.Response.status(422, "invalid temporary token");
            tt.put("used", Boolean.TRUE);
            String id = "AT-" + UUID.randomUUID();
            s.store.put("lanmezoAuthorizationTokens", "id", record("id", id, "login", tt.get("login"),
                    "fcm-token", attributes.get("fcm-token")));
            return StubServer.Response.json(record("data", record("type", "authorization-tokens", "id", id,
                    "attributes", record("device", attributes.get("device"), "os-version", attributes.get("os-version")))));
        });
        s.route("DELETE", "/v2/authorization-tokens/", req -> {
            boolean removed = s.store.remove("lanmezoAuthorizationTokens", "id", last(req.path));
            return removed ? new StubServer.Response(204, "application/json", "")
                    : StubServer.Response.status(404, "unknown authorization token");
        });

        // ---- agent: identity (with its usecases, code, consent, provider) ----
        s.route("GET", "/v2/identity", req -> {
            Map<String, Object> agent = agentOf(s, req);
            if (agent == null) return StubServer.Response.status(401, "unknown authorization token");
            return StubServer.Response.json(identity(s, agent));
        });
        s.route("PATCH", "/v2/identity", req -> {
            Map<String, Object> agent = agentOf(s, req);
            if (agent == null) return StubServer.Response.status(401, "unknown authorization token");
            Map<String, Object> attributes = attributes(req);
            if (attributes != null) {
                if (attributes.get("fcm-token") != null) agent.put("fcm-token", attributes.get("fcm-token"));
                if (attributes.get("accept-consent") != null) agent.put("accepted-consent", attributes.get("accept-consent"));
            }
            return StubServer.Response.json(identity(s, agent));
        });
        s.route("POST", "/v2/test", req -> {
            Map<String, Object> agent = agentOf(s, req);
            if (agent == null) return StubServer.Response.status(401, "unknown authorization token");
            s.store.put("lanmezoNotificationTests", "login", record("login", agent.get("login"), "at", System.currentTimeMillis()));
            return new StubServer.Response(204, "application/json", "");
        });

        // ---- agent: usecases ----
        s.route("GET", "/v2/usecases", req -> {
            Map<String, Object> agent = agentOf(s, req);
            if (agent == null) return StubServer.Response.status(401, "unknown authorization token");
            String id = req.path.equals("/v2/usecases") ? null : last(req.path);
            if (id == null) return StubServer.Response.json(record("data", usecasesOf(s, agent)));
            Map<String, Object> usecase = s.store.first("lanmezoUsecases", "id", id);
            if (usecase == null || !usecasesOf(s, agent).contains(usecase))
                return StubServer.Response.status(404, "unknown usecase");
            return StubServer.Response.json(record("data", usecase));
        });

        // ---- agent: codes (pincodes) a guest calls with ----
        s.route("POST", "/v2/pincodes", req -> {
            Map<String, Object> agent = agentOf(s, req);
            if (agent == null) return StubServer.Response.status(401, "unknown authorization token");
            Map<?, ?> body = req.json(Map.class);
            Map<?, ?> data = (Map<?, ?>) body.get("data");
            Map<?, ?> relationships = (Map<?, ?>) data.get("relationships");
            Map<?, ?> usecase = relationships == null ? null : (Map<?, ?>) ((Map<?, ?>) relationships.get("usecase")).get("data");
            if (usecase == null) return StubServer.Response.status(422, "no usecase");
            String value = String.format("%06d", (int) (Math.random() * 1000000));
            Map<String, Object> pincode = pincode(value, String.valueOf(usecase.get("id")), (Map<?, ?>) data.get("attributes"));
            s.store.put("lanmezoPincodes", "id", pincode);
            agent.put("pincode", value);
            return StubServer.Response.json(record("data", pincode));
        });
        s.route("GET", "/v2/pincodes/", req -> {
            if (agentOf(s, req) == null) return StubServer.Response.status(401, "unknown authorization token");
            Map<String, Object> pincode = s.store.first("lanmezoPincodes", "id", last(req.path));
            if (pincode == null) return StubServer.Response.status(404, "unknown pincode");
            return StubServer.Response.json(record("data", pincode));
        });
        s.route("PATCH", "/v2/pincodes/", req -> {
            if (agentOf(s, req) == null) return StubServer.Response.status(401, "unknown authorization token");
            Map<String, Object> pincode = s.store.first("lanmezoPincodes", "id", last(req.path));
            if (pincode == null) return StubServer.Response.status(404, "unknown pincode");
            Map<String, Object> attributes = attributes(req);
            if (attributes != null && "resend".equals(attributes.get("action"))) {
                ((Map<String, Object>) pincode.get("attributes")).put("resent", Boolean.TRUE);
            }
            return StubServer.Response.json(record("data", pincode));
        });
        s.route("DELETE", "/v2/pincodes/", req -> {
            Map<String, Object> agent = agentOf(s, req);
            if (agent == null) return StubServer.Response.status(401, "unknown authorization token");
            String id = last(req.path);
            if (!s.store.remove("lanmezoPincodes", "id", id)) return StubServer.Response.status(404, "unknown pincode");
            if (id.equals(agent.get("pincode"))) agent.remove("pincode");
            return new StubServer.Response(204, "application/json", "");
        });

        // ---- pictures and recognition ----
        s.route("POST", "/v1.7/user/uploadPictures", req -> stored(s, "lanmezoUploads", req));
        s.route("POST", "/v2/upload-pictures", req -> stored(s, "lanmezoUploads", req));
        s.route("POST", "/v2/upload-picture-groups", req -> {
            String id = "G-" + (s.store.all("lanmezoPictureGroups").size() + 1);
            s.store.put("lanmezoPictureGroups", "id", record("id", id, "body", req.body));
            return StubServer.Response.json(record("data", record("type", "upload-picture-groups", "id", id)));
        });
        s.route("POST", "/v1.7/ocr", req -> stored(s, "lanmezoOcr", req));
    }

    // ---- the resources ----

    /** The identity document of an agent: its usecases, code, consent and provider are included. */
    static Map<String, Object> identity(StubServer s, Map<String, Object> agent) {
        List<Object> included = new ArrayList<>();
        List<Object> usecaseLinks = new ArrayList<>();
        for (Map<String, Object> usecase : usecasesOf(s, agent)) {
            included.add(usecase);
            usecaseLinks.add(record("type", "usecases", "id", usecase.get("id")));
        }
        Map<String, Object> relationships = record("usecases", record("data", usecaseLinks));
        Object pincodeId = agent.get("pincode");
        Map<String, Object> pincode = pincodeId == null ? null : s.store.first("lanmezoPincodes", "id", pincodeId);
        if (pincode != null) {
            included.add(pincode);
            relationships.put("pincode", record("data", record("type", "pincodes", "id", pincode.get("id"))));
        }
        Object consentId = agent.get("consent");
        Map<String, Object> consent = consentId == null ? null : s.store.first("lanmezoConsents", "id", consentId);
        if (consent != null && !String.valueOf(consentId).equals(String.valueOf(agent.get("accepted-consent")))) {
            included.add(consent);
            relationships.put("consent", record("data", record("type", "agent-consents", "id", consent.get("id"))));
        }
        Object providerId = agent.get("provider");
        Map<String, Object> provider = providerId == null ? null : s.store.first("lanmezoProviders", "id", providerId);
        if (provider != null) {
            included.add(provider);
            relationships.put("provider", record("data", record("type", "providers", "id", provider.get("id"))));
        }
        Map<String, Object> attributes = record("login", agent.get("login"), "displayname", agent.get("displayname"),
                "email-address", agent.get("email"), "fcm-token", agent.get("fcm-token"),
                "require-consent", consent != null);
        return record("data", record("type", "identities", "id", agent.get("login"), "attributes", attributes,
                "relationships", relationships), "included", included);
    }

    static List<Map<String, Object>> usecasesOf(StubServer s, Map<String, Object> agent) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object ids = agent.get("usecases");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> usecase = s.store.first("lanmezoUsecases", "id", id instanceof Double ? String.valueOf(((Double) id).intValue()) : id);
                if (usecase != null) out.add(usecase);
            }
        }
        return out;
    }

    static Map<String, Object> pincode(String value, String usecaseId, Map<?, ?> requested) {
        Map<String, Object> attributes = record("media", requested != null && requested.get("media") != null ? requested.get("media") : "url",
                "recipient", requested != null ? requested.get("recipient") : null,
                "reference", requested != null ? requested.get("reference") : null,
                "guest-url", "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/call/" + value, "resent", Boolean.FALSE);
        return record("type", "pincodes", "id", value, "attributes", attributes,
                "relationships", record("usecase", record("data", record("type", "usecases", "id", usecaseId))));
    }

    /** The agent of the request's authorization token ("X-Authorization-Token: Bearer id"). */
    static Map<String, Object> agentOf(StubServer s, StubServer.Request req) {
        String header = req.header("X-Authorization-Token");
        if (header == null) return null;
        String token = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        Map<String, Object> auth = s.store.first("lanmezoAuthorizationTokens", "id", token);
        return auth == null ? null : s.store.first("lanmezoAgents", "login", auth.get("login"));
    }

    /** The hash of 'X-Authorization: Token reference="hash"'. */
    static String tokenReference(StubServer.Request req) {
        String header = req.header("X-Authorization");
        if (header == null) return null;
        int start = header.indexOf('"');
        int end = header.lastIndexOf('"');
        return start >= 0 && end > start ? header.substring(start + 1, end) : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> caseReport(StubServer.Request req) {
        Map<String, Object> body = req.json(Map.class);
        return body == null ? null : (Map<String, Object>) body.get("case-report");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> attributes(StubServer.Request req) {
        Map<String, Object> body = req.json(Map.class);
        Map<String, Object> data = body == null ? null : (Map<String, Object>) body.get("data");
        return data == null ? null : (Map<String, Object>) data.get("attributes");
    }

    @SuppressWarnings("unchecked")
    static List<Object> events(Map<String, Object> report) {
        return (List<Object>) report.get("events");
    }

    static StubServer.Response stored(StubServer s, String collection, StubServer.Request req) {
        String id = String.valueOf(s.store.all(collection).size() + 1);
        s.store.put(collection, "id", record("id", id, "path", req.path, "length", req.body.length()));
        return new StubServer.Response(204, "application/json", "");
    }

    static String last(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
