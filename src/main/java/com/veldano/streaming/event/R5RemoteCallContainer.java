package com.veldano.streaming.event;

import java.util.Map;

/**
 * A remote call to send on a stream: the method name the other side invokes and its parameters.
 */
public class R5RemoteCallContainer {

    public String method;
    public Map params;

    public R5RemoteCallContainer(String method, Map params) {
        this.method = method;
        this.params = params;
    }

    /**
     * The parameters as the receiving side parses them: "key=value;" for each entry.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Object key : params.keySet()) {
                sb.append(key).append('=').append(params.get(key)).append(';');
            }
        }
        return sb.toString();
    }
}
