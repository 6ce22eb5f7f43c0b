/*
 * Runs the two look-up tasks of the new inspection screens on their own against the StubServer,
 * and reads each broadcast answer as the screens' receivers do. setUp initialises the network
 * manager from the app's services.properties before any task runs. run registers a receiver for
 * the answer's action, starts the task, and pumps the main looper until the answer arrives. The
 * serial tests send a body built by lookUp; the forms test sends an inspection carrying only the
 * product category.
 */
package com.selvimex.pdi.agco.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.common.Meta;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.web.InspectionFormsAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The look-ups of the new inspection screens, as their receivers read them: the product of a
 * serial, and the forms that apply to the product's category.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInspectionLookUpsTest {
    private StubServer server;
    private AppCompatActivity activity;
    /**
     * Set by run's receiver and reset to null at each call; run's polling loop waits on it.
     */
    private Intent answer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Done in setUp so each test's tasks start with the manager initialised from the app's own
        // services.properties.
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        // Guarded because StubServer.start may have thrown in setUp, leaving server null.
        if (server != null) server.stop();
    }

    /** Runs the task as the screens do and waits for the answer they are registered for. */
    private Intent run(MizeAsyncTask task, String action) throws InterruptedException {
        // Reset so an answer from an earlier call cannot end this call's wait.
        answer = null;
        // Registered before the task starts, so an answer that arrives quickly is not missed.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer = intent;
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        // Run on the task pool rather than inline, so this thread stays free to pump the main
        // looper where the receiver is called.
        task.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
        // At most 400 rounds of 25 ms, about 10 seconds; each round idles the main looper so any
        // queued broadcast reaches the receiver.
        for (int i = 0; i < 400 && answer == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // If the time ran out, fails with the action named.
        assertNotNull("no answer for " + action, answer);
        return answer;
    }

    private static String lookUp(String serial) {
        // The model is empty and the category null, so the serial alone identifies the product.
        return "{\"inspectionType\":\"PDI\",\"inspectionEquipments\":[{\"equipmentSerial\":\"" + serial
                + "\",\"equipmentModel\":\"\",\"equipmentBrand\":\"AGCO\",\"equipmentCategory\":null}]}";
    }

    @Test
    public void aKnownSerialGivesItsProductAndWhereItWasMade() throws Exception {
        Intent intent = run(new GetModelAsyncTaskPost(activity, lookUp("AGT1000001")), "com.selvimex.pdi.get_model_others_return_intent");

        assertTrue(intent.getBooleanExtra("com.selvimex.pdi.get_model_others_success_value", false));
        String result = intent.getStringExtra("com.selvimex.pdi.get_model_others_return_object");
        // read as AgcoInspectionInfoFragment.updateData reads it
        ModelDomain[] models = new Gson().fromJson(new JSONObject(result).get("items").toString(), ModelDomain[].class);
        // The first model's first equipment carries the product; an empty items array would fail
        // here with an index error.
        assertEquals("MF 5711", models[0].getInspectionEquipments()[0].getEquipmentModel());
        assertEquals("Unregistered", models[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
        // The extn03 extension holds the location code BVS, while getMfgLocationName gives its
        // name.
        assertEquals("BVS", models[0].getInspectionEquipments()[0].getExtension().getExtn03Value());
        assertEquals("Beauvais", models[0].getMfgLocationName());
    }

    @Test
    public void anUnknownSerialComesBackWithTheMessageTheMissingSerialBannerReads() throws Exception {
        Intent intent = run(new GetModelAsyncTaskPost(activity, lookUp("NOPE-42")), "com.selvimex.pdi.get_model_others_return_intent");

        String result = intent.getStringExtra("com.selvimex.pdi.get_model_others_return_object");
        // read as AgcoInspectionInfoFragment.enableDisableOFMissingSerialErrorMsg reads it
        Meta meta = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);
        assertEquals("INVALID_PRODUCT_SERIAL", meta.getAppMessages().get(0).getCode());
        // An unknown serial still comes back with an items array, just empty, alongside the
        // message in meta.
        assertEquals(0, new JSONObject(result).getJSONArray("items").length());
    }

    @Test
    public void onlyTheFormsOfTheProductsCategoryApply() throws Exception {
        // Only the COMBINE category is given, so any tractor form in the answer would mean the
        // forms were not filtered by category.
        String inspection = "{\"inspectionType\":\"PDI\",\"formCategory\":\"PDI\",\"inspectionEquipments\":[{\"equipmentCategory\":\"COMBINE\"}]}";
        Intent intent = run(new InspectionFormsAsyncTaskPost(activity, inspection), "com.selvimex.pdi.get_inspection_forms_return_intent");

        assertTrue(intent.getBooleanExtra("com.selvimex.pdi.get_inspection_forms_success_value", false));
        JSONArray forms = new JSONArray(intent.getStringExtra("com.selvimex.pdi.get_inspection_forms_return_object"));
        // Exactly one form comes back, and the check below also rules out the tractor form
        // appearing anywhere in the answer.
        assertEquals(1, forms.length());
        assertEquals("PDI-COMBINE", forms.getJSONObject(0).getString("formCode"));
        assertFalse(forms.toString().contains("PDI-TRACTOR"));
    }
}
