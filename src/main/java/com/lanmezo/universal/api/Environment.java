/*
 * Lists the API environments with their default base URLs and maps a header value to one of them.
 * A constant's URL can be replaced at runtime through overrideBaseUrl, which baseUrl() then
 * returns.
 */
package com.lanmezo.universal.api;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

@Keep
public enum Environment {

    PROD("prod", "https://api.lanmezo.com/api/"),
    PPR("ppr", "https://api-ppr.lanmezo.com/api/"),
    QUALIF("qualif", "https://api-qualif.lanmezo.com/api/");

    /**
     * Each value is used as a regex found anywhere in the input, in declaration order; "api-ppr-1"
     * gives PPR, while null, empty or unmatched input gives PROD.
     */
    @NonNull
    public static Environment with(@Nullable String topLevelHeaderValue) {
        if (topLevelHeaderValue == null || topLevelHeaderValue.isEmpty()) {
            return PROD;
        }
        for (Environment e : Environment.values()) {
            // Compiled on first use and kept on the constant.
            if (e.pattern == null) {
                e.pattern = Pattern.compile(e.value);
            }
            if (e.pattern.matcher(topLevelHeaderValue).find()) {
                return e;
            }
        }
        return PROD;
    }

    @NonNull
    private final String value;

    @NonNull
    private String baseUrl;

    @Nullable
    private String overrideBaseUrl;

    private Pattern pattern;

    Environment(String topLevelHeaderValue, String url) {
        this.value = topLevelHeaderValue;
        this.baseUrl = url;
    }

    @NonNull
    public final String baseUrl() {
        // An empty override counts as none, so setting "" restores the default.
        return !TextUtils.isEmpty(overrideBaseUrl) ? overrideBaseUrl : baseUrl;
    }

    /**
     * @hide
     **/
    public void overrideBaseUrl(@NonNull String url) {
        overrideBaseUrl = url;
    }
}
