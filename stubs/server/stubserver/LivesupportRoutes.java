// Part of the server stand-in: live support. Its screens talk to the stream server, which this
// starts next to the app's server (StreamServer: HTTP 5080 for the stream list, RTSP on
// -Dstream.port, 8554 unless told, as in the app's video_stream.properties; on StreamServer.HOST).
package stubserver;

import java.io.IOException;

class LivesupportRoutes {
    static void register(StubServer s) {
        try {
            StreamServer.ensureStarted(Integer.getInteger("stream.port", StreamServer.DEFAULT_RTSP_PORT), 10000);
        } catch (IOException e) {
            // another run with this STUB_PORT holds the stream ports: the app's server still starts
            System.err.println("stream server stand-in not started: " + e);
        }
    }
}
