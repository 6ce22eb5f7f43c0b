/*
 * A foreground Android service that uploads queued media files one at a time and reports the
 * outcome in notifications. On creation it posts an ongoing upload notification, clears earlier
 * result notifications and parses the stored metadata in the background. For UHD metadata that has
 * no cloud group yet, it creates one group per local group, strictly one request at a time, and
 * saves the returned cloud ids before the queue is copied into pendingMedia. Each item is then
 * parsed and uploaded, and most callbacks check that the item is still the current one before
 * recording the result, clearing `media` and calling trigger to move on. Once the queue is
 * exhausted it posts success and failure summaries and stops; an active scenario or a call being
 * created stops it early.
 */
package com.lanmezo.universal.media;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.TypedValue;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.internal.device.NotificationText;
import com.lanmezo.universal.internal.ui.UniversalNotification;
import com.lanmezo.universal.internal.ui.NotificationChannelType;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.util.UiUtils;
import com.lanmezo.universal.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;

public class UploaderService extends Service {

  /**
   * Counts how many UHD metadata entries share one local group; the first entry seen is kept as
   * the representative sent with the group-creation request.
   */
  class GroupDataHolder {
    Metadata metadata;
    int count = 0;
    public int getCount() {
      return count;
    }
    public void increment() {
      count++;
    }

    GroupDataHolder(Metadata metadata) {
      this.metadata = metadata;
    }
  }

  /**
   * Saves a metadata list through the parent save task and then runs the callback, so the group
   * chain moves on only after the new cloud group ids are stored.
   */
  private static class OverwriteMetadataTask extends SaveMetadataListTask {

    interface Callback {
      void postSave(List<Metadata> metadata);
    }

    private Callback callback;

    public OverwriteMetadataTask(@NonNull Context context, @NonNull List<Metadata> metadataList, Callback callback) {
      super(context, metadataList);
      this.callback = callback;
    }

    @Override
    protected void onPostExecute(List<Metadata> metadata) {
      super.onPostExecute(metadata);
      callback.postSave(metadata);
    }
  }

  /**
   * Each constant pairs a notification id resource with its own builder setup; root supplies the
   * shared channel, color, large icon, auto-cancel and local-only settings that every constant
   * extends.
   */
  private enum Notification {
    UPLOADING(R.id.universal_media_uploader_uploading_notification_id) {
      // The builder is cached so each per-item update reuses and overwrites the same builder;
      // cancel drops it, so the next use starts from a fresh one.
      private NotificationCompat.Builder builder;

      @NonNull
      public NotificationCompat.Builder builder(@NonNull UploaderService service) {
        if (builder != null) return builder;
        builder = root(service)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(service.getText(R.string.universal_media_uploader_notification_uploading_title))
                .setProgress(0, 0, true)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);
        return builder;
      }

      @Override
      public void cancel(UploaderService service) {
        // The upload notification is the one posted by startForeground under this id, so it is
        // removed by leaving the foreground state rather than through the manager.
        service.stopForeground(true);
        builder = null;
      }
    },

    CORRUPTED_UPLOAD(R.id.universal_media_uploader_corrupted_notification_id) {
      @NonNull
      public NotificationCompat.Builder builder(@NonNull UploaderService service) {
        return root(service)
                .setCategory(NotificationCompat.CATEGORY_ERROR)
                .setContentTitle(service.getText(R.string.universal_media_uploader_notification_corrupted_title))
                .setSmallIcon(R.drawable.universal_ic_warning_white_24dp);
      }
    },

    SUCCEEDED_UPLOADS(R.id.universal_media_uploader_success_notification_id) {
      @NonNull
      @Override
      public NotificationCompat.Builder builder(@NonNull UploaderService service) {
        return root(service)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setSmallIcon(R.drawable.universal_ic_cloud_done_white_24dp)
                .setContentTitle(service.getText(R.string.universal_media_uploader_notification_succeeded_title));
      }

      @Override
      public void notify(UploaderService service, android.app.Notification notification) {
        // A random tag gives each success summary its own notification instead of replacing the
        // previous one that has the same id.
        super.notify(service, UUID.randomUUID().toString(), notification);
      }
    },

