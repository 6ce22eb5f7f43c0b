/*
 * Announces a saved image with its metadata; MediaExporter listens for it and exports media whose
 * metadata storage is LOCAL.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

public class MediaSavedEvent {

    @NonNull
    private final Media media;

    @NonNull
    private final Metadata metadata;

    MediaSavedEvent(@NonNull Media media, @NonNull Metadata metadata) {
        this.media = media;
        this.metadata = metadata;
    }

    @NonNull
    public Media media() {
        return media;
    }

    @NonNull
    public Metadata metadata() {
        return metadata;
    }

}
