/*
 * Handles incoming push messages and taps on the notifications it posts, but only when the push
 * feature is included and the notifications-retrieve privilege is granted. A push broadcast is
 * accepted only while the stored login flag is true, and its fields are packed into an Extra that
 * is serialized to JSON. In the background it becomes a notification whose tap broadcasts back to
 * this same receiver with the HANDLE_FOREGROUND_MODE action; in the foreground it only plays the
 * default sound and starts a notifications count request. The receiver is that request's listener
 * and writes the returned total into the ChannelConnectActivity badge and into
 * PushNotificationHandler. On a tap, IS_FROM_PUSH is committed to NOTIFICATION_SHARED before an
 * activity is started.
 */
package com.selvimex.channelconnect.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.app.NotificationChannel;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.domain.Extra;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTask;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTaskListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the count listener so the foreground push path can pass itself to
 * NotificationsCountTask and get the result back here.
 */
public class GCMNotificationReceiver extends BroadcastReceiver implements PushNotificationConstants,NotificationsCountTaskListener {


    @Override
    public void onReceive(Context context, Intent intent) {
        AccessControlManager accessControlManager = AccessControlManager.getInstance();
        // Both checks must pass before any action is handled; otherwise every broadcast,
        // REMOVE_NOTIFICATION included, is ignored.
        if(accessControlManager.isFeatureIncluded(context,"FEATURE_PUSH_NOTIFICATION") && accessControlManager.isAccessAllowed(context,"NOTIFICATIONS_RETRIEVE",null,null))
        {
            Context applicationContext = context.getApplicationContext();

            // The login flag is read from the private USER_PREF preferences and defaults to false,
            // so a push that arrives before any login has written it is dropped.
            SharedPreferences settings = applicationContext.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
            boolean isLoggedIn = settings.getBoolean("LOGGEDIN",false);

            // The three action checks are separate ifs, but they compare against different names
            // without regard to case, so a given action matches at most one of them.
            if(intent!=null && intent.getAction().equalsIgnoreCase("com.google.android.c2dm.intent.RECEIVE") && isLoggedIn)
            {
                customPushNotification(context, intent);
            }

            if(intent!=null && intent.getAction().equalsIgnoreCase("REMOVE_NOTIFICATION"))
            {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Without the extra, id 0 is used, so cancel only removes a notification that was
                // posted with id 0.
                int notification_id = intent.getIntExtra("NOTIFICATION_ID",0);
                mNotificationManager.cancel(notification_id);
            }

            if(intent!=null && intent.getAction().equalsIgnoreCase("HANDLE_FOREGROUND_MODE"))
            {
                // The editor is opened up front but is committed only on the paths that actually
                // start an activity.
                SharedPreferences.Editor editor_notification = applicationContext.getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE).edit();

                if(Utils.getInstance().isAppInForeground(context))
                {
                    // The action name of the activity to open comes from a property read through
                    // the ChannelConnectActivity instance; when it is absent, nothing is started
                    // and IS_FROM_PUSH is not written.
                    String intentString = Utils.getInstance().getIntentProperty(ChannelConnectActivity.getInstance(),"ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
                    if(intentString!=null) {
                        Intent mainIntent = new Intent(intentString);
                        // SINGLE_TOP with CLEAR_TOP delivers the intent to an existing instance of
                        // the target if one is on the back stack; NEW_TASK is needed because the
                        // start comes from a receiver context rather than an activity.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.putExtra("JSON_PUSH_EXTRA", intent.getStringExtra("JSON_PUSH_EXTRA"));
                        // commit writes synchronously, so the flag is stored before startActivity
                        // runs.
                        editor_notification.putBoolean("IS_FROM_PUSH", true);
                        editor_notification.commit();
                        context.startActivity(mainIntent);
                    }
                }
                else
                {
                    // In the background the package's launcher intent is used instead; CLEAR_TASK
                    // together with NEW_TASK discards any existing task and starts a fresh one
                    // that carries the same JSON extra.
                    Intent launchIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntent.putExtra("JSON_PUSH_EXTRA",intent.getStringExtra("JSON_PUSH_EXTRA"));
                    editor_notification.putBoolean("IS_FROM_PUSH",true);
                    editor_notification.commit();
                    context.startActivity(launchIntent);
                }
            }
        }
    }

    /**
     * Reads the optional string extras, fills the custom layout, derives the notification id from
     * entityId, then either plays a sound or posts a notification depending on whether the app is
     * in the foreground.
     */
    private void customPushNotification(Context context, Intent intent)
    {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_custom_xml);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String message=null;
        String entityCode=null;
        String entityStatus=null;
        String entityId=null;
        String entityType=null;
        String jsonparsedfromclass = null,section=null,tab=null;

        // Any absent extra leaves its variable null, and the Extra built below carries those nulls
        // through to the JSON.
        if(intent.getStringExtra("com.urbanairship.push.ALERT")!=null)
        {
            message = intent.getStringExtra("com.urbanairship.push.ALERT");
        }

        if(intent.getStringExtra("entityType")!=null)
        {
            entityType = intent.getStringExtra("entityType");
        }

        if(intent.getStringExtra("entityId")!=null)
        {
            entityId = intent.getStringExtra("entityId");
        }

        if(intent.getStringExtra("entityStatus")!=null)
        {
            entityStatus = intent.getStringExtra("entityStatus");
        }

        if(intent.getStringExtra("entityCode")!=null)
        {
            entityCode = intent.getStringExtra("entityCode");
        }

        if(intent.getStringExtra("tab")!=null)
        {
            tab = intent.getStringExtra("tab");
        }

