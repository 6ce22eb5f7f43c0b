/*
 * Wraps a native connection. Java methods forward configuration values and remote calls to native
 * code, which calls back into onConnectionEvent and onRPCCallback. Events go to the single
 * registered listener, and remote-procedure callbacks are parsed into a map and invoked by name on
 * the client object through reflection. The stream field is set by the R5Stream constructor and is
 * the target of call.
 */
package com.veldano.streaming;

import android.util.Log;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5RemoteCallContainer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class R5Connection {

    protected R5Configuration configuration;
    protected R5ConnectionListener listener;

    public R5Stream stream;
    public Object   client;

    public R5Connection(R5Configuration config) {
        configuration = config;
    }

    public void addListener(R5ConnectionListener listener) {
        this.listener = listener;
    }

    protected native void call(R5Stream s, R5RemoteCallContainer cont);
    public void call(R5RemoteCallContainer cont) {
        // Uses whichever stream is linked at the time; until an R5Stream is built on this
        // connection the field is null.
        call(stream, cont);
    }

    protected native void connect(int protocol, String host, int port, String appname, String instname);

    public void connect(R5Configuration config) {
        configuration = config;
        // The context name is passed as both the application and the instance name.
        connect(config.getProtocol().getProtocolValue(), config.getHost(), config.getPort(), config.getContextName(), config.getContextName());
    }

    public native void disconnect();

    public R5Configuration getConfiguration() {
        return configuration;
    }

    protected void onConnectionEvent(int code) {
        if(listener != null) {
            listener.onConnectionEvent(R5ConnectionEvent.getEventFromCode(code));
        }
    }

    protected void onRPCCallback(String name, String params) {
        Log.d("R5Connection", "Received callback from JNI - " + name + " " + params);
        Map<String, String> data = new HashMap<String, String>();
        // params must look like "key=value;key=value". An entry without a value after '=' is skipped.
        // For a repeated key, the last value wins.
        for(String s : params.split(";")) {
            String[] p = s.split("=");
            if(p.length < 2) {
                continue;
            }
            data.put(p[0].trim(), p[1].trim());
        }

        // The lookup uses the runtime class HashMap, and getMethod matches parameter types
        // exactly, so the client method must declare a HashMap parameter.
        final Class<?>[] paramTypes = { data.getClass() };
        Object[] tg = {data};

        // A missing method, a null client or an exception thrown by the invoked method is caught
        // here and only logged.
        try {
            Method    m = client.getClass().getMethod(name, paramTypes);
            if(m != null) {
                m.invoke(client, tg);
            } else {
                Log.d("R5Connection", "Unable to find method with name " + name + " with 1 string param on client");
            }
        } catch(Exception e) {
            Log.d("R5Connection", "Failed to call method with error: "+e.getMessage());
        }

    }

    public void removeListener() {
        listener = null;
    }
}
