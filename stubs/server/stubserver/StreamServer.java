// Stand-in for the live stream server the live support screens use (not here): on HOST (127.0.0.1) it
// takes published streams over a small RTSP subset (ANNOUNCE/SETUP/RECORD, DESCRIBE/PLAY,
// SET_PARAMETER, TEARDOWN, '$'-interleaved packets), relays each stream's packets and remote
// calls to its subscribers, and lists the live streams over HTTP (GET /<app>/streams.jsp, port 5080).
// Its ports are the app's own (5080 is fixed in the app's code), so it follows STUB_PORT by its
// loopback address (HOST) instead, which the build writes into the app's video_stream.properties.
// With STUB_TRACE set it prints each RTSP answer ("[stream server] ..."; with what a player was relayed or a publisher sent).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StreamServer {
    public static final int HTTP_PORT = 5080;
    public static final int DEFAULT_RTSP_PORT = 8554;
    /** 127.0.0.1 for the default STUB_PORT 8089, 127.0.0.(STUB_PORT - 8088) for another (build/android.sh gives the app the same). */
    public static final String HOST = host(StubServer.DEFAULT_PORT);

    static String host(int stubPort) {
        int n = Math.floorMod(stubPort - 8088, 1 << 16);
        return "127.0." + (n >> 8) + "." + (n & 255);
    }

    private static StreamServer running;

    /** A published stream, live while its publisher is connected. */
    public static final class Stream {
        public final String context, name, recordType, sdp;
        public final Map<String, String> metaData = new LinkedHashMap<>();
        final List<Client> subscribers = new ArrayList<>();
        public volatile long packets, bytes;
        volatile boolean live = true;

        Stream(String context, String name, String recordType, String sdp) {
            this.context = context;
            this.name = name;
            this.recordType = recordType;
            this.sdp = sdp;
        }
    }

    private final Map<String, Stream> streams = new LinkedHashMap<>();
    /** Streams published with record type "record" or "append", kept after they end. */
    private final List<Stream> recordings = new ArrayList<>();
    private final List<ServerSocket> listeners = new ArrayList<>();

    /**
     * Starts the server (HTTP 5080, RTSP on the given port) unless it runs; later calls return it.
     * The ports are the app's own, so while another run with this STUB_PORT holds them it waits, up to
     * a minute.
     */
    public static StreamServer ensureStarted(int rtspPort) throws IOException {
        return ensureStarted(rtspPort, 60000);
    }

    public static synchronized StreamServer ensureStarted(int rtspPort, long waitMillis) throws IOException {
        // one server in this JVM: one that another class loader (a Robolectric sandbox of an earlier
        // test) started gives way, and a server that gave way is started again
        if (running != null && running.listeners.isEmpty()) running = null;
        if (running == null) {
            Object earlier = System.getProperties().get("streamserver.listeners");
            if (earlier instanceof List) {
                for (Object ss : (List<?>) earlier) ((ServerSocket) ss).close();
                ((List<?>) earlier).clear();
            }
            long end = System.currentTimeMillis() + waitMillis;
            while (true) {
                StreamServer s = new StreamServer();
                try {
                    s.listen(HTTP_PORT, true);
                    s.listen(rtspPort, false);
                    running = s;
                    System.getProperties().put("streamserver.listeners", s.listeners);
                    break;
                } catch (java.net.BindException e) {
                    s.stopListening();
                    if (System.currentTimeMillis() > end) throw e;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        throw e;
                    }
                }
            }
        }
        return running;
    }

    /** Stops the running server, freeing its ports. */
    public static synchronized void stop() {
        if (running != null) {
            running.stopListening();
            running = null;
        }
    }

    private void stopListening() {
        for (ServerSocket ss : listeners) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
        listeners.clear();
    }

    public static synchronized StreamServer get() {
        return running;
    }

    public synchronized List<Stream> liveStreams(String context) {
        List<Stream> out = new ArrayList<>();
        for (Stream s : streams.values()) if (s.live && (context == null || s.context.equals(context))) out.add(s);
        return out;
    }

    public synchronized List<Stream> recordings() {
        return new ArrayList<>(recordings);
    }

    private void listen(int port, boolean http) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(HOST));
        listeners.add(ss);
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket socket = ss.accept();
                    Thread c = new Thread(() -> {
                        try {
                            if (http) serveHttp(socket);
                            else new Client(socket).run();
                        } catch (IOException ignored) {
                        } finally {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }, "stream-server-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stream-server-" + port);
        t.setDaemon(true);
        t.start();
    }

    // ---- HTTP: the stream list ----

    private void serveHttp(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        while (true) {
            String h = readLine(in);
            if (h == null || h.isEmpty()) break;
        }
        int status = 404;
        String body = "not found";
        if (requestLine != null) {
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1].split("\\?")[0] : "";
            if (parts[0].equals("GET") && path.endsWith("/streams.jsp")) {
                String app = path.substring(1, path.length() - "/streams.jsp".length());
                List<Map<String, Object>> list = new ArrayList<>();
                for (Stream s : liveStreams(app)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("name", s.name);
                    m.put("recordType", s.recordType);
                    synchronized (s.metaData) {
                        m.putAll(s.metaData);
                    }
                    list.add(m);
                }
                status = 200;
                body = StubServer.GSON.toJson(list);
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        OutputStream os = socket.getOutputStream();
        os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: "
                + (status == 200 ? "application/json" : "text/plain") + "\r\nContent-Length: " + out.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        os.write(out);
        os.flush();
    }

    // ---- RTSP subset ----

    final class Client {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        Stream publishing, playing;
        String traced;
        long relayed, calls;
        String announcedContext, announcedName, announcedSdp, announcedRecordType;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        void run() throws IOException {
            try {
                while (true) {
                    int first = in.read();
                    if (first < 0) return;
                    if (first == '$') {
                        int channel = in.readUnsignedByte();
                        int length = in.readUnsignedShort();
                        byte[] data = new byte[length];
                        in.readFully(data);
                        relayPacket(channel, data);
                    } else {
                        request((char) first + readLine(in));
                    }
                }
            } finally {
                end();
            }
        }

        private void request(String requestLine) throws IOException {
            Map<String, String> headers = new LinkedHashMap<>();
            while (true) {
                String h = readLine(in);
                if (h == null || h.isEmpty()) break;
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            in.readFully(body);
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            // rtsp://host/context/name[/track]
            String[] path = parts.length > 1 ? parts[1].replaceFirst("^rtsp://[^/]*/", "").split("/") : new String[0];
            String context = path.length > 0 ? path[0] : "";
            String name = path.length > 1 ? path[1] : "";
            traced = method + " " + context + "/" + name + (playing != null ? " (played " + relayed + " packets, " + calls + " calls)"
                    : publishing != null ? " (published " + publishing.packets + " packets)" : "");
            switch (method) {
                case "ANNOUNCE":
                    synchronized (StreamServer.this) {
                        Stream existing = streams.get(context + "/" + name);
                        if (name.isEmpty() || existing != null && existing.live) {
                            reply(409, "Conflict", "");
                            return;
                        }
                    }
                    announcedContext = context;
                    announcedName = name;
                    announcedSdp = new String(body, StandardCharsets.UTF_8);
                    announcedRecordType = headers.getOrDefault("x-record-type", "live");
                    reply(200, "OK", "");
                    break;
                // SETUP is answered 200 with no Session or Transport header, unlike an RTSP
                // server, which gives the client a session identifier and the transport it chose;
                // here the later requests of the connection are tied together only by the socket
                // they arrive on.
                case "SETUP":
                    reply(200, "OK", "");
                    break;
                case "RECORD":
                    if (announcedName == null) {
                        reply(455, "Method Not Valid in This State", "");
                        return;
                    }
                    synchronized (StreamServer.this) {
                        publishing = new Stream(announcedContext, announcedName, announcedRecordType, announcedSdp);
                        streams.put(announcedContext + "/" + announcedName, publishing);
                    }
                    reply(200, "OK", "");
                    break;
                case "DESCRIBE": {
                    Stream s;
                    synchronized (StreamServer.this) {
                        s = streams.get(context + "/" + name);
                    }
                    if (s == null || !s.live) reply(404, "Not Found", "");
                    else reply(200, "OK", s.sdp);
                    break;
                }
                case "PLAY": {
                    Stream s;
                    synchronized (StreamServer.this) {
                        s = streams.get(context + "/" + name);
                        if (s != null && s.live) {
                            s.subscribers.add(this);
                            playing = s;
                        }
                    }
                    if (playing == null) reply(404, "Not Found", "");
                    else reply(200, "OK", "");
                    break;
                }
                case "SET_PARAMETER": {
                    String call = headers.getOrDefault("x-method", "");
                    String params = new String(body, StandardCharsets.UTF_8);
                    if (publishing == null) {
                        reply(455, "Method Not Valid in This State", "");
                        return;
                    }
                    if (call.equals("onMetaData")) {
                        synchronized (publishing.metaData) {
                            for (String kv : params.split(";")) {
                                String[] p = kv.split("=", 2);
                                if (p.length == 2) publishing.metaData.put(p[0], p[1]);
                            }
                        }
                    }
                    reply(200, "OK", "");
                    for (Client c : subscribersOf(publishing)) {
                        c.send(requestLine, "X-Method: " + call + "\r\n", body);
                        c.calls++;
                    }
                    break;
                }
                case "TEARDOWN":
                    reply(200, "OK", "");
                    end();
                    break;
                default:
                    reply(501, "Not Implemented", "");
            }
        }

        private void relayPacket(int channel, byte[] data) {
            if (publishing == null) return;
            publishing.packets++;
            publishing.bytes += data.length;
            // Each player is sent the publisher's own channel number. In RTSP, by contrast, a
            // player's interleaved channels are the ones agreed in its own SETUP answer.
            byte[] frame = new byte[data.length + 4];
            frame[0] = '$';
            frame[1] = (byte) channel;
            frame[2] = (byte) (data.length >> 8);
            frame[3] = (byte) data.length;
            System.arraycopy(data, 0, frame, 4, data.length);
            for (Client c : subscribersOf(publishing)) {
                c.write(frame);
                c.relayed++;
            }
        }

        private List<Client> subscribersOf(Stream s) {
            synchronized (StreamServer.this) {
                return new ArrayList<>(s.subscribers);
            }
        }

        /** Ends what this connection published or played; the stream's subscribers are told. */
        private void end() {
            Stream ended = null;
            synchronized (StreamServer.this) {
                if (publishing != null && publishing.live) {
                    publishing.live = false;
                    streams.remove(publishing.context + "/" + publishing.name);
                    if (!"live".equals(publishing.recordType)) recordings.add(publishing);
                    ended = publishing;
                }
                if (playing != null) playing.subscribers.remove(this);
            }
            if (ended != null) {
                // Players are told of the end with a TEARDOWN request sent from the server. RTSP
                // defines TEARDOWN only as a request from client to server.
                for (Client c : subscribersOf(ended)) c.send("TEARDOWN rtsp://" + HOST + "/" + ended.context + "/" + ended.name + " RTSP/1.0", "", new byte[0]);
            }
        }

        /**
         * Answers carry only the status line and Content-Length. An RTSP server also echoes the
         * request's CSeq in every answer and gives a Content-Type with a body such as the DESCRIBE
         * description; clients that match answers by CSeq get none to match here.
         */
        void reply(int status, String text, String body) throws IOException {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            if (System.getenv("STUB_TRACE") != null) System.out.println("[stream server] " + traced + " -> " + status + " " + text);
            write(("RTSP/1.0 " + status + " " + text + "\r\nContent-Length: " + b.length + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
        }

        void send(String requestLine, String headers, byte[] body) {
            byte[] head = (requestLine + "\r\n" + headers + "Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[head.length + body.length];
            System.arraycopy(head, 0, all, 0, head.length);
            System.arraycopy(body, 0, all, head.length, body.length);
            write(all);
        }

        synchronized void write(byte[] data) {
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // the subscriber went away; its own reader ends it
            }
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        if (c < 0 && b.size() == 0) return null;
        return b.toString("UTF-8");
    }
}
