/*
 * Name and value pair of type "provider-customizations". IdentityExtractor collects every instance
 * found in a response's included array.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

public class ProviderCustomization implements JsonApi.Included {

    public static final String TYPE = "provider-customizations";

    @Json(name = "id")
    final String id;

    @Json(name = "type")
    private final String type = TYPE;

    @Json(name = "attributes")
    private Attributes attributes;

    /**
     * Sets only the id. name() and value() read attributes, which this constructor leaves null, so
     * they need an instance read from JSON.
     */
    ProviderCustomization(@NonNull String id) {
        this.id = id;
    }

    @Override
    @NonNull
    public String id() {
        return id;
    }

    @NonNull
    public String name() {
        return attributes.name;
    }

    public String value() {
        return attributes.value;
    }

    @NonNull
    @Override
    public String type() {
        return TYPE;
    }

    static class Attributes {
        @Json(name = "name")
        String name;

        @Json(name = "value")
        String value;
    }
}
