/*
 * Rewrites the metadata JSON file for each entry in a list, on a background thread. Each entry is
 * written to the path MediaStorage builds for it, and the result lists the entries that were
 * written without error, in input order.
 */
package com.lanmezo.universal.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

import okio.BufferedSink;
import okio.Okio;

public class SaveMetadataListTask extends AsyncTask<Void, Void, List<Metadata>>
{
    private static final Logger logger = Logger.get("SaveMetadataListTask");

    @SuppressLint("StaticFieldLeak")
    @NonNull
    private final Context context;

    @NonNull
    private final List<Metadata> metadatas;

    public SaveMetadataListTask(@NonNull Context context, @NonNull List<Metadata> metadatas)
    {
        this.context = context;
        this.metadatas = metadatas;
    }

    @Nullable
    private boolean writeMetadata(Metadata metadata)
    {
        // Any existing file at this path is removed before writing, so the new JSON replaces the
        // old contents.
        final File file = MediaStorage.newMetadataFile(context, metadata);
        if (file.exists()) {
            file.delete();
        }
        logger.d("writeMetadata(%s)", file.getAbsolutePath());
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            final String json = metadata.toJson();
            sink.writeUtf8(json);
            sink.close();
            return true;
        } catch (Exception e) {
            Universal.logger().e(e);
        } finally {
            Utils.closeSilently(sink);
        }
        return false;
    }

    @Override
    protected List<Metadata> doInBackground(Void... voids)
    {
        // A failed write is logged and skipped; the remaining entries are still attempted.
        List<Metadata> changed = new ArrayList<Metadata>();
        for (Metadata metadata : metadatas) {
            if (writeMetadata(metadata)) {
                changed.add(metadata);
            }
        }
        return changed;
    }

    /**
     * Only calls super, so the returned list is used only by subclasses that override this.
     */
    @Override
    protected void onPostExecute(List<Metadata> metadata)
    {
        super.onPostExecute(metadata);
    }
}
