/*
 * JSON:API resource of type calls. ready builds the body that reports a session as connected,
 * along with its pin and suffix. nextAction reads back whether the server answered wait or call.
 */
package com.lanmezo.universal.guest;

import androidx.annotation.NonNull;

import com.lanmezo.universal.model.Session;
import com.squareup.moshi.Json;

public class Calls {

    private Calls(Attributes attributes) {
        this.type = "calls";
        this.attributes = attributes;
    }

    /**
     * Returns null when the response carries no next-action value.
     */
    Action nextAction() {
        return attributes.nextAction;
    }

    /**
     * Only state, pincode and suffix are filled in; id, next-action and uid are left null.
     */
    static Calls ready(@NonNull Session session) {
        Attributes attributes = new Attributes();
        attributes.state = State.CONNECTED;
        attributes.pincode = session.config.pin();
        attributes.suffix = session.config.suffix();

        return new Calls(attributes);
    }

    public enum Action {
        @Json(name = "wait") WAIT, @Json(name = "call") CALL;
    }

    @Json(name = "id")
    String id;
    @Json(name = "type")
    final String type;
    @Json(name = "attributes")
    final Attributes attributes;

    static class Attributes {

        @Json(name = "next-action")
        Action nextAction;
        @Json(name = "pincode")
        String pincode;
        @Json(name = "state")
        State state;
        @Json(name = "suffix")
        String suffix;
        @Json(name = "uid")
        String uid;
    }

    public enum State {
        @Json(name = "connected") CONNECTED
    }
}
