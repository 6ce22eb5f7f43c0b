// Stand-in for the app's server (the real one can't be had here): a plain HTTP server on this
// machine that stores what the app sends and answers from what it stores. Each part registers its
// routes in a *Routes class of this package (see ROUTES); seed data is read from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class StubServer {
    public static final int DEFAULT_PORT = Integer.parseInt(System.getenv().getOrDefault("STUB_PORT", "8089"));
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Each part's routes, registered on start. */
    static final List<Consumer<StubServer>> ROUTES = new ArrayList<>();

    static {
        // one line a part: ROUTES.add(XRoutes::register);
        ROUTES.add(CoreRoutes::register);
        ROUTES.add(LivesupportRoutes::register);
        ROUTES.add(StartRoutes::register);
        ROUTES.add(AndroidUtilsRoutes::register);
        ROUTES.add(PdiRoutes::register);
        ROUTES.add(LanmezoRoutes::register);
        ROUTES.add(SupportRoutes::register);
        ROUTES.add(ServiceRoutes::register);
        ROUTES.add(CatalogRoutes::register);
        ROUTES.add(DynamicUiRoutes::register);
        ROUTES.add(RegistrationRoutes::register);
        ROUTES.add(ShellRoutes::register);
        ROUTES.add(AgcoRoutes::register);
        ROUTES.add(SamlRoutes::register);
        ROUTES.add(LocatorRoutes::register);
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method, path, body;
        public final Map<String, String> query, headers;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    public static final class Response {
        final int status;
        final String type, body;
        /** Extra response headers (e.g. Set-Cookie). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object o) {
            return new Response(200, "application/json", o instanceof String ? (String) o : GSON.toJson(o));
        }

        public static Response status(int status, String text) {
            return new Response(status, "text/plain", text);
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final Store store = new Store();
    private HttpServer server;

    /** Routes match on method and path prefix ("POST /api/login"); the longest prefix wins. */
    public void route(String method, String pathPrefix, Handler handler) {
        routes.put(method + " " + pathPrefix, handler);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        for (Consumer<StubServer> r : ROUTES) r.accept(s);
        // one server a port in this JVM: a test's earlier server left running gives way
        Object earlier = System.getProperties().get("stubserver.running." + port);
        if (earlier instanceof HttpServer) ((HttpServer) earlier).stop(0);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        System.getProperties().put("stubserver.running." + port, s.server);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private static final Object HOLD = new Object();
    private static boolean held;

    /**
     * While held (the start host opening a screen) answers wait, at most a second, until released: as a device's
     * network answers after the screen that asked is drawn.
     */
    public static void holdAnswers(boolean hold) {
        synchronized (HOLD) {
            held = hold;
            HOLD.notifyAll();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        synchronized (HOLD) {
            long until = System.currentTimeMillis() + 1000;
            while (held && System.currentTimeMillis() < until) {
                try {
                    HOLD.wait(Math.max(1, until - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        Response res;
        try {
            // a path joined to a base address ending in '/' ("//knowledge/...") is the same path
            String path = ex.getRequestURI().getPath().replaceAll("^/{2,}", "/");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            Request req = new Request(ex.getRequestMethod(), path, query, headers, read(ex.getRequestBody()));
            if (req.header("Content-Type") != null && req.header("Content-Type").startsWith("application/x-www-form-urlencoded"))
                query.putAll(parseQuery(req.body));
            Handler h = null;
            int best = -1;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String[] mp = e.getKey().split(" ", 2);
                if ((mp[0].equals("*") || mp[0].equals(req.method)) && path.startsWith(mp[1]) && mp[1].length() > best) {
                    h = e.getValue();
                    best = mp[1].length();
                }
            }
            res = h == null ? Response.status(404, "no route for " + req.method + " " + path) : h.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.status(500, String.valueOf(e));
        }
        if (System.getenv("STUB_TRACE") != null) System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status + " " + (res.body == null ? "" : "application/octet-stream".equals(res.type) ? "(" + res.body.length() + " bytes)" : res.body.substring(0, Math.min(300, res.body.length()))));
        // a file's bytes travel as ISO-8859-1 characters (one char a byte); text as UTF-8
        byte[] out = res.body == null ? new byte[0] : res.body.getBytes("application/octet-stream".equals(res.type) ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type + "; charset=utf-8");
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            try {
                m.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            } catch (IOException ignored) {
            }
        }
        return m;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server on 127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }
}