        if(intent.getStringExtra("section")!=null)
        {
            section = intent.getStringExtra("section");
        }

        remoteViews.setImageViewResource(R.id.image_push_notify, R.drawable.pushnotification_icon);

        if (message != null) {
            System.out.println("kim pushNotification alert : " + message);
            // The alert is parsed as HTML, so markup such as bold tags is rendered in the message
            // view rather than shown literally.
            Spanned result = Html.fromHtml(message);
            remoteViews.setTextViewText(R.id.txt_msg_push_notify, result);
        }
        // The title falls back to the support string only when the client-specific feature is
        // included; otherwise the title view keeps whatever the layout defines.
        if (entityType!=null)
            remoteViews.setTextViewText(R.id.txt_title_push_notify, entityType);
        else if(AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_TRIMBLE_CLIENT")) {
            remoteViews.setTextViewText(R.id.txt_title_push_notify, context.getResources().getString(R.string.STRING_SUPPORT));
        }

        // The notification id also serves as the PendingIntent request code. Without entityId it
        // stays -1, so all such notifications share id -1 and replace each other. A non-numeric
        // entityId such as "A12" returns here, before any sound is played or notification posted.
        int notification_id = -1;
        if(entityId!=null) {
            try {
                notification_id= Integer.parseInt(entityId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        }

        Extra extra = new Extra();
        extra.setEntityCode(entityCode);
        extra.setEntityStatus(entityStatus);
        extra.setEntityId(entityId);
        extra.setEntityType(entityType);
        extra.setTab(tab);
        extra.setSection(section);

        // If serialization throws, the JSON stays null and the tap intent is sent without
        // JSON_PUSH_EXTRA.
        try {
            JSONParser<Extra> extraJSONParser = new JSONParser<Extra>();
            jsonparsedfromclass = extraJSONParser.convertDomainToJson(extra);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // In the foreground only the sound is played; otherwise a notification is posted
        if(Utils.getInstance().isAppInForeground(context))
        {
            // Ringtone failures are caught here so that the count request below still runs.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The entity name for the count request is read from entity_names.properties under
            // NotificationWQResultsCount; the result arrives in onNotificationsCountTaskCompleted.
            NotificationEntityName notificationEntityName = new NotificationEntityName();
            notificationEntityName.setEntityName(CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(), "entity_names.properties", "NotificationWQResultsCount"));
            new NotificationsCountTask(this).getNotificationsCount(ChannelConnectActivity.getInstance(), null, notificationEntityName);

        }
        else{
            Notification notification=null;
            String channelId = "push_notifications";
            // Notification channels exist only from API 26. Creating a channel again with the same
            // id does not reset the importance the user chose, so running this on every push keeps
            // one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The client-specific build uses the custom view only as the expanded content; the
            // other build uses it as the collapsed content.
            if(AccessControlManager.getInstance().isFeatureIncluded(context,"FEATURE_TRIMBLE_CLIENT")) {
                notification = new NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.pushnotification_icon).setSound(notificationSound).setCustomBigContentView(remoteViews).setAutoCancel(true).build();
            }
            else
            {
                notification = new NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.pushnotification_icon).setSound(notificationSound).setContent(remoteViews).setAutoCancel(true).build();
            }
            // A tap broadcasts back to this receiver with HANDLE_FOREGROUND_MODE, and that branch
            // decides between resuming the running app and relaunching it.
            Intent tapIntent = new Intent(context, GCMNotificationReceiver.class);

        if(jsonparsedfromclass!=null)
            tapIntent.putExtra("JSON_PUSH_EXTRA",jsonparsedfromclass);

        tapIntent.setAction("HANDLE_FOREGROUND_MODE");
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the notification id as the request code keeps the pending intents of different
        // entities distinct, and FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        // Android requires FLAG_IMMUTABLE or FLAG_MUTABLE for apps targeting API 31 and above.
        PendingIntent tapPending = PendingIntent.getBroadcast(context, notification_id, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The root layout of the custom view is the tap target; the builder sets no content intent
        // of its own.
        remoteViews.setOnClickPendingIntent(R.id.layout_main, tapPending);

        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(notification_id, notification);
        }
    }

    /**
     * Formats the current time in the device's default locale as year-month-day followed by
     * 24-hour hours:minutes:seconds.
     */
    private String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

    @Override
    public void onNotificationsCountTaskStarted() {

    }

    @Override
    public void onNotificationsCountTaskProgress() {

    }

    @Override
    public void onNotificationsCountTaskCompleted(MizeResponse response) {
        try {
            // Only a SUCCESS status with a non-negative total updates anything, so a total of 0
            // still sets the badge text to "0".
            if(response!=null && response.getMeta()!=null && response.getMeta().getStatus()!=null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && response.getMeta().getTotalRecords()!=null && response.getMeta().getTotalRecords() >=0 )
            {
                //if notification badge can be vissible in menu, then only open else badge will be always null in ChannelConnectActivity()
                if(ChannelConnectActivity.getInstance().txt_notification_badge!=null)
                {
                    // The badge text, the count cached in PushNotificationHandler, the floating
                    // menu adapter and the options menu are updated together so that all of them
                    // show the same total; any exception is printed and dropped.
                    ChannelConnectActivity.getInstance().txt_notification_badge.setText(String.valueOf(response.getMeta().getTotalRecords()));
                    PushNotificationHandler.getInstance().notificationsCount = String.valueOf(response.getMeta().getTotalRecords());
                    NavigationMenuHelper.getInstance().mFloatingMenuAdapter.notifyDataSetChanged();
                    ChannelConnectActivity.getInstance().invalidateOptionsMenu();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
