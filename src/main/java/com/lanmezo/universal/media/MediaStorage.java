/*
 * Maps each picture's metadata to image and metadata files under the app's private files
 * directory, grouped into local, export, upload and failure folders below one root. It also
 * compresses bitmaps, checks whether folders hold images, lists image files as image/metadata
 * pairs, and deletes files. An image and its metadata file share a base name, the metadata
 * filename or else the timestamp, and differ only in extension. That shared name is what lets
 * listMedia pair them again. Every directory getter creates its folder on access, so callers never
 * need to create it first.
 */
package com.lanmezo.universal.media;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.lanmezo.universal.util.Feature;

import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class MediaStorage
{
    /**
     * Relative to Context.getFilesDir(); every other folder is nested under this one, so deleting
     * the root directory removes all stored pictures.
     */
    private static final String ROOT_DIR = "universal/pictures/";

    private static final String LOCAL_DIR = ROOT_DIR + "locals/";

    private static final String EXPORT_DIR = ROOT_DIR + "exports/";

    private static final String UPLOAD_DIR = ROOT_DIR + "uploads/";

    private static final String FAILURE_DIR = ROOT_DIR + "failures/";

    private static final char EXTENSION_SEPARATOR = '.';

    static final String FILE_EXTENSION_IMAGE_PNG = EXTENSION_SEPARATOR + "png";

    static final String FILE_EXTENSION_IMAGE_JPG = EXTENSION_SEPARATOR + "jpg";

    static final String FILE_EXTENSION_METADATA = EXTENSION_SEPARATOR + "meta";

    /**
     * Matching ignores case, so "A.JPG" passes, while ".meta" files and other extensions such as
     * ".jpeg" are rejected.
     */
    private static final FilenameFilter FILTER_FILES_IMAGES = new FilenameFilter()
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            final String lowercase = filename.toLowerCase(Locale.US);
            return lowercase.endsWith(FILE_EXTENSION_IMAGE_PNG) || lowercase.endsWith(FILE_EXTENSION_IMAGE_JPG);
        }
    };

    private MediaStorage()
    {
        throw new AssertionError();
    }

    /**
     * The format follows metadata.extension(), which never returns null, so anything other than
     * JPG is written as PNG. Quality 100 is the maximum for JPEG, and PNG is lossless and ignores
     * it. The stream is not closed here; the caller owns it.
     */
    static void compress(@NonNull Bitmap source, @NonNull Metadata metadata, @NonNull OutputStream target)
    {
        Bitmap.CompressFormat format;
        switch (metadata.extension()) {
            case JPG:
                format = Bitmap.CompressFormat.JPEG;
                break;
            case PNG:
            default:
                format = Bitmap.CompressFormat.PNG;
                break;
        }
        source.compress(format, 100, target);
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * The method stops at the first failure and returns false, which can leave part of the tree
     * deleted.
     */
    @WorkerThread
    static boolean deleteRecursively(@NonNull File file)
    {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    @WorkerThread
    static List<String> deleteUploadsStartingWith(@NonNull Context context, @NonNull final String filename)
    {
        // Prefix matching catches an image and its metadata file together: "shot" matches
        // "shot.jpg" and "shot.meta", but also "shot2.png".
        final File directory = getUploadDirectory(context);
        final File[] files = directory.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String _filename)
            {
                return _filename.startsWith(filename);
            }
        });

        // Delete matching files
        List<String> deleted = new ArrayList<String>();
        // listFiles returns null if the folder can't be read, which yields an empty list; only
        // files that were actually deleted are reported.
        if (files != null) {
            for (File file : files) {
                if (file.delete()) deleted.add(file.getName());
            }
        }
        return deleted;
    }

    /**
     * mkdirs is a no-op for an existing folder, and its result is not checked. The path is
     * returned either way, and the listing helpers treat a null listing as empty.
     */
    @NonNull
    @WorkerThread
    private static File getDirectory(@NonNull Context context, @NonNull String name)
    {
        File directory = new File(context.getFilesDir(), name);
        directory.mkdirs();
        return directory;
    }

    @NonNull
    @WorkerThread
    static File getExportDirectory(@NonNull Context context)
    {
        return getDirectory(context, EXPORT_DIR);
    }

    @NonNull
    @WorkerThread
    static File getFailureDirectory(@NonNull Context context)
    {
        return getDirectory(context, FAILURE_DIR);
    }

    @NonNull
    @WorkerThread
    static File getLocalDirectory(@NonNull Context context)
    {
        return getDirectory(context, LOCAL_DIR);
    }

    /**
     * Only the last extension is stripped, so "a.b.jpg" becomes "a.b.meta". Because the index must
     * be above 0, a name starting with a dot such as ".jpg" keeps its whole name and becomes
     * ".jpg.meta".
     */
    private static String getMetaFilenameFromImage(File image)
    {
        final String base;
        final String filename = image.getName();
        final int extensionIndex = filename.lastIndexOf(EXTENSION_SEPARATOR);
        if (extensionIndex > 0) {
            base = filename.substring(0, extensionIndex);
        } else {
            base = filename;
        }
        return base + FILE_EXTENSION_METADATA;
    }

    @NonNull
    @WorkerThread
    static File getRootDirectory(@NonNull Context context)
    {
        return getDirectory(context, ROOT_DIR);
    }

    /**
     * CLOUD goes to uploads. LOCAL, or any other value, goes to uploads for UHD origins, and
     * otherwise to exports when the media-export feature is enabled or to locals when it is not.
     */
    @NonNull
    @WorkerThread
    private static File getStorageDirectory(@NonNull Context context, @NonNull Metadata metadata)
    {
        switch (metadata.storage()) {
            case CLOUD:
                return getUploadDirectory(context);
            case LOCAL:
            default:
                if (metadata.origin() != Metadata.Origin.UHD) {
                    return Feature.MEDIA_EXPORT.isEnabled(context)
                            ? getExportDirectory(context)
                            : getLocalDirectory(context);
                } else {
                    return getUploadDirectory(context);
                }
        }
    }

    @NonNull
    @WorkerThread
    static File getUploadDirectory(@NonNull Context context)
    {
        return getDirectory(context, UPLOAD_DIR);
    }

    @WorkerThread
    static boolean hasExportMedia(@NonNull Context context)
    {
        final File directory = getExportDirectory(context);
        return hasMedia(directory);
    }

    @WorkerThread
    static boolean hasFailureMedia(@NonNull Context context)
    {
        final File directory = getFailureDirectory(context);
        return hasMedia(directory);
    }

    @WorkerThread
    static boolean hasLocalMedia(@NonNull Context context)
    {
        final File directory = getLocalDirectory(context);
        return hasMedia(directory);
    }

    /**
     * Only image files count, so a folder holding just ".meta" files reports false.
     */
    @WorkerThread
    private static boolean hasMedia(@NonNull File directory)
    {
        final File[] files = directory.listFiles(FILTER_FILES_IMAGES);
        return files != null && files.length > 0;
    }

    @WorkerThread
    static boolean hasUploadMedia(@NonNull Context context)
    {
        final File directory = getUploadDirectory(context);
        return hasMedia(directory);
    }

    /**
     * Each image is paired with the path its metadata file would have; that file is not checked
     * for existence. The order follows listFiles, which is unspecified, and the empty result is
     * immutable.
     */
    @NonNull
    static List<Media> listMedia(@NonNull File directory)
    {
        final File[] images = directory.listFiles(FILTER_FILES_IMAGES);
        if (images == null || images.length == 0) return Collections.emptyList();
        final List<Media> items = new ArrayList<Media>(images.length);
        for (File image : images) {
            final String filename = getMetaFilenameFromImage(image);
            final File metadata = new File(directory, filename);
            items.add(new Media(image, metadata));
        }
        return items;
    }

    /**
     * Only a path is built; no file is created, though the parent folder is. Timestamp 1234 with
     * no filename and JPG gives "1234.jpg".
     */
    @NonNull
    @WorkerThread
    static File newImageFile(@NonNull Context context, @NonNull Metadata metadata)
    {
        final File parent = getStorageDirectory(context, metadata);
        final String basename = metadata.filename == null ? String.valueOf(metadata.timestamp) : metadata.filename;
        final String filename;
        switch (metadata.extension()) {
            case JPG:
                filename = basename + FILE_EXTENSION_IMAGE_JPG;
                break;
            case PNG:
            default:
                filename = basename + FILE_EXTENSION_IMAGE_PNG;
                break;
        }
        return new File(parent, filename);
    }

    @NonNull
    @WorkerThread
    static File newMetadataFile(@NonNull Context context, @NonNull Metadata metadata)
    {
        // The basename rule must stay identical to newImageFile's, or listMedia would pair an
        // image with the wrong metadata path.
        final String basename = metadata.filename == null ? String.valueOf(metadata.timestamp) : metadata.filename;
        final File parent = getStorageDirectory(context, metadata);
        final String filename = basename + FILE_EXTENSION_METADATA;
        return new File(parent, filename);
    }
}
