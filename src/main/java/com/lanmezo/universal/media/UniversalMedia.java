/*
 * Gives apps one entry point to the SDK's media kept on disk by MediaStorage: it lists the local,
 * export, upload and failure folders, wipes them, and starts export and upload work. It also
 * builds share and view intents that expose media images through the package's FileProvider
 * authority, and grants URI access to each activity that can handle them. Every method works from
 * the application context captured at construction. When the media export feature is on,
 * construction also registers the exporter with the SDK event bus.
 */
package com.lanmezo.universal.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.FileProvider;

import com.lanmezo.universal.internal.UniversalFileProvider;
import com.lanmezo.universal.util.Feature;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.midanex.sdk.Rtcc;

/**
 * Universal media.
 */
public class UniversalMedia {

    /**
     * Application context, kept instead of the caller's context so this object does not hold on to
     * an activity.
     */
    @NonNull
    private final Context context;

    public UniversalMedia(@NonNull Context context) {
        this.context = context.getApplicationContext();
        // The feature check uses the caller's context; when the feature is off nothing is
        // registered, though exporter() still returns an exporter.
        if (Feature.MEDIA_EXPORT.isEnabled(context)) {
            Rtcc.instance().bus().register(MediaExporter.instance(context));
        }
    }

    //----------------------------------------------------------------------------------------
    // Public - API
    //----------------------------------------------------------------------------------------

    /**
     * Gets the current media exporter.
     */
    public MediaExporter exporter() {
        return MediaExporter.instance(context);
    }

    /**
     * Get a list of media exports.
     *
     * @return list of media exports.
     */
    public @NonNull
    List<Media> exports() {
        return MediaStorage.listMedia(MediaStorage.getExportDirectory(context));
    }

    /**
     * Get a list of media failures.
     *
     * @return list of media failures.
     */
    public @NonNull
    List<Media> failures() {
        return MediaStorage.listMedia(MediaStorage.getFailureDirectory(context));
    }

    /**
     * Invalidate and delete all media.
     */
    public void invalidate() {
        // Deletion runs on a new background thread, so the method returns before the files are
        // gone and list calls made right after may still see media.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaStorage.deleteRecursively(MediaStorage.getRootDirectory(context));
            }
        }).start();
    }

    /**
     * Get a list of local media files.
     *
     * @return list of local files.
     */
    public @NonNull
    List<Media> locals() {
        return MediaStorage.listMedia(MediaStorage.getLocalDirectory(context));
    }

    /**
     * Share media files.
     *
     * @param medias Medias to share.
     * @return Share intent.
     */
    public @Nullable
    Intent share(@NonNull Media... medias) {
        // Builds one multiple-send intent for all the images and grants read and write URI access
        // both on the intent and to each package that can receive it. It returns null when no
        // activity handles the intent. FLAG_ACTIVITY_NEW_TASK lets the intent be started from the
        // stored application context.
        String authority = UniversalFileProvider.getAuthority(context);
        ArrayList<Uri> uris = new ArrayList<>(medias.length);
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Media media : medias) {
            // FileProvider.getUriForFile throws IllegalArgumentException when the image lies
            // outside the paths configured for this authority.
            Uri uri = FileProvider.getUriForFile(context, authority, media.image());
            UniversalFileProvider.grantReadWritePermission(context, share, uri);
            uris.add(uri);
        }
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only the activities that accept the default category, which are
        // the ones startActivity could pick.
        List<ResolveInfo> resolvedInfoActivities =
                packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resolvedInfoActivities.isEmpty()) {
            for (ResolveInfo resolvedInfo : resolvedInfoActivities) {
                String packageName = resolvedInfo.activityInfo.packageName;
                for (Uri uri : uris) {
                    context.grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        } else {
            share = null;
        }
        return share;
    }

    /**
     * Trigger media export.
     */
    @AnyThread
    public void triggerExport() {
        exporter().check();
    }

    /**
     * Trigger media upload.
     */
    @UiThread
    public void triggerUpload() {
        // The storage check reads the disk, so it runs on AsyncTask's shared background executor
        // and not on the UI thread; the uploader service starts only when upload media exist.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (MediaStorage.hasUploadMedia(context)) {
                    UploaderService.start(context);
                }
            }
        });
    }

    /**
     * Get a list of media uploads.
     *
     * @return list of media uploads.
     */
    public @NonNull
    List<Media> uploads() {
        return MediaStorage.listMedia(MediaStorage.getUploadDirectory(context));
    }

    /**
     * View media.
     *
     * @param media Media file to view.
     * @return View intent.
     */
    public @Nullable
    Intent view(@NonNull Media media) {
        Intent view = null;
        // Returns null when the image file does not exist or when no activity can view its URI;
        // otherwise each package that resolves the intent gets read and write access to the URI.
        File file = media.image();
        if (file.exists()) {
            String authority = UniversalFileProvider.getAuthority(context);
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            view = new Intent(Intent.ACTION_VIEW, uri);
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            UniversalFileProvider.grantReadWritePermission(context, view, uri);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolvedInfoActivities =
                    packageManager.queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY);
            if (!resolvedInfoActivities.isEmpty()) {
                for (ResolveInfo resolvedInfo : resolvedInfoActivities) {
                    String packageName = resolvedInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                view = null;
            }
        }
        return view;
    }
}
