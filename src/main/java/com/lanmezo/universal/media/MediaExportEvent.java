/*
 * Result posted on the Rtcc bus after an export: the moved Media and the Metadata that guided it,
 * which may be null.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MediaExportEvent {

    @NonNull
    private final Media media;

    @Nullable
    private final Metadata metadata;

    MediaExportEvent(@NonNull Media media, @Nullable Metadata metadata) {
        this.media = media;
        this.metadata = metadata;
    }

    @NonNull
    public Media media() {
        return media;
    }

    @Nullable
    public Metadata metadata() {
        return metadata;
    }

}
