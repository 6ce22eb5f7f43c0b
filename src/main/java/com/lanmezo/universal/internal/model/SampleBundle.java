/*
 * Pairs a storage type with an image format, each parsed leniently from a lowercase string with a
 * fallback default.
 */
package com.lanmezo.universal.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Deprecated
public class SampleBundle {

    @Deprecated
    public enum StorageType {
        LOCAL, CLOUD;
        static StorageType DEFAULT = LOCAL;

        @NonNull
        public static StorageType fromString(@Nullable String mode) {
            // Mapping null to an empty string keeps the string switch from throwing. As a result,
            // null, unknown and differently cased values such as "LOCAL" all return DEFAULT.
            if(mode == null) mode = "";
            switch(mode) {
                default: return DEFAULT;
                case "local": return LOCAL;
                case "cloud": return CLOUD;
            }
        }
    }

    @Deprecated
    public enum ImageFormat {
        PNG, JPG;
        static ImageFormat DEFAULT = PNG;

        @NonNull
        public static ImageFormat fromString(@Nullable String format) {
            if(format == null) format = "";
            switch(format) {
                // Both "jpeg" and "jpg" map to JPG. Anything else, including "JPG", falls back to
                // PNG.
                default: return DEFAULT;
                case "png":  return PNG;
                case "jpeg": return JPG;
                case "jpg":  return JPG;
            }
        }
    }

    @NonNull
    public final StorageType sample;

    @NonNull
    public final ImageFormat message;

    public SampleBundle(@NonNull StorageType sample, @NonNull ImageFormat message) {
        this.sample = sample;
        this.message = message;
    }
}
