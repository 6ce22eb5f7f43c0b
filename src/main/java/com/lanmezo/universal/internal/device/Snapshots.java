/*
 * Manages JPEG snapshot files in a "universal/snapshots" folder under the app cache directory,
 * each named with a random UUID. saveBytes writes bytes that are already encoded, while saveYuv
 * encodes an NV21 frame at quality 100. fixOrientation then rewrites a saved file's EXIF
 * orientation tag from the camera-to-display correction. clearAsync deletes the whole folder in
 * the background; the folder is recreated on the next save, because each path lookup calls mkdirs.
 */
package com.lanmezo.universal.internal.device;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.UUID;

import net.midanex.sdk.VideoModule;
import net.midanex.sdk.util.CameraUtils;
import net.midanex.sdk.util.Logger;

public final class Snapshots {
    
    private static final Logger log = Logger.get("SNAPSHOTS");

    /**
     * The deletion runs on AsyncTask's default executor, so the caller is not blocked by file I/O.
     */
    public static void clearAsync(@NonNull final Context context) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                deleteRecursive(snapshotDir(context));
            }
        });
    }

    private static File snapshotDir(@NonNull Context context) {
        File snapshotDir = new File(context.getCacheDir(), "universal/snapshots/");
        // The mkdirs result is ignored; if the folder cannot be created, the later
        // FileOutputStream throws instead.
        snapshotDir.mkdirs();
        return snapshotDir;
    }

    private static File newSnapshotFile(@NonNull Context context) {
        // The random UUID keeps concurrent snapshots from overwriting each other.
        return new File(snapshotDir(context), UUID.randomUUID().toString() + ".jpg");
    }

    @WorkerThread
    private static void deleteRecursive(@NonNull File directory) {
        // Children are deleted before their parent because File.delete only removes empty
        // directories.
        if (directory.isDirectory())
            for (File child : directory.listFiles())
                deleteRecursive(child);
        // This also removes the snapshots folder itself; the next snapshotDir call creates it
        // again.
        directory.delete();
    }

    @NonNull
    public static File saveBytes(@NonNull Context context, byte[] data) throws IOException {
        File file = newSnapshotFile(context);
        FileOutputStream os = new FileOutputStream(file);
        // The stream is closed even when the write throws; the partly written file stays on disk
        // until the folder is cleared.
        try {
            os.write(data);
            os.flush();
        } finally {
            os.close();
        }
        return file;
    }

    @NonNull
    public static File saveYuv(@NonNull Context context, ByteBuffer data, Point resolution) throws IOException {
        File snapshot = newSnapshotFile(context);
        FileOutputStream os = new FileOutputStream(snapshot);
        try {
            // Rewinding copies from position 0 to the limit, whatever earlier reads did to the
            // position. The buffer must hold a full NV21 frame for the resolution; for example,
            // 640x480 needs 640*480*3/2 = 460800 bytes.
            data.rewind();
            byte[] rawNV21 = new byte[data.remaining()];
            data.get(rawNV21);
            // Null strides let YuvImage use the default row strides for the given width, and the
            // rectangle covers the whole frame.
            new YuvImage(rawNV21, ImageFormat.NV21, resolution.x, resolution.y, null)
                    .compressToJpeg(new Rect(0, 0, resolution.x, resolution.y), 100, os);
            os.flush();
        } finally {
            os.close();
        }
        return snapshot;
    }


    public static void fixOrientation(@NonNull Context context, @NonNull File snapshot, @NonNull VideoModule.CameraSource source) throws IOException {
        ExifInterface exif = new ExifInterface(snapshot.getAbsolutePath());

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The correction is in degrees. Only 0, 90, 180 and 270 map to rotation tags; any other
        // value keeps ORIENTATION_NORMAL.
        int correction = CameraUtils.getInternalPreviewCorrection(source, display);

        log.d("Snapshot correction: " + correction);

        int orientation = ExifInterface.ORIENTATION_NORMAL;

        switch (correction) {
            case 0:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
        }

        // -1 is the default when the file has no orientation tag. 0 is ORIENTATION_UNDEFINED,
        // which triggers the warning below.
        int orientationBefore = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

        if (orientationBefore == 0)
            log.w("Snapshot exif orientation ignored, manual rotation required !");

        log.d("Snapshot exif orientation: " + orientationName(orientationBefore) + " -> " + orientationName(orientation));
        // The new tag overwrites whatever was there, and saveAttributes writes it back into the
        // JPEG file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();

        // The file is re-read only to log the stored value, as a check that the save took effect.
        exif = new ExifInterface(snapshot.getAbsolutePath());
        final int orientationAfter = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

        log.d("Snapshot exif orientation: " + orientationName(orientationAfter));
    }

    /**
     * Used only for log text; values outside the EXIF set, such as the -1 default, print as
     * "UNKNOWN".
     */
    private static String orientationName(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return "ORIENTATION_NORMAL";
            case ExifInterface.ORIENTATION_UNDEFINED:
                return "ORIENTATION_UNDEFINED";
            case ExifInterface.ORIENTATION_ROTATE_90:
                return "ORIENTATION_ROTATE_90 rotate 90 cw to right it";
            case ExifInterface.ORIENTATION_ROTATE_180:
                return "ORIENTATION_ROTATE_180";
            case ExifInterface.ORIENTATION_ROTATE_270:
                return "ORIENTATION_ROTATE_270 rotate 270 to right it";
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return "ORIENTATION_FLIP_HORIZONTAL left right reversed mirror";
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return "ORIENTATION_FLIP_VERTICAL upside down mirror";
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return "ORIENTATION_TRANSPOSE flipped about top-left <--> bottom-right axis";
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return "ORIENTATION_TRANSVERSE flipped about top-right <--> bottom-left axis";
        }
        return "UNKNOWN";
    }
}
