package com.lanmezo.universal.media;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the metadata of every media waiting for upload, off the main thread, and hands the list
 * to the uploader service (the media whose metadata cannot be read are left out).
 */
class ParseMetadataTask extends AsyncTask<Void, Void, List<Metadata>> {

    @NonNull
    private final WeakReference<UploaderService> service;
    @NonNull
    private final List<Media> medias;

    ParseMetadataTask(@NonNull UploaderService service, @NonNull List<Media> medias) {
        this.service = new WeakReference<>(service);
        this.medias = new ArrayList<>(medias);
    }

    @Nullable
    @Override
    protected List<Metadata> doInBackground(Void... voids) {
        final List<Metadata> list = new ArrayList<>();
        for (Media media : medias) {
            if (isCancelled()) return list;
            try {
                final Metadata metadata = Metadata.fromJson(ParseMediaTask.read(media.metadata()));
                if (metadata != null) list.add(metadata);
            } catch (IOException e) {
                // unreadable metadata: left out
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(@Nullable List<Metadata> metadata) {
        final UploaderService s = service.get();
        if (s == null) return;
        if (metadata == null) s.onParseMetadataFail();
        else s.onParseMetadataSuccess(metadata);
    }

    @Override
    protected void onCancelled(@Nullable List<Metadata> metadata) {
        final UploaderService s = service.get();
        if (s != null) s.onParseMetadataCancel(metadata);
    }
}
