/*
 * Signs in with LoginTask in setUp, then calls ContactHandler.getBusinessEntityName with a dealer
 * code and reads what the listener receives. Only the MizeResponse callback sets done, while the
 * BusinessEntity callback just keeps the entity, so the wait ends on the response. The tests
 * expect a known code to yield its named entity, and an unknown code to give a SUCCESS response
 * with no entity.
 */
package com.selvimex.contact;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.businessentity.BusinessEntityListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactHandlerTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
        // A one-element array lets the lambda set the flag that waitFor polls.
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        new LoginTask(response -> signedIn[0] = true).onDoLogin(activity, data);
        waitFor(signedIn);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Polls at most 400 times at 25 ms, about ten seconds, idling the main looper on each pass. On
     * timeout it returns without failing.
     */
    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static final class Listener implements BusinessEntityListener {
        MizeResponse response;
        BusinessEntity entity;
        final boolean[] done = new boolean[1];

        @Override
        public void onBusinessEntityTaskCompleted(MizeResponse response) {
            this.response = response;
            done[0] = true;
        }

        @Override
        public void onBusinessEntityTaskCompleted(BusinessEntity businessEntity) {
            entity = businessEntity;
        }
    }

    private Listener lookUp(String code) throws InterruptedException {
        Listener listener = new Listener();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("typeCode", "dealer");
        ContactHandler.getInstance().getBusinessEntityName(activity, args, listener);
        waitFor(listener.done);
        return listener;
    }

    @Test
    public void aDealersCodeGivesItsBusinessEntity() throws Exception {
        Listener listener = lookUp("D200");
        assertNotNull(listener.entity);
        assertEquals("D200", listener.entity.getCode());
        assertEquals("Valley Farm Equipment", listener.entity.getName());
    }

    @Test
    public void anUnknownCodeAnswersWithoutAnEntity() throws Exception {
        Listener listener = lookUp("D999");
        // A true done shows the response callback ran, so the null entity is not the result of a
        // timeout.
        assertTrue(listener.done[0]);
        assertEquals("SUCCESS", listener.response.getMeta().getStatus());
        assertNull(listener.entity);
    }
}
