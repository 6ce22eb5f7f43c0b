/*
 * Checks strings against one whole-string regular expression per kind of value. isValid accepts
 * null only for DISPLAY_NAME and HASH. APP_ID, DISPLAY_NAME and TOKEN also accept the empty
 * string, because their ranges start at 0. toString returns the regex source.
 */
package net.midanex.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public enum Input {
    APP_ID("[a-zA-Z0-9]{0,128}"),
    UID("[^&\"#%?, ]{3,128}"),
    DISPLAY_NAME("[^\"'<>:]{0,128}", true),
    TOKEN("[a-fA-F0-9]{0,128}"),
    PIN("[0-9]{6}"),
    SUFFIX("[a-zA-Z0-9]{1,128}"),
    MPID("[a-zA-Z0-9]{30}"),
    HASH("[a-fA-F0-9]{40}", true);

    @NonNull
    public final Pattern pattern;
    private final boolean nullable;

    Input(String pattern) {
        this.pattern = Pattern.compile(pattern);
        this.nullable = false;
    }

    Input(String pattern, boolean nullable) {
        this.pattern = Pattern.compile(pattern);
        this.nullable = nullable;
    }

    public boolean isValid(@Nullable String str) {
        return str == null ? nullable : pattern.matcher(str).matches();
    }

    @NonNull
    @Override
    public String toString() {
        return pattern.toString();
    }

}
