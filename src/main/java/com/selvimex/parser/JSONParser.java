package com.selvimex.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvimex.domain.MizeResponse;

import java.io.IOException;

/**
 * Turns the server's JSON envelope into a MizeResponse (meta + items, the items as plain JSON
 * values that callers map to their own types) and a domain object into JSON.
 */
public class JSONParser<T> {
    private final Gson gson = new Gson();

    /** Null for a null, empty or malformed body. */
    public MizeResponse<T> covertJsonToDomain(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, MizeResponse.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String convertDomainToJson(T domain) throws IOException {
        try {
            return gson.toJson(domain);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
