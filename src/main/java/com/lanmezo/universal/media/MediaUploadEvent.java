/*
 * Immutable event pairing a stored media item with its optional metadata and an upload status; its
 * package-private constructor means only this package creates these events.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MediaUploadEvent
{
    @NonNull
    private final Media media;

    /**
     * Nullable, unlike media and status; readers must check it before use.
     */
    @Nullable
    private final Metadata metadata;

    @NonNull
    private final Status status;

    MediaUploadEvent(@NonNull Media media, @Nullable Metadata metadata, @NonNull Status status)
    {
        this.media = media;
        this.metadata = metadata;
        this.status = status;
    }

    @NonNull
    public Media media()
    {
        return media;
    }

    @Nullable
    public Metadata metadata()
    {
        return metadata;
    }

    @NonNull
    public Status status()
    {
        return status;
    }

    public enum Status
    {
        UPLOADING,
        CANCELLED,
        SUCCESS,
        FAILURE,
        RESCHEDULED,
    }
}
