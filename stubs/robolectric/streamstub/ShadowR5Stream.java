// Stand-in for the streaming client's native engine (the red5streaming library, which can't be had
// here): R5Stream's native methods as a Robolectric shadow (com.veldano.streaming is instrumented,
// see robolectric.properties). It speaks the RTSP subset of the stream server stand-in
// (stubs/server/stubserver/StreamServer) over TCP: publishes the announced tracks and queued
// packets, plays a stream and hands its audio and remote calls to the stream, keeps the stats,
// and reports connection events to the stream as the native layer does.
package streamstub;

import com.veldano.streaming.R5Stream;
import com.veldano.streaming.event.R5ConnectionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(R5Stream.class)
public class ShadowR5Stream {

    static final int CONNECT_TIMEOUT_MS = 3000;

    @RealObject
    R5Stream real;

    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private String base;
    private volatile boolean stopping;
    private int logLevel;
    private int scaleMode;

    // stats
    private long pktsSent, pktsReceived, bytesSent, bytesReceived, audioPackets, videoPackets;
    private long windowStart = System.currentTimeMillis(), windowSent, windowReceived;
    private float sentRate, receivedRate, sentSmoothed, receivedSmoothed;

    // playback
    private int audioChannel = -1;
    private final ArrayDeque<short[]> audio = new ArrayDeque<>();
    private short[] audioHead;
    private int audioHeadPos;
    private int queuedSamples;

    // renderer
    private int surfaceWidth, surfaceHeight;
    private long framesDrawn;

    /** The engine is this class: nothing to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public void setLogLevel(int level) {
        logLevel = level;
    }

    @Implementation
    public int getScaleMode() {
        return scaleMode;
    }

    @Implementation
    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    /** Publishes: announces the session, sets up its tracks and starts recording. */
    @Implementation
    public void configureConnection(final R5Stream.StreamConfiguration config, final String recordType) {
        start(() -> {
            connect(config);
            byte[] sdp = config.sdp_body.getBytes(StandardCharsets.UTF_8);
            expectOk(request("ANNOUNCE " + base + " RTSP/1.0\r\nContent-Type: application/sdp\r\nX-Record-Type: "
                    + recordType + "\r\nContent-Length: " + sdp.length + "\r\n\r\n" + config.sdp_body), "ANNOUNCE");
            for (String setup : config.setups) expectOk(request(setup), "SETUP");
            expectOk(request("RECORD " + base + " RTSP/1.0\r\n\r\n"), "RECORD");
            status(R5ConnectionEvent.CONNECTED, "Connected");
            status(R5ConnectionEvent.START_STREAMING, "Publishing " + config.stream_name);
            readLoop();
        });
    }

    /** Plays: describes the stream, learns its tracks' channels and starts receiving. */
    @Implementation
    protected void startStream(final R5Stream.StreamConfiguration config) {
        start(() -> {
            connect(config);
            Response described = request("DESCRIBE " + base + " RTSP/1.0\r\n\r\n");
            if (described.status == 404) {
                status(R5ConnectionEvent.ERROR, "No live stream named " + config.stream_name);
                close();
                return;
            }
            expectOk(described, "DESCRIBE");
            int track = 0;
            for (String line : described.body.split("\r\n")) {
                if (line.startsWith("m=")) {
                    if (line.startsWith("m=audio")) audioChannel = track * 2;
                    track++;
                }
            }
            expectOk(request("PLAY " + base + " RTSP/1.0\r\n\r\n"), "PLAY");
            status(R5ConnectionEvent.CONNECTED, "Connected");
            status(R5ConnectionEvent.START_STREAMING, "Playing " + config.stream_name);
            readLoop();
        });
    }

    @Implementation
    public void queue_payload(byte[] data, int channel) throws IOException {
        OutputStream o = out;
        if (o == null || stopping) throw new IOException("not connected");
        synchronized (o) {
            o.write(data);
            o.flush();
        }
        synchronized (this) {
            pktsSent++;
            bytesSent += data.length;
            windowSent += data.length;
        }
    }

