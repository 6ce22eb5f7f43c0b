package com.lanmezo.universal.fcm.messages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.agent.Agent;
import com.squareup.moshi.Json;

/**
 * Push "agent-unregistered": the server revoked an agent's registration (its authorization token).
 */
public class AgentUnregistered {

    @Json(name = "login")
    @Nullable
    String login;

    @Json(name = "token")
    @Nullable
    String token;

    /**
     * Whether this message is about the given agent: same authorization token when the message
     * names one, same login otherwise.
     */
    public boolean relatesTo(@NonNull Agent agent) {
        if (token != null) return token.equals(agent.token());
        return login != null && login.equals(agent.login());
    }

    @Override
    @NonNull
    public String toString() {
        return "AgentUnregistered{login=" + login + "}";
    }
}
