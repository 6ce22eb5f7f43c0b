package com.lanmezo.universal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces each match of a pattern in a text by what a {@link Replacement} gives for it.
 */
public final class ReplacementUtils {

    private ReplacementUtils() {}

    public interface Replacement {
        /** The text for this match; null leaves the match as it is. */
        @Nullable
        String replace(@NonNull Matcher matcher);
    }

    @NonNull
    public static String replace(@NonNull String input, @NonNull Pattern pattern, @NonNull Replacement replacement) {
        final Matcher matcher = pattern.matcher(input);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            final String value = replacement.replace(matcher);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