    /** A remote call for the stream's subscribers (R5Connection.call). */
    void sendCall(String method, String params) throws IOException {
        OutputStream o = out;
        if (o == null || stopping) throw new IOException("not connected");
        byte[] body = params.getBytes(StandardCharsets.UTF_8);
        synchronized (o) {
            o.write(("SET_PARAMETER " + base + " RTSP/1.0\r\nX-Method: " + method + "\r\nContent-Type: text/parameters\r\nContent-Length: "
                    + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            o.write(body);
            o.flush();
        }
    }

    @Implementation
    protected synchronized void getR5Stats(R5Stream.R5Stats stats) {
        long now = System.currentTimeMillis();
        long elapsed = now - windowStart;
        if (elapsed >= 1000) {
            sentRate = windowSent * 8000f / elapsed;
            receivedRate = windowReceived * 8000f / elapsed;
            sentSmoothed = sentSmoothed == 0 ? sentRate : 0.7f * sentSmoothed + 0.3f * sentRate;
            receivedSmoothed = receivedSmoothed == 0 ? receivedRate : 0.7f * receivedSmoothed + 0.3f * receivedRate;
            windowSent = 0;
            windowReceived = 0;
            windowStart = now;
        }
        stats.pkts_sent = pktsSent;
        stats.pkts_received = pktsReceived;
        stats.total_bytes_sent = bytesSent;
        stats.total_bytes_received = bytesReceived;
        stats.bitrate_sent_smoothed = sentSmoothed;
        stats.bitrate_received_smoothed = receivedSmoothed;
        stats.publish_bitrate = sentRate;
        stats.subscribe_bitrate = receivedRate;
        stats.nb_audio_frames = (int) audioPackets;
        stats.nb_video_frames = (int) videoPackets;
        stats.subscribe_queue_size = audio.size();
        stats.buffered_time = (float) getBufferedTime();
    }

    @Implementation
    public synchronized double getBufferedTime() {
        return queuedSamples / (double) real.audioController.sampleRate;
    }

    @Implementation
    public String getDebugInfo() {
        R5Stream.R5Stats s = new R5Stream.R5Stats();
        getR5Stats(s);
        return "mode " + real.getStreamMode() + "\nsent " + s.pkts_sent + " pkts, " + (int) (s.bitrate_sent_smoothed / 1000) + " kbps"
                + "\nreceived " + s.pkts_received + " pkts, " + (int) (s.bitrate_received_smoothed / 1000) + " kbps"
                + "\nbuffered " + String.format("%.2f", s.buffered_time) + " s";
    }

    /** Received audio (L16), as many samples as are queued, up to wanted. */
    @Implementation
    public synchronized int getAudioSamples(short[] outbuffer, int wanted) {
        int n = 0;
        while (n < wanted) {
            if (audioHead == null || audioHeadPos == audioHead.length) {
                audioHead = audio.poll();
                audioHeadPos = 0;
                if (audioHead == null) break;
            }
            int take = Math.min(wanted - n, audioHead.length - audioHeadPos);
            System.arraycopy(audioHead, audioHeadPos, outbuffer, n, take);
            audioHeadPos += take;
            n += take;
        }
        queuedSamples -= n;
        return n;
    }

    // The renderer: no GL surface exists here, so it only keeps the surface size and counts frames.
    @Implementation
    public void on_surface_created() {
        framesDrawn = 0;
    }

    @Implementation
    public void on_surface_changed(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Implementation
    public void on_draw_frame() {
        framesDrawn++;
    }

    @Implementation
    protected void stopStream() {
        stopping = true;
        OutputStream o = out;
        if (o != null) {
            try {
                synchronized (o) {
                    o.write(("TEARDOWN " + base + " RTSP/1.0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    o.flush();
                }
            } catch (IOException ignored) {
            }
        }
        close();
        status(R5ConnectionEvent.DISCONNECTED, "Stopped");
    }

    // ---- connection ----

    private interface Work {
        void run() throws IOException;
    }

    private void start(Work work) {
        stopping = false;
        Thread t = new Thread(() -> {
            try {
                work.run();
            } catch (IOException e) {
                if (!stopping) {
                    status(R5ConnectionEvent.ERROR, e.getMessage());
                    close();
                }
            }
        }, "r5-engine");
        t.setDaemon(true);
        t.start();
    }

    private void connect(R5Stream.StreamConfiguration config) throws IOException {
        base = "rtsp://" + config.domain + "/" + config.context_path + "/" + config.stream_name;
        Socket s = new Socket();
        s.connect(new InetSocketAddress(config.domain, config.port), CONNECT_TIMEOUT_MS);
        socket = s;
        in = new DataInputStream(s.getInputStream());
        out = s.getOutputStream();
    }

    private void close() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void readLoop() throws IOException {
        DataInputStream i = in;
        while (!stopping) {
            int first = i.read();
            if (first < 0) break;
            if (first == '$') {
                int channel = i.readUnsignedByte();
                int length = i.readUnsignedShort();
                byte[] data = new byte[length];
                i.readFully(data);
                received(channel, data);
            } else {
                Response m = readMessage(i, (char) first + readLine(i));
                if (m.line.startsWith("SET_PARAMETER")) {
                    ReflectionHelpers.callInstanceMethod(real, "onRPCCallback",
                            ClassParameter.from(String.class, m.headers.getOrDefault("x-method", "")),
                            ClassParameter.from(String.class, m.body));
                } else if (m.line.startsWith("TEARDOWN")) {
                    break;
                }
            }
        }
        if (!stopping) {
            close();
            status(R5ConnectionEvent.CLOSE, "Stream ended");
        }
    }

    private synchronized void received(int channel, byte[] packet) {
        pktsReceived++;
        bytesReceived += packet.length;
        windowReceived += packet.length;
        if (channel == audioChannel && packet.length > 12) {
            audioPackets++;
            short[] samples = new short[(packet.length - 12) / 2];
            for (int k = 0; k < samples.length; k++) {
                samples[k] = (short) ((packet[12 + 2 * k] << 8) | (packet[13 + 2 * k] & 0xFF));
            }
            audio.add(samples);
            queuedSamples += samples.length;
        } else {
            videoPackets++;
        }
    }

    private void status(R5ConnectionEvent event, String message) {
        ReflectionHelpers.callInstanceMethod(real, "onConfigurationStatus",
                ClassParameter.from(int.class, event.value), ClassParameter.from(String.class, message));
    }

    // ---- messages ----

    static final class Response {
        String line;
        int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        String body = "";
    }

    private Response request(String text) throws IOException {
        OutputStream o = out;
        synchronized (o) {
            o.write(text.getBytes(StandardCharsets.UTF_8));
            o.flush();
        }
        String line = readLine(in);
        if (line == null) throw new IOException("stream server closed the connection");
        return readMessage(in, line);
    }

    private static void expectOk(Response r, String what) throws IOException {
        if (r.status != 200) throw new IOException(what + " refused: " + r.line);
    }

    private static Response readMessage(DataInputStream i, String firstLine) throws IOException {
        Response r = new Response();
        r.line = firstLine;
        if (firstLine.startsWith("RTSP/")) {
            String[] p = firstLine.split(" ");
            r.status = p.length > 1 ? Integer.parseInt(p[1]) : 0;
        }
        while (true) {
            String h = readLine(i);
            if (h == null || h.isEmpty()) break;
            int c = h.indexOf(':');
            if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
        }
        byte[] body = new byte[Integer.parseInt(r.headers.getOrDefault("content-length", "0"))];
        i.readFully(body);
        r.body = new String(body, StandardCharsets.UTF_8);
        return r;
    }

    private static String readLine(DataInputStream i) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = i.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        if (c < 0 && b.size() == 0) return null;
        return b.toString("UTF-8");
    }
}
