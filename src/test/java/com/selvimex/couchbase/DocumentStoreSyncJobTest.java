package com.selvimex.couchbase;

import com.couchbase.lite.Database;
import com.selvimex.SignedInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Signed in, home creates the user's document store on the server and syncs it: the server's documents come down, the device's go up. */
@RunWith(RobolectricTestRunner.class)
public class DocumentStoreSyncJobTest {
    private static final String DB = "cc_dealer1examplecom_7_dlr__north_danadealer";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theServersDocumentsComeDownAndTheDevicesGoUp() throws Exception {
        Map<String, Object> bulletin = new LinkedHashMap<>();
        bulletin.put("_id", "SB-100");
        bulletin.put("_rev", "1-aa");
        bulletin.put("type", "ServiceBulletin");
        bulletin.put("title", "Hydraulic pump recall");
        server.store.put("couchdb_" + DB, "_id", bulletin);

        SignedInApp app = SignedInApp.signIn("dealer1@example.com", "Dealer#2026");
        assertNotNull(server.store.first("couchdb_databases", "name", DB));
        Database db = CouchbaseHandler.getInstance().getCouchDatabase();
        assertEquals(DB, db.getName());
        assertEquals("Hydraulic pump recall", db.getDocument("SB-100").getProperty("title"));

        Map<String, Object> form = new LinkedHashMap<>();
        form.put("type", "PDI");
        form.put("SyncReady", true);
        String id = new CouchDBManager().createDocument(app.top(), db, form).getId();
        app.click("txt_notification_bell");
        app.top().onBackPressed();
        app.settle(500);
        assertEquals("PDI", server.store.first("couchdb_" + DB, "_id", id).get("type"));
    }
}