    FAILED_UPLOADS(R.id.universal_media_uploader_fail_notification_id) {
      @NonNull
      public NotificationCompat.Builder builder(@NonNull UploaderService service) {
        return root(service)
                .setCategory(NotificationCompat.CATEGORY_ERROR)
                .setSmallIcon(R.drawable.universal_ic_warning_white_24dp)
                .setContentTitle(service.getText(R.string.universal_media_uploader_notification_failed_title))
                .setContentText(service.getText(R.string.universal_media_uploader_notification_failed_text))
                .setContentIntent(retryPendingIntent(service, id()));
      }

      @Override
      public void notify(UploaderService service, android.app.Notification notification) {
        // A random tag gives each failure summary its own notification instead of replacing an
        // earlier one.
        super.notify(service, UUID.randomUUID().toString(), notification);
      }
    },

    NO_CONNECTIVITY(R.id.universal_media_uploader_no_connectivity_notification_id) {
      @NonNull
      public NotificationCompat.Builder builder(@NonNull UploaderService service) {
        return root(service)
                .setCategory(NotificationCompat.CATEGORY_ERROR)
                .setSmallIcon(R.drawable.universal_ic_cloud_off_white_24dp)
                .setContentTitle(service.getText(R.string.universal_media_uploader_notification_network_title))
                .setContentText(service.getText(R.string.universal_media_uploader_notification_network_text))
                .setContentIntent(retryPendingIntent(service, id()));
      }
    },

    ;

    Notification(@IdRes int notificationId) {
      this.notificationId = notificationId;
    }

    @NonNull
    private static NotificationCompat.Builder root(@NonNull UploaderService service) {
      return new NotificationCompat.Builder(service, NotificationChannelType.MEDIA_UPLOADER.getId(service))
              .setPriority(NotificationCompat.PRIORITY_DEFAULT)
              .setColor(ContextCompat.getColor(service, R.color.universal_colorNotification))
              .setLargeIcon(UniversalNotification.getLargeIcon(service))
              .setAutoCancel(true)
              .setLocalOnly(true);
    }

    @NonNull
    public abstract NotificationCompat.Builder builder(@NonNull UploaderService service);

    @IdRes
    int id() {
      return notificationId;
    }

    @IdRes
    private final int notificationId;

    /**
     * Without a tag, posting replaces any earlier untagged notification that has the same id.
     */
    public void notify(UploaderService service, android.app.Notification notification) {
      getNotificationManager(service).notify(id(), notification);
    }

    public void notify(UploaderService service, String tag, android.app.Notification notification) {
      getNotificationManager(service).notify(tag, id(), notification);
    }

    /**
     * Removes only the notification that was posted with this exact tag and this constant's id.
     */
    public void cancel(UploaderService service, String uuid) {
      getNotificationManager(service).cancel(uuid, id());
    }

    public void cancel(UploaderService service) {
      getNotificationManager(service).cancel(id());
    }

    private static NotificationManager getNotificationManager(Context context) {
      return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

  }

  /**
   * Set by bootstrap and cleared by interrupt; trigger does nothing while it is false, so a late
   * callback after an interrupt cannot start another upload.
   */
  private boolean isRunning;

  @NonNull
  private final List<Media> pendingMedia = new ArrayList<>();

  @NonNull
  private final List<Media> succeededMedia = new ArrayList<>();

  @NonNull
  private final List<Media> failedMedia = new ArrayList<>();

  /**
   * Items are advanced and removed only through this iterator, so pendingMedia must not be changed
   * any other way while it is in use.
   */
  private Iterator<Media> mediaIterator;

  /**
   * The item currently being parsed or uploaded, or null when idle; callbacks compare against it
   * by reference to ignore results for any other item.
   */
  private Media media;

  private ParseMediaTask parserTask;

  private final List<ParseMediaTask.Result> pictureList = new ArrayList<>();

  private Iterator<ParseMediaTask.Result> pictureIterator;

  /**
   * Walks the entries of groupCounters; each entry is removed right after its group request is
   * sent.
   */
  Iterator groupIterator;

  /**
   * The full parsed list; onGroupSuccess scans it to stamp the new cloud group id onto every
   * member of a local group.
   */
  List<Metadata> metadataList;

