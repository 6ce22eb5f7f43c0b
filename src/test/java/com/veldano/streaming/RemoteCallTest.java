/*
 * Checks that an RPC callback calls the client method of the same name. R5Connection parses its
 * parameter string into a key/value HashMap before calling, while R5Stream passes the string
 * unchanged. The client's two onChat overloads tell the two paths apart.
 */
package com.veldano.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldano.streaming.config.R5Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Remote calls from the server reach the client object's method of that name. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallTest {

    /**
     * The two onChat overloads differ only in parameter type, so which field gets set shows
     * whether the caller handed over a parsed map or the raw string.
     */
    public static class Client {
        HashMap<String, String> connectionCall;
        String streamCall;

        public void onChat(HashMap<String, String> params) {
            connectionCall = params;
        }

        public void onChat(String params) {
            streamCall = params;
        }
    }

    /**
     * Each test builds its own connection, so no client or parsed state carries over from one test
     * to the next.
     */
    static R5Connection connection() {
        return new R5Connection(new R5Configuration(R5StreamProtocol.RTSP, "127.0.0.1", 8554, "live", 1f));
    }

    @Test
    public void connectionCallsParseKeyValuePairsTrimmedLastOneWins() {
        R5Connection c = connection();
        Client client = new Client();
        c.client = client;
        // Three entries here, with keys and values trimmed: message=hi, then user=a, then
        // message=bye, which overwrites the first and leaves two entries.
        c.onRPCCallback("onChat", " message = hi ;user=a;message=bye");
        assertEquals("bye", client.connectionCall.get("message"));
        assertEquals("a", client.connectionCall.get("user"));
        assertEquals(2, client.connectionCall.size());
    }

    @Test
    public void connectionCallsSkipEntriesWithoutAValue() {
        R5Connection c = connection();
        Client client = new Client();
        c.client = client;
        // "user" has no '=', so it is dropped instead of being stored with an empty or null value;
        // only message remains.
        c.onRPCCallback("onChat", "user;message=hi");
        assertEquals("hi", client.connectionCall.get("message"));
        assertEquals(1, client.connectionCall.size());
    }

    @Test
    public void streamCallsPassTheRawParametersAndIgnoreUnknownMethods() {
        R5Stream s = new R5Stream(connection());
        Client client = new Client();
        s.client = client;
        // The trailing semicolon survives, which shows the stream path neither splits nor trims.
        s.onRPCCallback("onChat", "message=hi;");
        assertEquals("message=hi;", client.streamCall);
        // a method the client lacks is logged, not thrown
        s.onRPCCallback("onMetaData", "streamingMode=Video;");
        // Still null because the stream path never calls the map overload, and the unknown name
        // reached neither onChat.
        assertNull(client.connectionCall);
    }
}
