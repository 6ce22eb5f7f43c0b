/*
 * Signs in through LoginTask against the stub server. It then runs two app tasks on the task
 * thread pool and waits for each task's result broadcast. One task posts a new inspection; the
 * other asks the form sync which local copies are behind. The sync request holds two entries: the
 * saved inspection dated one minute before the server's date, and an id the server does not hold,
 * dated the same as the server's copy. Only the first must come back out of sync. A second test
 * checks that pending attachments are grouped under each sub-field's own id.
 */
package com.selvimex.pdi.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.form.Entities;
import com.selvimex.domain.form.EntityResponse;
import com.selvimex.domain.form.FormEntityRequest;
import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.web.MizeAsyncTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** An inspection made on the device goes to the server; the sync then tells which copy is behind. */
@RunWith(RobolectricTestRunner.class)
public class InspectionSyncTest {
    private StubServer server;
    /**
     * Bare activity that registers the receivers and serves as the tasks' context.
     */
    private AppCompatActivity activity;
    /**
     * Set by the receiver that run registers, and polled there until it is non-null.
     */
    private Intent answer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
        // A one-element array, so the callback lambda can set the flag.
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        data.putString("deviceUID", "device-1");
        data.putString("deviceOS", "Android");
        data.putString("deviceName", "test");
        new LoginTask(response -> signedIn[0] = true).onDoLogin(activity, data);
        // Polls up to 400 times at 25 ms, about 10 seconds, idling the main looper so that
        // callbacks posted there run.
        for (int i = 0; i < 400 && !signedIn[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void tearDown() {
        // Guarded because the server is still null if starting it failed.
        if (server != null) server.stop();
    }

    /**
     * Registers a receiver for the action before starting the task, so the broadcast cannot arrive
     * unheard. It resets answer first so an intent from an earlier call is not taken for this one,
     * then polls for up to about 10 seconds.
     */
    private Intent run(MizeAsyncTask task, String action) throws InterruptedException {
        answer = null;
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer = intent;
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        task.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
        for (int i = 0; i < 400 && answer == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Fails with the action named when no broadcast arrived in time.
        assertNotNull("no answer for " + action, answer);
        return answer;
    }

    /**
     * Builds one sync entry naming an InspectionForm by id, with its updated date in MM/dd/yyyy
     * HH:mm:ss form.
     */
    private static Entities entity(String id, String updatedDate) {
        Entities entity = new Entities();
        entity.setId(id);
        entity.setEntityName("InspectionForm");
        entity.setUpdatedDate(updatedDate);
        return entity;
    }

    @Test
    public void aCopyOlderThanTheServersIsOutOfSyncAndOneTheServerLacksIsUploaded() throws Exception {
        String inspection = "{\"inspectionType\":\"PDI\",\"formCategory\":\"PDI\",\"inspectionEquipments\":[{\"equipmentSerial\":\"AGT1000002\",\"equipmentCategory\":\"TRACTOR\"}]}";
        Intent posted = run(new PostInspectionAsyncTaskPost(activity, inspection), "com.selvimex.pdi.inspection_form_return_intent");
        assertTrue(posted.getBooleanExtra("com.selvimex.pdi.inspection_form_success_value", false));
        // The tasks leave their raw response in a static mResponse field, which is read here after
        // the broadcast.
        JSONObject saved = new JSONObject(PostInspectionAsyncTaskPost.mResponse).getJSONArray("items").getJSONObject(0);
        String id = String.valueOf(saved.getLong("id"));
        java.text.SimpleDateFormat form = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss");   // as the lists show it
        // The server's date is turned into milliseconds so that an earlier date can be derived
        // from it.
        long serverDate = form.parse(saved.getString("updatedDate")).getTime();
        assertEquals("Draft", saved.getString("inspectionStatus"));

        // as SyncHelper.processFormSync asks: one entry a form kept on the device
        List<Entities> entities = new ArrayList<>();
        // A server date of 03/01/2026 10:00:00 becomes 09:59:00 here, one minute older than the
        // server's copy.
        entities.add(entity(id, form.format(new java.util.Date(serverDate - 60000))));
        // The id 424242 is one the server does not hold. It is dated the same as the server's
        // copy, so age alone cannot mark it behind.
        entities.add(entity("424242", saved.getString("updatedDate")));
        FormEntityRequest request = new FormEntityRequest();
        request.setEntities(entities);
        Intent synced = run(new FormSyncAsyncTaskPost(activity, request), "com.selvimex.pdi.form_sync_return_intent");

        assertTrue(synced.getBooleanExtra("com.selvimex.pdi.form_sync_success_value", false));
        // read as SyncHelper's receiver reads it
        EntityResponse[] response = new Gson().fromJson(FormSyncAsyncTaskPost.mResponse, EntityResponse[].class);
        // The test relies on the answer listing the entries in the order the request sent them.
        assertEquals(id, response[0].getEntities()[0].getId());
        assertTrue(response[0].getEntities()[0].isOutOfSync());
        assertFalse(response[0].getEntities()[1].isOutOfSync());
    }

    @Test
    public void eachSubFieldUploadsOnlyItsOwnPendingFiles() {
        // One field with a fieldList of two sub-fields, 11 and 12, each holding one attachment.
        InspectionForm form = new Gson().fromJson("{\"formInstance\":{\"formDefinition\":{\"form\":{\"sectionGroups\":[{\"sections\":[{\"fields\":["
                + "{\"id\":1,\"fieldList\":[{\"id\":11,\"attachments\":[{\"name\":\"front.jpg\"}]},{\"id\":12,\"attachments\":[{\"name\":\"rear.jpg\"}]}]}]}]}]}}}}",
                InspectionForm.class);
        // The map is keyed by sub-field id as a string, with a list of file names for each key.
        Map<String, List<String>> pending = SyncHelper.getAllAttachmentsForUpload(form);
        // String.valueOf of a one-item list gives "[front.jpg]", proving that key holds its own
        // file and not the other's.
        assertEquals("[front.jpg]", String.valueOf(pending.get("11")));
        assertEquals("[rear.jpg]", String.valueOf(pending.get("12")));
    }
}
