// Part of the server stand-in: the calls of the plain app's shell (channelconnect part) —
// the signed-in user's password change and mobile number, the returns dashboard and campaign pages. Answers in the app's envelope from what the Store holds
// (the users of data/users.json).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShellRoutes {
    private ShellRoutes() {
    }

    static void register(StubServer s) {
        // the user's password: the current one must be right, the new one given twice alike and
        // at least 8 characters; the user signs in with the new one from then on
        s.route("POST", "/changePassword1", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/changePassword1");
            Map<?, ?> body = req.json(Map.class);
            Object old = body == null ? null : body.get("oldPassword");
            Object password = body == null ? null : body.get("password");
            Object repeat = body == null ? null : body.get("repeatPassword");
            List<Object> problems = new ArrayList<>();
            if (old == null || !old.equals(user.get("password"))) problems.add(fieldMessage("oldPassword", "The current password is not correct"));
            if (password == null || String.valueOf(password).length() < 8) problems.add(fieldMessage("password", "The new password needs at least 8 characters"));
            else if (!password.equals(repeat)) problems.add(fieldMessage("repeatPassword", "The passwords do not match"));
            if (!problems.isEmpty()) return failure("/changePassword1", problems);
            user.put("password", password);
            return CoreRoutes.success("/changePassword1", CoreRoutes.list(CoreRoutes.sessionInfo(s, user)));
        });
        // the user's mobile number ("+CODE NUMBER"), kept in the profile the session gives back
        s.route("POST", "/user/updatePhone", req -> {
            Map<String, Object> user = CoreRoutes.currentUser(s, req);
            if (user == null) return CoreRoutes.sessionExpired("/user/updatePhone");
            Map<?, ?> body = req.json(Map.class);
            Object profile = body == null ? null : body.get("userProfile");
            Object phone = profile instanceof Map ? ((Map<?, ?>) profile).get("phoneMobile") : null;
            if (phone == null || !String.valueOf(phone).trim().matches("\\+\\d+ [0-9 -]{4,}"))
                return CoreRoutes.failure("/user/updatePhone", "INVALID_PHONE", "Please enter a valid phone number");
            Map<String, Object> session = CoreRoutes.sessionInfo(s, user);
            @SuppressWarnings("unchecked")
            Map<String, Object> userProfile = session.get("userProfile") instanceof Map ? (Map<String, Object>) session.get("userProfile") : new LinkedHashMap<>();
            userProfile.put("phoneMobile", String.valueOf(phone).trim());
            session.put("userProfile", userProfile);
            return CoreRoutes.success("/user/updatePhone", CoreRoutes.list(session));
        });
        // the web pages of the returns dashboard (dashboardViewer.html?dbd=NAME) and of the
        // campaigns (the site's start page, signed in), written from what the stand-in holds
        s.route("GET", "/cc/dashboardViewer.html", req -> {
            Map<String, Object> board = s.store.first("dashboards", "name", req.query.get("dbd"));
            if (board == null) return StubServer.Response.status(404, "No dashboard " + req.query.get("dbd"));
            StringBuilder html = new StringBuilder("<html><head><title>" + board.get("title") + "</title></head><body><h1>" + board.get("title") + "</h1><table>");
            for (Object row : (List<?>) board.get("rows")) {
                html.append("<tr>");
                for (Object cell : ((Map<?, ?>) row).values()) html.append("<td>").append(cell).append("</td>");
                html.append("</tr>");
            }
            return new StubServer.Response(200, "text/html", html.append("</table></body></html>").toString());
        });
        s.route("GET", "/", req -> {
            if (!req.path.equals("/")) return StubServer.Response.status(404, "no route for " + req.method + " " + req.path);
            if (CoreRoutes.session(s, req) == null) {   // no one signed in: the site's identity provider signs in first
                StubServer.Response r = new StubServer.Response(302, "text/plain", "");
                r.headers.put("Location", "/saml/idp?RelayState=" + java.net.URLEncoder.encode("http://" + req.header("Host") + "/saml/signin", "UTF-8"));
                return r;
            }
            StringBuilder html = new StringBuilder("<html><head><title>Campaigns</title></head><body><h1>Campaigns</h1>");
            for (Map<String, Object> c : s.store.all("campaigns"))
                html.append("<h2>").append(c.get("title")).append("</h2><p>").append(c.get("text")).append("</p>");
            return new StubServer.Response(200, "text/html", html.append("</body></html>").toString());
        });
    }

    private static Map<String, Object> fieldMessage(String field, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", "INVALID_" + field.toUpperCase());
        message.put("fieldKey", field);
        message.put("shortDesc", text);
        message.put("longDesc", text);
        return message;
    }

    private static StubServer.Response failure(String request, List<Object> messages) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("status", "FAILURE");
        meta.put("request", request);
        meta.put("appMessages", messages);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        answer.put("items", null);
        return StubServer.Response.json(answer);
    }
}
