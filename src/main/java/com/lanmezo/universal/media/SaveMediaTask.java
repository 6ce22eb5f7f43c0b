/*
 * Saves one captured bitmap and its metadata on a background thread, using the paths MediaStorage
 * builds for them. The image is written before the metadata JSON. Only when both succeed does the
 * main thread post a MediaSavedEvent carrying the new Media pair.
 */
package com.lanmezo.universal.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;

import java.io.File;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

import okio.BufferedSink;
import okio.Okio;

public class SaveMediaTask extends AsyncTask<Void, Void, Media>
{
    private static final Logger logger = Logger.get("SaveMediaTask");

    @SuppressLint("StaticFieldLeak")
    @NonNull
    private final Context context;

    @NonNull
    protected final Bitmap bitmap;

    @NonNull
    protected final Metadata metadata;

    public SaveMediaTask(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull Metadata metadata)
    {
        this.context = context;
        this.bitmap = bitmap;
        this.metadata = metadata;
    }

    /**
     * close() is called inside the try so flush errors are caught and give null. closeSilently in
     * finally covers earlier failures, and any exception is logged rather than thrown.
     */
    @Nullable
    private File writeBitmap()
    {
        final File file = MediaStorage.newImageFile(context, metadata);
        logger.d("writeBitmap(%s)", file.getAbsolutePath());
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            MediaStorage.compress(bitmap, metadata, sink.outputStream());
            sink.close();
            return file;
        } catch (Exception e) {
            Universal.logger().e(e);
        } finally {
            Utils.closeSilently(sink);
        }
        return null;
    }

    @Nullable
    private File writeMetadata()
    {
        final File file = MediaStorage.newMetadataFile(context, metadata);
        logger.d("writeMetadata(%s)", file.getAbsolutePath());
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            final String json = metadata.toJson();
            sink.writeUtf8(json);
            sink.close();
            return file;
        } catch (Exception e) {
            Universal.logger().e(e);
        } finally {
            Utils.closeSilently(sink);
        }
        return null;
    }

    @Override
    protected Media doInBackground(Void... voids)
    {
        final File imageFile = writeBitmap();
        // When the image fails, no metadata is written. When the metadata fails, the image file
        // already on disk stays, and no event is posted.
        if (imageFile == null) return null;
        final File metadataFile = writeMetadata();
        if (metadataFile == null) return null;
        return new Media(imageFile, metadataFile);
    }

    @Override
    protected void onPostExecute(Media media)
    {
        super.onPostExecute(media);
        if (media != null) {
            final Rtcc rtcc = Rtcc.instance();
            rtcc.bus().post(new MediaSavedEvent(media, metadata));
        }
    }
}
