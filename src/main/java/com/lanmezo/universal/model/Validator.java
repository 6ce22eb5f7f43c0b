/*
 * Defines a predicate over an untyped value, created through static factories, one per kind of
 * check. Type validators test the exact boxed class with instanceof, EnumValidator tests set
 * membership, JsonValidator parses the string, and RegexValidator needs the whole string to match;
 * toString names each validator and, for the enum and regex forms, its settings.
 */
package com.lanmezo.universal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Validator {
    public abstract boolean isValid(@Nullable Object value);
    @Override
    public abstract String toString();

    /**
     * Accepts everything, null included.
     */
    public static Validator ignore() {
        return new IgnoreValidator();
    }

    public static Validator ofBoolean() {
        return new BooleanValidator();
    }

    /**
     * The set given is kept as is, not copied, so later changes to it affect validation.
     */
    public static Validator ofEnum(EnumSet<?> values) {
        return new EnumValidator(values);
    }

    public static Validator ofInteger() {
        return new IntegerValidator();
    }

    /**
     * The type picks whether the text must parse as a JSON object or as an array.
     */
    public static Validator ofJson(JsonValidator.Type type) {
        return new JsonValidator(type);
    }

    public static Validator ofLong() {
        return new LongValidator();
    }

    public static Validator ofRegex(String regex) {
        return new RegexValidator(regex);
    }

    static class IgnoreValidator extends Validator {
        IgnoreValidator() { }

        @Override
        public boolean isValid(@Nullable Object value) {
            return true;
        }

        @Override
        public String toString() {
            return "IgnoreValidator{}";
        }
    }

    /**
     * Exact class check: an Integer 5 fails here and null fails too.
     */
    public static class LongValidator extends Validator {
        LongValidator() { }

        @Override
        public boolean isValid(@Nullable Object value) {
            return value instanceof Long;
        }

        @Override
        public String toString() {
            return "LongValidator{}";
        }
    }

    /**
     * Likewise, a Long 5L fails here, and null is rejected.
     */
    public static class IntegerValidator extends Validator {
        IntegerValidator() { }

        @Override
        public boolean isValid(@Nullable Object value) {
            return value instanceof Integer;
        }

        @Override
        public String toString() {
            return "IntegerValidator{}";
        }
    }

    public static class JsonValidator extends Validator {
        public enum Type {
            OBJECT,
            ARRAY,
        }

        @NonNull
        private final Type type;

        JsonValidator(@NonNull Type type) {
            this.type = type;
        }

        @Override
        public boolean isValid(@Nullable Object value) {
            // Non-null values must be Strings for the cast; an empty string is rejected before any
            // parsing.
            if (value == null || ((String) value).isEmpty()) return false;
            try {
                // Parsing only checks that the value is well-formed JSON of the expected kind
                switch (type) {
                    case OBJECT:
                        new JSONObject((String) value);
                        break;
                    case ARRAY:
                        new JSONArray((String) value);
                        break;
                    default:
                        break;
                }
                return true;
            } catch (JSONException cause) {
                return false;
            }
        }

        @NonNull
        public Type type() {
            return type;
        }

        /**
         * Unlike the enum and regex forms, this omits the configured type.
         */
        @Override
        public String toString() {
            return "JsonValidator{}";
        }
    }

    public static class BooleanValidator extends Validator {
        BooleanValidator() { }

        @Override
        public boolean isValid(@Nullable Object value) {
            return value instanceof Boolean;
        }

        @Override
        public String toString() {
            return "BooleanValidator{}";
        }
    }

    /**
     * Membership is checked on the stored set, so null or a constant of another enum type returns
     * false.
     */
    public static class EnumValidator extends Validator {
        private final EnumSet<?> values;

        EnumValidator(EnumSet<?> values) {
            this.values = values;
        }

        @Override
        public boolean isValid(@Nullable Object value) {
            return values.contains(value);
        }

        @Override
        public String toString() {
            return "EnumValidator{values=" + values + '}';
        }

        /**
         * Hands back a copy so callers can't change the set this validator checks.
         */
        public EnumSet<?> values() {
            return EnumSet.copyOf(values);
        }
    }

    /**
     * Pattern.matches compiles the regex on every call and requires the entire input to match:
     * with the regex \d+, 123 passes but a123 and 12a fail.
     */
    public static class RegexValidator extends Validator {
        private final String regex;

        RegexValidator(String regex) {
            this.regex = regex;
        }

        @Override
        public boolean isValid(Object value) {
            // Expects a non-null String; other types fail the cast.
            return Pattern.matches(regex, (String)value);
        }

        public String regex() {
            return regex;
        }

        @Override
        public String toString() {
            return "RegexValidator{regex='" + regex + '\'' + '}';
        }
    }
}
