// Part of the server stand-in: the calls of the plain app's shell (channelconnect part) —
// the signed-in user's password change. Answers in the app's envelope from what the Store holds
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
