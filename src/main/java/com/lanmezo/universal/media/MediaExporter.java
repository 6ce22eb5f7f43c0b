/*
 * Moves saved images, and optionally their metadata, into the public Pictures directory once
 * storage permissions are declared and granted. Two entry points feed the same export:
 * onMediaSavedEvent handles one newly saved local image, and check sweeps the list from
 * Universal.media().exports(). Both wrap their work in a BackgroundJob, which
 * executeInBackgroundAfterPermission runs at once if permissions are held, or after a
 * PermissionsActivity grant. Each export posts a MediaExportEvent and can trigger a media scan of
 * the new image paths. A single process-wide instance holds the application context and an
 * optional override directory.
 */
package com.lanmezo.universal.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.internal.device.DeviceHelper;
import com.lanmezo.universal.permission.PermissionsActivity;
import com.lanmezo.universal.util.Feature;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

public final class MediaExporter {

  private static final Logger logger = Logger.get("MediaExporter");

  private static final String[] REQUIRED_PERMISSIONS;

  @SuppressLint("StaticFieldLeak")
  @Nullable
  private static volatile MediaExporter instance;

  @NonNull
  private final Context context;

  @Nullable
  private File overrideRoot;

  static {
    // On API 16 and later, both write and read external storage are requested; older versions only
    // need write.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      REQUIRED_PERMISSIONS = new String[]{
          "android.permission.WRITE_EXTERNAL_STORAGE",
          "android.permission.READ_EXTERNAL_STORAGE"
      };
    } else {
      REQUIRED_PERMISSIONS = new String[]{
          "android.permission.WRITE_EXTERNAL_STORAGE"
      };
    }
  }

  private static boolean hasPermissions(@NonNull Context context,
                                        @NonNull String... permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context,
          permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  private MediaExporter(@NonNull Context context) {
    this.context = context.getApplicationContext();
  }

  private void executeInBackgroundAfterPermission(final BackgroundJob job) {

    // If any required permission is absent from the manifest, the job is dropped without running,
    // and only isPermissionInManifest's log records it.
    for (String permission : REQUIRED_PERMISSIONS) {
      if (!isPermissionInManifest(permission)) {
        return;
      }
    }

    if (hasPermissions(context, REQUIRED_PERMISSIONS)) {
      job.execute();
      return;
    }

    final PermissionsActivity.PermissionsResultReceiver receiver = new PermissionsActivity
        .PermissionsResultReceiver(new Handler(Looper.getMainLooper())) {
      @Override
      protected void onPermissionsDenied(boolean onShouldShowRequestPermissionRationale) {
        Toast.makeText(context, R.string.universal_media_export_permission_required,
            Toast.LENGTH_SHORT).show();
      }

      @Override
      protected void onPermissionsGranted() {
        job.execute();
      }
    };

    PermissionsActivity.start(context, receiver, REQUIRED_PERMISSIONS);
  }

  @NonNull
  private Media export(@NonNull final Media media,
                       @Nullable final Metadata metadata,
                       boolean exportMetadata)
      throws IOException {
    // A non-empty pathName names the target under Pictures, with the file name but no extension.
    // For example, "Trips/beach" gives directory Pictures/Trips, image beach.jpg for a JPG, and
    // beach.meta for the metadata.
    if (metadata != null && !TextUtils.isEmpty(metadata.pathName)) {
      final File file = relativeToPictures(metadata.pathName);
      final File parent = file.getParentFile();
      parent.mkdirs();
      String ext = "";
      // Any other extension leaves ext empty, so the image is written under the bare name.
      switch (metadata.extension()) {
        case JPG:
          ext = ".jpg";
          break;
        case PNG:
          ext = ".png";
          break;
      }
      final String name = file.getName() + ext;
      logger.d("Exporting image [%s] -> [%s][%s]",
          media.image().getAbsolutePath(), parent.getAbsolutePath(), name);
      final File image = media.moveImageTo(parent, name);

      final File metaFile;
      if (exportMetadata) {
        final String metaName = file.getName() + ".meta";
        logger.d("Exporting metadata [%s] -> [%s][%s]",
            media.metadata().getAbsolutePath(), parent.getAbsolutePath(), metaName);
        metaFile = media.moveMetadataTo(parent, metaName);
      } else {
        // When metadata isn't exported, the source metadata file is deleted, and the returned
        // Media still points at that deleted path.
        metaFile = media.metadata();
        metaFile.delete();
      }

      return new Media(image, metaFile);
    } else {
      // Without a pathName, both files keep their current names inside the export directory.
      final File parent = getExportDirectory();
      parent.mkdirs();
      logger.d("Exporting image [%s] -> [dir] [%s]",
          media.image().getAbsolutePath(), parent.getAbsolutePath());
      final File image = media.moveImageTo(parent);
      final File metaFile;
      if (exportMetadata) {
        logger.d("Exporting metadata [%s] -> [dir] [%s]",
            media.metadata().getAbsolutePath(), parent.getAbsolutePath());
        metaFile = media.moveMetadataTo(parent);
      } else {
        metaFile = media.metadata();
        metaFile.delete();
      }
      return new Media(image, metaFile);
    }
  }

  @NonNull
  private File getExportDirectory() {
    if (overrideRoot != null) {
      return overrideRoot;
    }

    final String dir = context.getString(R.string.universal_feature_media_export_directory);
    if (!TextUtils.isEmpty(dir)) {
      return relativeToPictures(dir);
    } else {
      return relativeToPictures(Utils.appName(context).replaceAll("[^\\w. ]+", "_"));
    }
  }

  /**
   * Double-checked locking on the volatile field; the first caller's application context is kept,
   * and later contexts are ignored.
   */
  public static MediaExporter instance(@NonNull Context context) {
    if (instance == null) {
      synchronized (MediaExporter.class) {
        if (instance == null) {
          instance = new MediaExporter(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  static boolean isExternalStorageReadable() {
    final String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state) ||
        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
  }

  static boolean isExternalStorageWritable() {
    final String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state);
  }

  /**
   * Returns false, and logs the missing name, when the package can't be found or its requested
   * permissions lack the name.
   */
  private boolean isPermissionInManifest(@NonNull String permission) {
    final PackageManager pm = context.getPackageManager();
    try {
      final PackageInfo info = pm.getPackageInfo(context.getPackageName(),
          PackageManager.GET_PERMISSIONS);
      final String[] requestedPermissions = info.requestedPermissions;
      if (requestedPermissions != null) {
        for (String perm : requestedPermissions) {
          if (permission.equals(perm)) {
            return true;
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      logger.e(e);
    }

    logger.e("Missing requested permission in AndroidManifest.xml: " + permission);
    return false;
  }

  @NonNull
  private static File relativeToPictures(String dirName) {
    return new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES), dirName
    );
  }

  /**
   * Scanning registers the moved images with the media store; completion is only logged.
   */
  private void scanFiles(@NonNull String... paths) {
    MediaScannerConnection.scanFile(context, paths, null,
        new MediaScannerConnection.OnScanCompletedListener() {
          @Override
          public void onScanCompleted(String path, Uri uri) {
            logger.d("onScanCompleted() called with: path = [" + path + "], uri = ["
                + uri + "]");
          }
        });
  }

  void check() {
    // The pending exports are read off the main thread. An empty list returns before the
    // permission check, so no prompt appears when nothing waits.
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        final List<Media> medias = Universal.media().exports();
        if (medias.isEmpty()) {
          return;
        }

        executeInBackgroundAfterPermission(new BackgroundJob() {
          @Override
          @WorkerThread
          void doInBackground() {
            final boolean exportMetadata = context.getResources().getBoolean(R.bool.universal_feature_media_export_meta);
            final boolean scan = context.getResources().getBoolean(R.bool.universal_feature_media_export_scan);
            final List<String> paths = new ArrayList<>(medias.size());
            for (Media media : medias) {
              // The metadata file's text is parsed here; if this yields null, export takes the
              // default-directory branch.
              final Metadata metadata = Metadata.fromJson(DeviceHelper.readFileText(media.metadata()));
              try {
                final Media exported = export(media, metadata, exportMetadata);
                final MediaExportEvent event = new MediaExportEvent(exported, metadata);
                Rtcc.instance().bus().post(event);
                paths.add(exported.image().getAbsolutePath());
              } catch (IOException e) {
                logger.e(e);
              }
            }
            if (scan && !paths.isEmpty()) {
              scanFiles(paths.toArray(new String[0]));
            }
          }
        });
      }
    });
  }

  @Event
  public final void onMediaSavedEvent(@NonNull final MediaSavedEvent event) {
    final Metadata metadata = event.metadata();
    // Only LOCAL storage with the export feature enabled goes on; anything else returns without
    // touching the files.
    if (metadata.storage() != Metadata.Storage.LOCAL ||
        !Feature.MEDIA_EXPORT.isEnabled(context)) {
      return;
    }

    executeInBackgroundAfterPermission(new BackgroundJob() {
      @Override
      @WorkerThread
      void doInBackground() {
        final boolean exportMetadata = context.getResources().getBoolean(R.bool.universal_feature_media_export_meta);
        final boolean scan = context.getResources().getBoolean(R.bool.universal_feature_media_export_scan);
        final Media media = event.media();
        try {
          final Media exported = export(media, metadata, exportMetadata);
          final MediaExportEvent outEvent = new MediaExportEvent(exported, metadata);
          Rtcc.instance().bus().post(outEvent);
          if (scan) {
            scanFiles(exported.image().getAbsolutePath());
          }
        } catch (IOException e) {
          logger.e(e);
        }
      }
    });
  }

  /**
   * Affects exports without a pathName that run after this call; null restores the resource-based
   * directory.
   */
  public void overrideDirectory(@Nullable File directory) {
    overrideRoot = directory;
  }

  private static abstract class BackgroundJob {

    @WorkerThread
    abstract void doInBackground();

    /**
     * AsyncTask.execute uses the shared serial executor, so export jobs run one after another,
     * queued with other work submitted the same way.
     */
    private void execute() {
      AsyncTask.execute(new Runnable() {
        @Override
        public void run() {
          doInBackground();
        }
      });
    }
  }

}
