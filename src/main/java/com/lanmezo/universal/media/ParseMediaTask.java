/*
 * Loads one media's metadata JSON and picture file on a background thread, base64-encodes the
 * picture, and reports the outcome to an UploaderService held weakly so the task does not keep it
 * alive. A null result from doInBackground means failure and reaches onParseFail; a cancelled task
 * goes through onCancelled instead of onPostExecute.
 */
package com.lanmezo.universal.media;

import android.os.AsyncTask;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import okio.BufferedSource;
import okio.Okio;

/**
 * Reads one saved media off the main thread: its metadata (JSON) and its picture, encoded in
 * base64 for the upload request. Reports to the uploader service: success, cancel, or failure
 * when either file cannot be read.
 */
class ParseMediaTask extends AsyncTask<Void, Void, ParseMediaTask.Result> {

    /**
     * Pairs the parsed metadata with the picture as a single-line base64 string.
     */
    static final class Result {
        @NonNull
        final Metadata metadata;
        @NonNull
        final String base64;

        Result(@NonNull Metadata metadata, @NonNull String base64) {
            this.metadata = metadata;
            this.base64 = base64;
        }
    }

    @NonNull
    private final WeakReference<UploaderService> service;
    @NonNull
    private final Media media;

    ParseMediaTask(@NonNull UploaderService service, @NonNull Media media) {
        this.service = new WeakReference<>(service);
        this.media = media;
    }

    @Nullable
    @Override
    protected Result doInBackground(Void... voids) {
        try {
            final Metadata metadata = Metadata.fromJson(read(media.metadata()));
            // Unparseable metadata fails the task; checking cancellation here skips the picture
            // read once the task is cancelled.
            if (metadata == null || isCancelled()) return null;
            final byte[] image = readBytes(media.image());
            // NO_WRAP keeps the base64 text free of line breaks.
            return new Result(metadata, Base64.encodeToString(image, Base64.NO_WRAP));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(@Nullable Result result) {
        final UploaderService s = service.get();
        // If the service has already been collected, the result is dropped.
        if (s == null) return;
        if (result == null) s.onParseFail(media);
        else s.onParseSuccess(media, result);
    }

    @Override
    protected void onCancelled(@Nullable Result result) {
        final UploaderService s = service.get();
        if (s != null) s.onParseCancel(media, result);
    }

    @NonNull
    static String read(@NonNull File file) throws IOException {
        // Decodes the whole file as UTF-8; ParseMetadataTask uses this for metadata too.
        return new String(readBytes(file), Charset.forName("UTF-8"));
    }

    @NonNull
    static byte[] readBytes(@NonNull File file) throws IOException {
        // Try-with-resources closes the buffered source, and with it the file stream, even when
        // reading throws.
        try (BufferedSource source = Okio.buffer(Okio.source(new FileInputStream(file)))) {
            return source.readByteArray();
        }
    }
}
