/*
 * Tracks whether the device is online and over which kind of network, and when connectivity
 * returns while the app is visible, uploads inspection forms that were created offline and may
 * then start auto sync. One static receiver, registered on MainActivity, handles both connectivity
 * changes and the reply to each upload. All batch progress lives in static fields shared by the
 * receiver, handelSaveForm and displaySyncStatus. A batch counts the forms marked ready, posts
 * each on the thread pool, and replies advance a shared index until it equals that count, when a
 * summary dialog is shown and the counters reset.
 */
package com.selvimex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.formtemplate.InspectionFormTemplate;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.DownloadListAdapter;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkDetector {

    /**
     * Set from ConnectionManager at registration, then rewritten with isWifi and
     * isCellularSelected on each connectivity broadcast, so at most one of those two is true and
     * both are false when offline.
     */
    public static boolean isOnline;
    public static boolean isCellularSelected = false;
    public static boolean isWifi = false;
    protected static Logger logger = LoggerFactory.getLogger(NetworkDetector.class);
    private static AppCompatActivity mActivity;
    public static String OFFLINE_NEW_INSPECTION_SYNC = "offline_new_inspection_sync";
    protected static DownloadListAdapter adapter;
    /**
     * Stays true until the first connectivity broadcast has been handled; that broadcast neither
     * uploads offline forms nor starts auto sync.
     */
    public static boolean isFirstTimeAppLaunch = true;
    private static ArrayList<InspectionFormTemplate> offlineInspFormList;
    /**
     * Number of upload replies handled in the current batch; the summary is shown when it reaches
     * readyToSyncRecordsCount.
     */
    private static int offlineInspectionSyncIndex=0;
    private static String inspection_id_after_sync;
    /**
     * Null until the first batch starts, which the error path of handelSaveForm checks.
     */
    private static ArrayList<String> temporaryIdArray;
    /**
     * Temporary id of each uploaded form mapped to the server id it received, or to an empty
     * string when its upload failed; emptied once the summary is shown.
     */
    private static HashMap<String,String> syncStatusDisplayMap= new HashMap<String, String>();
    /**
     * Forms in the current batch; a non-zero value means the batch is still waiting for replies,
     * and it keeps a new connectivity broadcast from starting another.
     */
    private static int readyToSyncRecordsCount=0;
    public static boolean isReceiverRegistered = false;

    /**
     * Stores the activity and takes the first online reading, then registers the receiver on
     * MainActivity's instance.
     */
    public static void registerNetworkDetector(AppCompatActivity activity) {
        mActivity = activity;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        isOnline = connectionManager.isInternetAvailable(mActivity);
        registerBroadcastReceiver();
    }

    private static void registerBroadcastReceiver() {
           // The same receiver is registered once per action, so onReceive has to tell the two
           // actions apart.
           MainActivity.getInstance().registerReceiver(broadcastReceiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            MainActivity.getInstance().registerReceiver(broadcastReceiver,new IntentFilter("com.selvimex.pdi.save_form_definition_online_return_intent"));
            isReceiverRegistered = true;
    }

    /**
     * Takes the receiver off MainActivity again (when the home screen stops); nothing happens when
     * it is not registered.
     */
    public static void unregisterSyncReceiver() {
        if (isReceiverRegistered && MainActivity.getInstance() != null) {
            try {
                // unregisterReceiver removes every filter registered for this receiver, so one
                // call undoes both registrations.
                MainActivity.getInstance().unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                logger.info("NetworkDetector receiver was not registered");
            }
        }
        // Cleared in every case, including when no MainActivity instance exists or unregistering
        // threw.
        isReceiverRegistered = false;
    }

    private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Replies to uploads started by saveOfflineNewInspection; when the success extra is
            // absent it defaults to false, which sends the reply down the failure path.
            if(intent.getAction().equals("com.selvimex.pdi.save_form_definition_online_return_intent")) {
				// The reply body and the temporary id of the form it answers travel with the intent.
				String response = intent.getStringExtra("com.selvimex.pdi.save_form_definition_online_return_object");

                boolean isSuccess = intent.getBooleanExtra("com.selvimex.pdi.save_form_definition_online_success_value",false);
                handelSaveForm(isSuccess,response,intent.getStringExtra("com.selvimex.pdi.save_form_definition_online_temporary_id"));

            }
            else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                ConnectivityManager cm =
                        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // A null active network, or any type other than Wi-Fi or mobile, falls to the
                // offline branch below.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if(activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    isOnline = true;
                    isWifi = true;
                    isCellularSelected = false;
                }
                else if(activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isOnline = true;
                    isWifi = false;
                    isCellularSelected = true;
                }
                else {
                    isOnline = false;
                    isWifi = false;
                    isCellularSelected = false;
                }

                // sync offline created inspection forms if exists
                if(isOnline) {

                    if (MyApplication.isActivityVisible() && !NetworkDetector.isFirstTimeAppLaunch) {
                        offlineInspFormList =MainActivity.getMainActivityInstance().getOfflineInspectionForms();
                        // Skips the batch when the form list is null or an earlier batch has not
                        // finished; otherwise counters and the id list are reset before counting.
                        if(offlineInspFormList!=null && readyToSyncRecordsCount==0) {
                            offlineInspectionSyncIndex=0;
                            readyToSyncRecordsCount=0;
                            temporaryIdArray = new ArrayList<>();


                            // Counting finishes before any upload starts, so the target is fixed
                            // before the first reply can arrive; three forms with statuses 1, 0, 1
                            // give a count of 2, and the summary follows the second reply.
                            for (int i=0;i<offlineInspFormList.size();i++)
                            {
                                if(offlineInspFormList.get(i).getFormReadyToSyncStatus()==1)
                                {readyToSyncRecordsCount++;}
                            }
                            for (int i=0;i<offlineInspFormList.size();i++)
                            {
                                // Every form is passed on; saveOfflineNewInspection skips those
                                // not marked ready.
                                saveOfflineNewInspection(offlineInspFormList,i);
                            }
                        }
                    }
                }

                if (isOnline && MyApplication.isActivityVisible() && !NetworkDetector.isFirstTimeAppLaunch) {
                    logger.info("AutoSync Call from NetworkDetector................");
                    // Runs whenever stored forms exist, whether or not an offline batch was
                    // started just above.
                    if(isFormsAvailableForAutoSync()) {
                        SyncHelper.syncAll(MainActivity.getInstance(), null, "auto_sync");
                    }

                }

                // Cleared only after the checks above, so the first broadcast received never
                // uploads or syncs.
                if(isFirstTimeAppLaunch){
                    isFirstTimeAppLaunch = false;
                }

                // with more than one record, the broadcast is sent after the sync status is shown
                if(readyToSyncRecordsCount<=1)
                {
                    // With a count of one the listeners are told here and displaySyncStatus does
                    // not resend, since it only broadcasts for counts above one.
                    Intent i = new Intent("com.selvimex.pdi.get_network_connectivity_return_intent");
                    MainActivity.getInstance().sendBroadcast(i);
                }

            }

        }

        private void saveOfflineNewInspection(ArrayList<InspectionFormTemplate> offlineInspFormList,int index){



            // Only forms with ready status 1 are posted, and only the first InspectionForm of the
            // template is serialised and sent.
            if(offlineInspFormList.get(index).getFormReadyToSyncStatus()==1) {

                InspectionForm[] inspForm = offlineInspFormList.get(index).getInspectionForm();
                InspectionForm registerIssueForm = inspForm[0];
                final String temporaryId = offlineInspFormList.get(index).getInspectionId();
                temporaryIdArray.add(temporaryId);
                Gson inspFormAsJson = new Gson();
                String s = inspFormAsJson.toJson(registerIssueForm);
                SaveFormDefinitionAsyncTaskPost mSaveFormDefinitionAsyncTaskPost = new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), s, NetworkDetector.OFFLINE_NEW_INSPECTION_SYNC) {
                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        // each reply goes back with the form it answers
                        sCompletedIntent.putExtra("com.selvimex.pdi.save_form_definition_online_temporary_id", temporaryId);
                    }
                };
                // The thread pool executor lets the uploads run concurrently, so replies can come
                // back in any order and the temporary id is what ties each one to its form.
                mSaveFormDefinitionAsyncTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

            }

        }
    };

    /**
     * True only while on mobile data, because the receiver never sets isWifi and
     * isCellularSelected together.
     */
    public static boolean isCellularNetworkNotificationRequired(){
        return !isWifi && isOnline && isCellularSelected;
    }
    private static void showError(String result) {
        // When the body has no messages nothing is shown; two messages with short descriptions A
        // and B give the text A, newline, B, newline.
        Meta meta = new Gson().fromJson(result, Meta.class);

        if (meta != null && meta.getAppMessages() != null) {
            String errorString = "";
            for (int i = 0; i < meta.getAppMessages().size(); i++) {
                errorString = errorString + meta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            MizeUtil.showDialog(MainActivity.getInstance(), errorString);
        }
    }

    /**
     * Each reply comes with the temporary id of the form it answers. On success, the
     * temporary id maps to the server id from items[0] and the offline copy is deleted. On
     * failure, it maps to "". When the index reaches the ready count, the summary is shown.
     */
    public static void handelSaveForm(boolean isSuccess,String responseStr,String temporaryId) {
        try {

            if (isSuccess) {
                // The server id comes from the first element of items; an empty array or a body of
                // another shape throws and lands in the catch below.
                JSONObject response = new JSONObject(responseStr);
                Gson gson = new Gson();
                InspectionForm[] inspFormDefns = gson.fromJson(response.get("items").toString(), InspectionForm[].class);
                inspection_id_after_sync = inspFormDefns[0].getId().toString();
                syncStatusDisplayMap.put(temporaryId,inspection_id_after_sync);
                // The offline copy is deleted only once a server id is known, so a failed upload
                // keeps its form for a later batch.
                MainActivity.getMainActivityInstance().deleteOfflineInspectionFormToDB(temporaryId);


            } else {
                syncStatusDisplayMap.put(temporaryId,"");
                showError(responseStr);
            }
            // Each handled reply advances the index once, success or not; with a count of 3,
            // replies one and two only record and the third shows the summary.
            offlineInspectionSyncIndex++;
            if(offlineInspectionSyncIndex==readyToSyncRecordsCount)
            {displaySyncStatus();}



        }catch (Exception e)
        {
            // A failed parse is counted only while a batch is running and still short of its
            // count, so a stray reply cannot push the index past the count.
            if(temporaryIdArray!=null && offlineInspectionSyncIndex<readyToSyncRecordsCount)
            {
                syncStatusDisplayMap.put(temporaryId,"");
                offlineInspectionSyncIndex++;
                if(offlineInspectionSyncIndex==readyToSyncRecordsCount)
                {displaySyncStatus();}
            }
        }
    }
    private static void displaySyncStatus()
    {
        // The summary is built on the UI thread because it shows a dialog; the counters are reset
        // there too, after the dialog is requested.
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String syncStatus="";
                    Iterator it = syncStatusDisplayMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry)it.next();
                        System.out.println(pair.getKey() + ", " + pair.getValue());
                        // An empty value is the failure marker set by handelSaveForm; lines follow
                        // HashMap iteration order, not the order of the replies.
                        if(pair.getValue().toString().length()==0)
                        {
                            syncStatus+=pair.getKey() + " failed to sync \n";
                        }
                        else{
                            syncStatus+=pair.getKey() + "  synced to  " + pair.getValue()+"\n";
                        }
                    }
                    if(syncStatus.length()>0){
                        MizeUtil.showDialog(MainActivity.getInstance(),"Sync Status : \n\n"+syncStatus);}
                    // For batches of more than one form the connectivity reply broadcast waits
                    // until here, so listeners get it after the summary.
                    if (readyToSyncRecordsCount>1) {
                        Intent i = new Intent("com.selvimex.pdi.get_network_connectivity_return_intent");
                        MainActivity.getInstance().sendBroadcast(i);
                    }
                    syncStatusDisplayMap.clear();
                    // Returning this to zero is what lets the next connectivity broadcast start a
                    // new batch.
                    readyToSyncRecordsCount=0;
                    offlineInspectionSyncIndex=0;


                }catch (Exception e)
                {
                    Log.i("Exception in thread","Exception in displaySyncStatus() thread");
                }
            }
        });

        }

    public static boolean isFormsAvailableForAutoSync() {
        // True when MainActivity reports a non-null, non-empty form list.
        ArrayList forms = MainActivity.getMainActivityInstance().getForms();
        if(forms!=null && forms.size()>0)
        {
            return true;
        }
        return false;
    }
}
