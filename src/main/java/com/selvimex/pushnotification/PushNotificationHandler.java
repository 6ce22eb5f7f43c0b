/*
 * Process-wide singleton that handles push registration. It starts Urban Airship and reports its
 * channel id, saves and reads the registration id through CommonUtilities preferences, and reads
 * service URLs from the push_notification_services properties file. It also registers with Google
 * Cloud Messaging on a background AsyncTask that reports progress through a
 * GCMRegistrationListener. Its static fields hold a notifications count, a deleted count, an
 * alerts setting and delete ids that are shared across screens.
 */
package com.selvimex.pushnotification;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.selvimex.CommonUtilities;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.urbanairship.UAirship;

import java.io.InputStream;
import java.util.Properties;

public class PushNotificationHandler implements PushNotificationConstants {

    /**
     * Created eagerly when the class loads. The private constructor stores the same instance
     * again, so getInstance returns this object.
     */
    private static PushNotificationHandler pushNotificationHandler = new PushNotificationHandler();
    /**
     * Overwritten by saveGCMRegisteredID, by getGCMRegisteredID and by the InstanceID path of the
     * background task.
     */
    public String GCMRegisteredID = null;
    public static String notificationsCount=null;

    public static int deletedNotificationsCount=0;
    public static String enableAlerts=null;

    /**
     * Plain static string with no synchronization. Readers get whatever was last set through
     * setDeleteIds or direct assignment.
     */
    public static String deleteIds="";

    private PushNotificationHandler() {
        PushNotificationHandler.pushNotificationHandler = this;
    }

    public  static PushNotificationHandler getInstance() {
        return PushNotificationHandler.pushNotificationHandler;
    }


    /**
     * takeOff runs before UAirship.shared() is used. The channel id is then handed to the
     * listener's success callback on the calling thread.
     */
    public void getChannelID(Application application,GCMRegistrationListener gcmRegListener){
        UAirship.takeOff(application);
        String channelID = UAirship.shared().getPushManager().getChannelId();
        gcmRegListener.OnGCMRegistrationTaskSuccess(channelID);
    }

    public static String getDeleteIds() {
        return deleteIds;
    }

    public static void setDeleteIds(String deleteIds) {
        PushNotificationHandler.deleteIds = deleteIds;
    }

    /**
     * Uses UAirship.shared() without taking off, so doTakeOff or getChannelID must already have
     * run in this process.
     */
    public String getSavedUAChannelID(){
        return UAirship.shared().getPushManager().getChannelId();
    }

    public void doTakeOff(Application application){
        UAirship.takeOff(application);
    }
    public void saveGCMRegisteredID(AppCompatActivity appDBObj, String gcmRegId) {
        GCMRegisteredID = gcmRegId;
        CommonUtilities.getInstance().savePreference(appDBObj, PUSH_NOTIFICATION_PREF,gcmRegId);
    }


    /**
     * Reloads the id from preferences and returns it when it is non-empty; an absent or empty
     * value gives null.
     */
    public String getGCMRegisteredID(AppCompatActivity appDBObj) {
        GCMRegisteredID = CommonUtilities.getInstance().getPreference(appDBObj, PUSH_NOTIFICATION_PREF);
        if (this.GCMRegisteredID != null && (!this.GCMRegisteredID.isEmpty())) {
            if (this.GCMRegisteredID.length() >= 1) {
                return this.GCMRegisteredID;
            }
        }
        return null;
    }

    /******************************************************************************************************************************************************
     ---------------------------------- Google Cloud Messaging ---------------------------------------------------------------------------
     ***********************************************************************************************************************************************************/

    public  void  RegisterWithGCM(Context context, String SENDER_ID, GCMRegistrationListener gcmRegistrationListener){
        // Registration goes ahead only when Play services report SUCCESS. Otherwise the failure
        // callback receives the ConnectionResult text and no task starts.
        int checkGooglePlayServics = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        if(checkGooglePlayServics == ConnectionResult.SUCCESS){
            GCMRegistrationTask gcmRegistrationTask = new GCMRegistrationTask(context, SENDER_ID, gcmRegistrationListener);
            gcmRegistrationTask.execute();
        }else {
            ConnectionResult errorHandler = new ConnectionResult(checkGooglePlayServics);
            gcmRegistrationListener.OnGCMRegistrationTaskFailure(errorHandler.toString());
        }
    }

    /**
     * Inner class, so doInBackground can write the outer GCMRegisteredID. Callbacks arrive in this
     * order: started on the UI thread, running on the background thread, then success with the id.
     * After an exception, the listener gets a failure call and then a success call with null,
     * because the task still completes.
     */
    private class GCMRegistrationTask extends AsyncTask<Void, Void, String> {
        GCMRegistrationListener listener;
        Context context;
        String sender_ID;

        private GCMRegistrationTask(Context context, String SENDER_ID, GCMRegistrationListener listener){
            this.listener = listener;
            this.context= context;
            sender_ID = SENDER_ID;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Called on the background thread, so the listener must not touch views here.
            listener.OnGCMRegistrationTaskRunning();
            String msg = null;
            try {
                // The feature flag selects the older GoogleCloudMessaging.register call. Otherwise
                // an InstanceID token for the GCM scope is fetched and also stored in
                // GCMRegisteredID, which the register path does not do.
                if(AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_USE_DEPRECATED_GCM_REGISTER")) {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    msg=gcm.register(sender_ID);
                }else{
                    InstanceID instanceID = InstanceID.getInstance(context);
                    GCMRegisteredID = instanceID.getToken(sender_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    msg = GCMRegisteredID;
                }
            } catch (Exception e) {
                listener.OnGCMRegistrationTaskFailure("Exception while Device Registering with GCM");
                msg = null;
            }

            return msg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.OnGCMRegistrationTaskStarted();
        }

        @Override
        protected void onPostExecute(String gcmDeviceRegistrationID) {
            super.onPostExecute(gcmDeviceRegistrationID);
            listener.OnGCMRegistrationTaskSuccess(gcmDeviceRegistrationID);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Runs instead of onPostExecute when the task is cancelled.
            listener.OnGCMRegistrationTaskFailure("Interrupted while Device is connecting to GCM..");
        }
    }

    /**
     * Loads the properties file on every call and returns the value for the key. It returns null
     * if the stream, the properties or the key is missing. For example, the key
     * PUSH_NOTIFICATION_DEVICE_DE_REGISTER gives the URL that ServerDeRegistrationManager posts
     * to.
     */
    public String getServiceProperties(AppCompatActivity appDBObject,String serviceURLKey){
        ServiceManager serviceManager = ServiceManager.getInstance();

        InputStream propertiesInputStream = serviceManager.loadPropertiesFile(appDBObject,PUSH_NOTIFICATION_SERVICE_PROPERTIES_NAME);
        if (propertiesInputStream != null) {
            Properties properties = serviceManager.getServiceProperties(propertiesInputStream);
            if (properties != null) {
                return properties.getProperty(serviceURLKey);
            }
        }

        return null;
    }
}
