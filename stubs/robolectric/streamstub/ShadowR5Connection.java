// Stand-in for the streaming client's native engine (the red5streaming library, which can't be had
// here): R5Connection's native remote call, sent on the stream's connection to the stream server
// stand-in, which hands it to the stream's subscribers (see ShadowR5Stream).
package streamstub;

import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.event.R5RemoteCallContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;

@Implements(R5Connection.class)
public class ShadowR5Connection {

    @Implementation
    protected void call(R5Stream s, R5RemoteCallContainer cont) throws IOException {
        if (s == null) throw new IOException("no stream on this connection");
        ((ShadowR5Stream) Shadow.extract(s)).sendCall(cont.method, cont.getParamString());
    }
}
