/*
 * Runs the product information tasks directly against a stub server, without a screen flow, and
 * checks the responses they deliver. setUp builds a bare activity and initializes the network
 * manager from the bundled services.properties asset before any task runs. run starts a task on
 * the pool, then alternates short sleeps with idling the main looper so the completion callback
 * can fire. listener records that callback's response into one-element arrays shared with run. The
 * last test removes connectivity and checks that a task shows the app's check-connection dialog
 * instead.
 */
package com.selvimex.productinformation;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.productinformation.asynctask.ProdInfoCategoryAsyncTask;
import com.selvimex.productinformation.asynctask.ProductInformationServiccePolicyAsyncTaskPost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Looking a product up for product information: by its serial (with its service policy) and the
 * category of a model, through the app's tasks against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductLookupTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Must run before any task, since the tasks make their requests through this manager.
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Waits at most 400 rounds of 25 ms, about 10 seconds, before the assertion fails; done and
     * answer are the same arrays handed to listener, so the callback's writes are seen here.
     */
    private MizeResponse run(AsyncTaskManager task, boolean[] done, MizeResponse[] answer) throws InterruptedException {
        task.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            // Idling the main looper each round runs whatever the task has posted there, including
            // the completion callback.
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the task finished", done[0]);
        return answer[0];
    }

    /**
     * The returned listener ignores start and progress; on completion it stores the response and
     * then sets the flag, the only signal run waits for.
     */
    private AsyncTaskListener listener(final boolean[] done, final MizeResponse[] answer) {
        return new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                answer[0] = response;
                done[0] = true;
            }
        };
    }

    /**
     * Puts the given JSON as the registrationObj string in the task's bundle and returns the
     * task's response.
     */
    private MizeResponse servicePolicy(String registrationObj) throws InterruptedException {
        boolean[] done = new boolean[1];
        MizeResponse[] answer = new MizeResponse[1];
        Bundle bundle = new Bundle();
        bundle.putString("registrationObj", registrationObj);
        return run(new ProductInformationServiccePolicyAsyncTaskPost(activity, bundle, listener(done, answer)), done, answer);
    }

    @Test
    public void aProductIsFoundBySerialWithItsServicePolicyAndOwner() throws Exception {
        // The serial is sent in lower case and expected back in upper case, so the look-up is
        // checked to match regardless of case.
        MizeResponse response = servicePolicy("{\"productSerial\":{\"serialNumber\":\"tr450-000123\"}}");
        assertEquals("SUCCESS", response.getMeta().getStatus());
        // Items are serialized with Gson and reparsed as a JSONArray so fields can be read by name
        // without knowing the items' class.
        JSONObject serial = new JSONArray(new Gson().toJson(response.getItems())).getJSONObject(0);
        assertEquals("TR450-000123", serial.getString("serialNumber"));
        assertEquals("STANDARD-24M", serial.getString("servicePolicy"));
        assertEquals("Green Acres Farm", serial.getJSONObject("customer").getString("name"));
    }

    @Test
    public void anUnknownSerialIsReportedWithTheReason() throws Exception {
        // Here the serial sits at the top level of the object rather than under productSerial as
        // in the previous test.
        MizeResponse response = servicePolicy("{\"serialNumber\":\"NO-SUCH-1\"}");
        assertEquals("FAILURE", response.getMeta().getStatus());
        // The app message is round-tripped through Gson to turn whatever object form it arrived in
        // into an AppMessage.
        AppMessage message = new Gson().fromJson(new Gson().toJson(response.getMeta().getAppMessages().get(0)), AppMessage.class);
        assertEquals("No product with this serial number", message.getShortDesc());
    }

    @Test
    public void theCategoryOfAModelComesFromItsBrandOnly() throws Exception {
        boolean[] done = new boolean[1];
        MizeResponse[] answer = new MizeResponse[1];
        Bundle bundle = new Bundle();
        bundle.putString("model", "TR-450");
        bundle.putString("brandCode", "FIELDLINE");
        MizeResponse response = run(new ProdInfoCategoryAsyncTask(activity, bundle, listener(done, answer)), done, answer);
        assertEquals("SUCCESS", response.getMeta().getStatus());
        JSONArray items = new JSONArray(new Gson().toJson(response.getItems()));
        assertEquals(1, items.length());
        assertEquals("TRACTOR", items.getJSONObject(0).getJSONObject("productCategory").getString("categoryCode"));

        // The flag is reset and the same arrays reused, so run waits for the second task rather
        // than returning at once on the first one's flag.
        done[0] = false;
        // Same model under another brand: the second task must return no items, so the category
        // look-up is filtered by brand.
        bundle.putString("brandCode", "OTHER");
        response = run(new ProdInfoCategoryAsyncTask(activity, bundle, listener(done, answer)), done, answer);
        assertEquals(0, response.getItems().size());
    }

    @Test
    public void aLookupOfflineAsksToCheckTheConnection() {
        // A null active network info makes the device report no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The shared utility's dialog state is cleared so a dialog left from an earlier test
        // cannot affect whether this one is shown.
        CommonUtilities.getInstance().isDialogShowed = false;
        CommonUtilities.getInstance().dialog = null;
        // Started with execute and not through run: no response is awaited, only the dialog is
        // checked.
        new ProdInfoCategoryAsyncTask(activity, new Bundle(), listener(new boolean[1], new MizeResponse[1])).execute();
        ShadowLooper.idleMainLooper();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown != null && shown.isShowing());
        // Compared with the localized string the app itself supplies, so the check holds whatever
        // that text is.
        assertEquals(LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), shadowOf(shown).getMessage().toString());
    }
}
