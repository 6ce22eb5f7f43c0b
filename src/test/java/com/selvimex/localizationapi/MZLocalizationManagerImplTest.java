/*
 * Calls the localization manager against the stub server and shows that its answers follow the
 * session. Before any sign-in, label requests come back in English. After a sign-in request goes
 * through the same ServiceManager, the same manager returns German labels, messages and catalog
 * entries. The order of calls therefore matters: the English checks must run before the sign-in.
 * Each response's items are turned into JSON so the test can read fields by name, whatever Java
 * type Gson gave them.
 */
package com.selvimex.localizationapi;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MZLocalizationManagerImplTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // A throwaway activity supplies the assets holding services.properties and a context for
        // the network manager, which every manager call below depends on.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static JSONArray items(MizeResponse response) throws Exception {
        // Serializes the untyped items with Gson and parses them back as a JSONArray, so the tests
        // can use getJSONObject and getString on them.
        return new JSONArray(new Gson().toJson(response.getItems()));
    }

    @Test
    public void labelsMessagesAndCatalogsComeInTheSignedInUsersLanguageForTheCodesAsked() throws Exception {
        MZLocalizationManager manager = MZLocalizationManagerImpl.getMZLocalizationManager();
        // Asks for two codes with no one signed in and expects both back, the first as "Home".
        JSONArray english = items(manager.getLocalizationLabels("{\"code\":\"labels\",\"applicationLabels\":[{\"code\":\"LABEL_HOME\"},{\"code\":\"LABEL_LOGOUT\"}]}"));
        assertEquals(2, english.length());
        assertEquals("Home", english.getJSONObject(0).getString("name"));

        // The response is ignored; only the session this sign-in sets up matters, and that session
        // is what switches the following answers to German.
        ServiceManager.getInstance().getNetworkResponse("/signin", "POST", null, "{\"loginId\":\"tech2@example.com\",\"password\":\"Tech#2026\"}");
        JSONArray german = items(manager.getLocalizationLabels("{\"code\":\"labels\",\"applicationLabels\":[{\"code\":\"LABEL_LOGOUT\"}]}"));
        assertEquals(1, german.length());
        assertEquals("Abmelden", german.getJSONObject(0).getString("name"));
        assertEquals("Sie haben keine Benachrichtigungen", items(manager.getLocalizationMessages(
                "{\"code\":\"messages\",\"appMessages\":[{\"code\":\"MSG_NO_NOTIFICATIONS\"}]}")).getJSONObject(0).getString("shortDesc"));

        // Catalog requests take a typed list of catalog names, built here from JSON with Gson; the
        // first entry of the "Region" catalog must be "Nord".
        CatalogNamesArray regions = new Gson().fromJson("{\"catalogNames\":[{\"catalogName\":\"Region\"}]}", CatalogNamesArray.class);
        assertEquals(Collections.singletonList("Nord"),
                Collections.singletonList(items(manager.getCatalogs(regions)).getJSONObject(0).getJSONArray("catalogEntryCaches").getJSONObject(0).getString("entryName")));
    }
}
