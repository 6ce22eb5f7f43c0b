// Part of the server stand-in: SAML sign-in (builds with ENABLE_SAML_LOGIN). The identity provider
// is a sign-in service: here a plain page (/saml/idp) whose form checks the users of data/users.json
// and, for a right password, gives the browser the SAMLResponse / RelayState page (HTTP-POST binding)
// that goes on to the app's server. The app's server takes that response at /saml/signin: from the
// app (with its device fields) it signs the user in as /signin does (session cookie); from a browser
// it sends it on to the site's start page. A response counts only if this identity provider issued it.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class SamlRoutes {
    private SamlRoutes() {
    }

    static void register(StubServer s) {
        // the identity provider's sign-in page; RelayState is where the answer goes (the app's /saml/signin)
        s.route("GET", "/saml/idp", req -> {
            if (req.path.equals("/saml/idp/response")) {
                Map<String, Object> issued = s.store.first("saml_responses", "id", req.query.get("id"));
                if (issued == null) return StubServer.Response.status(404, "No SAML response " + req.query.get("id"));
                // HTTP-POST binding: the page posts the response to the RelayState address (Continue without scripts)
                return new StubServer.Response(200, "text/html", "<html><head><title>Signed in</title></head>"
                        + "<body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + html(issued.get("relayState")) + "\">"
                        + "<input type=\"hidden\" name=\"SAMLResponse\" value=\"" + html(issued.get("samlResponse")) + "\">"
                        + "<input type=\"hidden\" name=\"RelayState\" value=\"" + html(issued.get("relayState")) + "\">"
                        + "<p>Signed in as " + html(issued.get("loginId")) + "</p><input type=\"submit\" value=\"Continue\"></form></body></html>");
            }
            return signInPage(req.query.getOrDefault("RelayState", ""), null);
        });
        s.route("POST", "/saml/idp", req -> {
            String relayState = req.query.getOrDefault("RelayState", "");
            String loginId = req.query.get("idToken1"), password = req.query.get("idToken2");
            Map<String, Object> user = loginId == null ? null : s.store.first("users", "loginId", loginId.trim());
            if (user == null || password == null || !password.equals(user.get("password")) || Boolean.FALSE.equals(user.get("active")))
                return signInPage(relayState, "Invalid user name or password");
            Map<String, Object> issued = new LinkedHashMap<>();
            issued.put("id", UUID.randomUUID().toString().replace("-", ""));
            issued.put("loginId", user.get("loginId"));
            issued.put("relayState", relayState);
            issued.put("samlResponse", Base64.getEncoder().encodeToString(("<samlp:Response ID=\"_" + issued.get("id")
                    + "\"><saml:Assertion><saml:Subject><saml:NameID>" + user.get("loginId")
                    + "</saml:NameID></saml:Subject></saml:Assertion></samlp:Response>").getBytes(StandardCharsets.UTF_8)));
            s.store.put("saml_responses", "id", issued);
            StubServer.Response r = new StubServer.Response(303, "text/plain", "");
            r.headers.put("Location", "/saml/idp/response?id=" + issued.get("id"));
            return r;
        });
        // the app's server takes the identity provider's answer
        s.route("POST", "/saml/signin", req -> {
            Map<String, Object> issued = s.store.first("saml_responses", "samlResponse", req.query.get("SAMLResponse"));
            if (issued == null) return CoreRoutes.failure("/saml/signin", "INVALID_SAML_RESPONSE", "The SAML response is not valid");
            if (req.query.get("deviceUID") == null) {   // a browser: on to the start page
                StubServer.Response r = new StubServer.Response(303, "text/plain", "");
                r.headers.put("Location", "/");
                return r;
            }
            Map<String, Object> user = s.store.first("users", "loginId", issued.get("loginId"));
            String token = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("token", token);
            session.put("loginId", user.get("loginId"));
            session.put("deviceUID", req.query.get("deviceUID"));
            s.store.put("sessions", "token", session);
            StubServer.Response r = CoreRoutes.success("/saml/signin", CoreRoutes.list(CoreRoutes.sessionInfo(s, user)));
            r.headers.put("Set-Cookie", "PLAY_SESSION=" + token + "; Path=/; HttpOnly");
            return r;
        });
    }

    private static StubServer.Response signInPage(String relayState, String error) {
        return new StubServer.Response(200, "text/html", "<html><head><title>Sign in</title></head><body><h1>Sign in</h1>"
                + (error == null ? "" : "<p>" + error + "</p>")
                + "<form method=\"post\" action=\"/saml/idp\"><input type=\"hidden\" name=\"RelayState\" value=\"" + html(relayState) + "\">"
                + "<label>User name</label><input type=\"text\" id=\"idToken1\" name=\"idToken1\">"
                + "<label>Password</label><input type=\"password\" id=\"idToken2\" name=\"idToken2\">"
                + "<input type=\"submit\" id=\"loginButton_0\" value=\"Sign in\"></form></body></html>");
    }

    private static String html(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
