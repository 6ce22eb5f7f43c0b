/*
 * Reads and writes an enum by its JSON name, taken from the constant's @Json annotation or else
 * its Java name. Input that matches no name yields the fallback constant instead of an error. The
 * constructor builds the name table once, and both directions index it.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class FallbackEnumFieldJsonAdapter<T extends Enum<T>> extends JsonAdapter<T> {
    final Class<T> enumType;
    final String[] nameStrings;
    final T[] constants;
    final JsonReader.Options options;
    @Nullable
    final T defaultValue;

    FallbackEnumFieldJsonAdapter(Class<T> enumType, @Nullable T fallbackValue) {
        this.enumType = enumType;
        this.defaultValue = fallbackValue;
        try {
            constants = enumType.getEnumConstants();
            nameStrings = new String[constants.length];
            for (int i = 0; i < constants.length; i++) {
                T constant = constants[i];
                // Each enum constant is a public field of its enum class, so getField finds it;
                // the AssertionError only wraps the checked exception.
                Json annotation = enumType.getField(constant.name()).getAnnotation(Json.class);
                String name = annotation != null ? annotation.name() : constant.name();
                nameStrings[i] = name;
            }
            options = JsonReader.Options.of(nameStrings);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "JsonAdapter(" + enumType.getName() + ").defaultValue( " + defaultValue + ")";
    }

    @Nullable
    @Override
    public T fromJson(JsonReader reader) throws IOException {
        // On a match selectString consumes the string and returns its index. Otherwise it returns
        // -1 without consuming, so skipValue is needed; e.g. an unknown "foo" yields defaultValue,
        // which may be null.
        int index = reader.selectString(options);
        if (index != -1) return constants[index];
        reader.skipValue();
        return defaultValue;
    }

    @Override
    public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
        // The ordinal indexes the same table, so a constant is written under the name it is read
        // by.
        writer.value(value == null ? null : nameStrings[value.ordinal()]);
    }
}