  HashMap<String, GroupDataHolder> groupCounters = new HashMap<>();

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Registers for the scenario and call status events handled below; onDestroy unregisters.
    Universal.register(this);
    NotificationChannelType.MEDIA_UPLOADER.register(this);
    final android.app.Notification notification = Notification.UPLOADING.builder(this).build();
    // Called straight away in onCreate because a service started with startForegroundService must
    // enter the foreground promptly.
    startForeground(Notification.UPLOADING.id(), notification);
    Notification.NO_CONNECTIVITY.cancel(this);
    Notification.FAILED_UPLOADS.cancel(this);
    Notification.SUCCEEDED_UPLOADS.cancel(this);
    final List<Media> uploads = Universal.media().uploads();
    // Metadata for the current upload list is parsed in the background before any group is created
    // or any file is sent.
    new ParseMetadataTask(this, uploads).execute();

  }

  public static void stop(@NonNull Context context) {
    final Intent intent = new Intent(context, UploaderService.class);
    context.stopService(intent);

  }

  public static void start(Context context) {
    final Intent intent = new Intent(context, UploaderService.class);
    // From Android 8.0 a service started from the background must use startForegroundService,
    // which is paired with the startForeground call in onCreate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }
  }

  public static void setupAlarm(Context context) {
    final AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    final Intent intent = new Intent(context, UploadReceiver.class);
    final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    // One-shot alarm 60 000 ms from now on the elapsed-realtime clock that wakes the device.
    // Request code 0 and flags 0 make every call match the same PendingIntent, so a new alarm
    // replaces any one still pending.
    alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000, alarmIntent);
  }

  /**
   * Only ACTIVE matters: uploading stops and the service stops itself, and every other scenario
   * status is ignored.
   */
  @Event
  public void onScenarioStatusEvent(@NonNull Scenario.StatusEvent event) {
    switch (event.status()) {
      case ACTIVE:
        interrupt(true);
        break;
    }
  }

  /**
   * A call entering CREATING stops uploading and the service in the same way; other call statuses
   * are ignored.
   */
  @Event
  public void onCallStatusEvent(StatusEvent event) {
    switch (event.status()) {
      case CREATING:
        interrupt(true);
        break;
    }
  }

  @Override
  public void onDestroy() {
    Universal.unregister(this);
    // Passes false because the service is already being destroyed.
    interrupt(false);
    super.onDestroy();
  }

  private void startSending() {
    // The upload list is read again here, after group creation, so the queue reflects the uploads
    // as they stand at that point.
    final List<Media> uploads = Universal.media().uploads();
    pendingMedia.addAll(uploads);
    mediaIterator = pendingMedia.iterator();
    // The iterator is created before the post, so it exists by the time the posted bootstrap calls
    // trigger.
    Universal.uiHandler().post(new Runnable() {
      @Override
      public void run() {
        bootstrap();
      }
    });
  }


  private void bootstrap() {
    isRunning = true;
    trigger();
  }

  /**
   * Sums the byte lengths, e.g. files of 1000, 2000 and 500 bytes give 3500, which bytes2size then
   * formats.
   */
  private static long getTotalLength(@NonNull List<Media> mediaList) {
    long count = 0;
    for (Media media: mediaList) {
      count += media.lengthInBytes();
    }
    return count;
  }

  private void notifyFailedUploads() {
    if (failedMedia.isEmpty()) return;
    final NotificationCompat.Builder builder = Notification.FAILED_UPLOADS.builder(this);
    // Text takes the form "<count> • <size>", e.g. two failed files totaling 3500 bytes.
    NotificationText.setText(builder, failedMedia.size() + " • " + Utils.bytes2size(getTotalLength(failedMedia)));
    Notification.FAILED_UPLOADS.notify(this, builder.build());
  }

  private void notifySucceededUploads() {
    if (succeededMedia.isEmpty()) return;
    final NotificationCompat.Builder builder = Notification.SUCCEEDED_UPLOADS.builder(this);
    NotificationText.setText(builder, succeededMedia.size() + " • " + Utils.bytes2size(getTotalLength(succeededMedia)));
    Notification.SUCCEEDED_UPLOADS.notify(this, builder.build());
  }

  private void notifyPendingMedia(@NonNull Media media) {
    final File image = media.image();
    // Converts 64 dp to pixels for a square thumbnail, e.g. 192 px at a display density of 3.0.
    final int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics()));
    final NotificationCompat.Builder builder = Notification.UPLOADING.builder(this)
            .setLargeIcon(UiUtils.extractThumbnail(image, size, size))
            .setContentText(image.getName() + " • " + Utils.bytes2size(image.length()));
    // Position is the item's index plus one over the queue size, e.g. the third of five items
    // shows "3/5".
    NotificationText.setText(builder,  (pendingMedia.indexOf(media) + 1) + "/" + pendingMedia.size());
    Notification.UPLOADING.notify(this, builder.build());
  }

  private void notifyCorruptedMedia(@NonNull Media media) {
    final android.app.Notification notification = Notification.CORRUPTED_UPLOAD.builder(this)
            .setContentText(media.image().getName())
            .build();
    // Tagging by file name gives each corrupted file its own notification, while a repeat for the
    // same name replaces the earlier one.
    Notification.CORRUPTED_UPLOAD.notify(this, media.image().getName(), notification);
  }


  /**
   * Synchronized, and it returns while stopped or while an item is in flight, so at most one item
   * is processed at a time. An exhausted queue posts both summaries and stops the service.
   */
  private synchronized void trigger() {
    if (!isRunning || this.media != null) return;
    if (!mediaIterator.hasNext()) {
      notifySucceededUploads();
      notifyFailedUploads();
      interrupt(true);
      return;
    }

    media = mediaIterator.next();
    notifyPendingMedia(media);
    doParse();
  }

  private void doParse() {
    parserTask = new ParseMediaTask(this, media);
    parserTask.execute();
  }

  /**
   * Clears the upload notification and the current item, and cancels a running parse with
   * interruption; isRunning false keeps trigger idle afterwards.
   */
  private void interrupt(boolean stopService) {
    Notification.UPLOADING.cancel(this);
    isRunning = false;
    media = null;
    if (parserTask != null) {
      parserTask.cancel(true);
      parserTask = null;
    }

    if (stopService) {
      stopSelf();
    }
  }

  /**
   * Only UHD entries without a cloud group are counted, e.g. three entries in local group "A" and
   * one in "B" give counts 3 and 1, and two group requests follow.
   */
  void onParseMetadataSuccess(List<Metadata> metadataList) {
    this.metadataList = metadataList;

    for (Metadata metadata : metadataList){
      if (metadata.cloudGroup() == null && metadata.origin == Metadata.Origin.UHD) {
        if (groupCounters.get(metadata.localGroup()) == null) {
          groupCounters.put(metadata.localGroup(), new GroupDataHolder(metadata));
        }
        groupCounters.get(metadata.localGroup()).increment();
      }
    }
    groupIterator = groupCounters.entrySet().iterator();
    createGroup();
  }

  /**
   * Each call sends a single request, and the next call comes from that request's callback, after
   * an error or once the save completes. Groups are therefore created one at a time, and sending
   * starts only when none are left.
   */
  private void createGroup() {

    if (groupIterator.hasNext()){
      Map.Entry<String, GroupDataHolder> pair = (Map.Entry) groupIterator.next();
      GroupDataHolder h = pair.getValue();
      final PictureGroup.Request request = new PictureGroup.Request(h.metadata, h.count);
      final Metadata metadata = h.metadata;
      GroupClient.createGroup(metadata, request, new GroupClient.GroupCallback(metadata, request) {
        @Override
        public void onGroupFailure() {
            // A failure replays the same request instead of advancing, so the chain continues only
            // after an error or a success.
            this.replayRequest(this);
        }

        @Override
        void onGroupError() {
          // The group is left without a cloud id and the chain goes on.
          UploaderService.this.createGroup();
        }

        @Override
        public void onGroupSuccess(String localgroup, String cloudgroup) {
          // Every metadata entry in the local group gets the cloud id, and only those entries are
          // saved before the chain continues.
          List<Metadata> mlist = new ArrayList<>();
           for (Metadata m : UploaderService.this.metadataList) {
            if (m.localGroup().equals(localgroup)) {
              m.setCloudGroup(cloudgroup);
              mlist.add(m);
            }
          }
          new OverwriteMetadataTask(UploaderService.this.getApplicationContext(), mlist, new OverwriteMetadataTask.Callback() {
            @Override
            public void postSave(List<Metadata> metadata) {
              UploaderService.this.createGroup();
            }
          }).execute();
        }
      });

      // Drops the entry that was just sent, so the map keeps only groups still awaiting a request.
      groupIterator.remove();
    } else {
      startSending();
    }
  }

  void onParseMetadataCancel(List<Metadata> metadata) {
  }

  void onParseMetadataFail() {
  }

  /**
   * The item is removed from pendingMedia, so the queue size shrinks. The file is moved to the
   * failure directory and the event is posted on a background thread, while trigger moves on at
   * once.
   */
  void onParseFail(@NonNull final Media media) {
    if (this.media != media) return;
    notifyCorruptedMedia(media);
    mediaIterator.remove();
    parserTask = null;
    this.media = null;
    final Context context = getApplicationContext();
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        media.renameTo(MediaStorage.getFailureDirectory(context));
        Rtcc.instance().bus().post(new MediaUploadEvent(media, null, MediaUploadEvent.Status.FAILURE));
      }
    });
    trigger();
  }

  /**
   * Only clears the parser; `media` stays set, so trigger stays blocked until interrupt resets it.
   * The metadata is sent only when results exist.
   */
  void onParseCancel(@NonNull Media media, @Nullable ParseMediaTask.Result results) {
    if (this.media != media) return;
    parserTask = null;
    Rtcc.instance().bus().post(new MediaUploadEvent(media, results == null ? null : results.metadata, MediaUploadEvent.Status.CANCELLED));
  }

  void onParseSuccess(@NonNull Media media, @NonNull ParseMediaTask.Result results) {
    if (this.media != media) return;
    parserTask = null;
    Rtcc.instance().bus().post(new MediaUploadEvent(media, results.metadata, MediaUploadEvent.Status.UPLOADING));

    // UHD items use the UHD request type and hand that request to the callback; all other items
    // use the plain upload request.
    if (results.metadata.origin == Metadata.Origin.UHD) {
      final UploadUhd.Request request = new UploadUhd.Request(results.metadata, results.base64);
      UploaderClient.upload(request, results.metadata, new UploaderClient.UploaderCallback(this, this.media, results.metadata, request));
    } else {
      final Upload.Request request = new Upload.Request(results.metadata, results.base64);
      UploaderClient.upload(request, results.metadata, new UploaderClient.UploaderCallback(this, this.media, results.metadata));
    }
  }

  /**
   * This path checks no current item and does not advance the queue; it only moves the file to the
   * failure directory and posts FAILURE in the background.
   */
  void onUploadError(@NonNull final Media media, final Metadata metadata) {
    final Context context = getApplicationContext();
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        media.renameTo(MediaStorage.getFailureDirectory(context));
        Rtcc.instance().bus().post(new MediaUploadEvent(media, metadata, MediaUploadEvent.Status.FAILURE));
      }
    });
  }

  /**
   * The file stays where it is and counts toward the failure summary, and the event reports it as
   * rescheduled.
   */
  void onUploadFailure(@NonNull Media media, Metadata metadata) {
    if (this.media != media) return;
    failedMedia.add(this.media);
    this.media = null;
    Rtcc.instance().bus().post(new MediaUploadEvent(media, metadata, MediaUploadEvent.Status.RESCHEDULED));
    trigger();
  }

  /**
   * Counted toward the success summary before the next item is triggered.
   */
  void onUploadSuccess(@NonNull Media media, Metadata metadata) {
    if (this.media != media) return;
    succeededMedia.add(this.media);
    this.media = null;
    Rtcc.instance().bus().post(new MediaUploadEvent(media, metadata, MediaUploadEvent.Status.SUCCESS));
    trigger();
  }

  private static PendingIntent retryPendingIntent(@NonNull Context context, int requestCode) {
    // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and replaces
    // its extras.
    return PendingIntent.getService(context.getApplicationContext(), requestCode, new Intent(context.getApplicationContext(), UploaderService.class), PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
