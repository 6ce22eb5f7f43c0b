package com.selvimex.support;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.logintask.LoginTask;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.asynctaskpost.SupportRequestSaveAsyncTaskPost;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.support.fragment.SupportViewFragment;
import com.selvimex.support.fragment.SupportWorkQueueFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The support jobs against the server stand-in: the work queue, a request created (saved, then
 * submitted) and the request opened for viewing.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportRequestJobsTest {
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
        final boolean[] signedIn = new boolean[1];
        Bundle data = new Bundle();
        data.putString("loginId", "dealer1@example.com");
        data.putString("password", "Dealer#2026");
        new LoginTask(response -> signedIn[0] = true).onDoLogin(activity, data);
        waitFor(signedIn);
        SupportSpecs.getInstance().activityInstance = activity;
        SupportSpecs.getInstance().initCommonFeatures(0);
        SupportConstants.isMyIncidentsSlected = false;
    }

    @After
    public void tearDown() {
        SupportConstants.isMyIncidentsSlected = false;
        if (server != null) server.stop();
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done[0]);
    }

    private List<String> workQueueRows() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SupportWorkQueueFragment fragment = new SupportWorkQueueFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.support_wq_list);
        TextView empty = (TextView) fragment.getView().findViewById(R.id.support_wq_empty);
        for (int i = 0; i < 400 && list.getAdapter().getCount() == 0 && empty.getText().length() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        Collections.sort(rows);
        return rows;
    }

    private MizeResponse save(ServiceEntity entity) throws InterruptedException {
        final MizeResponse[] answer = new MizeResponse[1];
        final boolean[] done = new boolean[1];
        Bundle bundle = new Bundle();
        bundle.putString("serviceEntityObj", new Gson().toJson(entity));
        new SupportRequestSaveAsyncTaskPost(activity, bundle, new AsyncTaskListener() {
            public void OnTaskStarted() { }
            public void OnTaskInProgress(int progress) { }
            public void OnTaskCompleted(MizeResponse response) {
                answer[0] = response;
                done[0] = true;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(done);
        return answer[0];
    }

    private static ServiceEntity first(MizeResponse response) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(response.getItems().get(0)), ServiceEntity.class);
    }

    @Test
    public void theWorkQueueListsTheRequestsAndMyIncidentsOnlyTheUsersOwn() throws Exception {
        assertEquals("[SR-6001  Open  SupportRequest, SR-6002  Resolved  SupportRequest]", workQueueRows().toString());
        SupportConstants.isMyIncidentsSlected = true;
        CommonUtilities.getInstance().savePreference(activity, "USER_NAME", "dealer1@example.com");
        assertEquals("[SR-6001  Open  SupportRequest]", workQueueRows().toString());
    }

    @Test
    public void aRequestIsSavedAsDraftThenSubmittedOnlyWithItsComplaintAndProduct() throws Exception {
        ServiceEntity entity = new ServiceEntity();
        entity.setEntityCategory("SupportRequest");
        entity.setEntityStatus("Draft");
        ServiceEntityRequest request = new ServiceEntityRequest();
        List<ServiceEntityRequest> requests = new ArrayList<>();
        requests.add(request);
        entity.setServiceRequests(requests);

        ServiceEntity draft = first(save(entity));
        assertNotNull(draft.getEntityCode());
        assertEquals("Draft", draft.getEntityStatus());

        draft.setEntityStatus("New");
        MizeResponse refused = save(draft);
        assertEquals("FAILURE", refused.getMeta().getStatus());
        assertEquals("The complaint description is required", refused.getMeta().getAppMessages().get(0).getShortDesc());

        draft.getServiceRequests().get(0).setComplaintDescription("Loader drifts down");
        ServiceEntityRequestProduct product = new ServiceEntityRequestProduct();
        product.setSerialNumber("T550-00871");
        List<ServiceEntityRequestProduct> products = new ArrayList<>();
        products.add(product);
        draft.getServiceRequests().get(0).setProduct(products);
        ServiceEntity submitted = first(save(draft));
        assertEquals(draft.getEntityCode(), submitted.getEntityCode());
        assertEquals("Open", submitted.getEntityStatus());
    }

    @Test
    public void aRequestOpenedForViewingIsReadFromTheServerAndShowsItsSummary() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("master_EntityCode", "SR-6002");
        Intent intent = new Intent(activity, SupportViewActivity.class).putExtra("supViewBundle", bundle);
        SupportViewActivity view = Robolectric.buildActivity(SupportViewActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && !(view.getSupportFragmentManager().findFragmentById(R.id.content_frame_view_support) instanceof SupportViewFragment); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("SR-6002", SupportProductDetails.getInstance().getServiceEntity().getEntityCode());
        assertTrue(view.getSupportFragmentManager().findFragmentById(R.id.content_frame_view_support) instanceof SupportViewFragment);
        assertEquals("SR-6002", SupportViewActivity.text_actionbar_Record_id.getText().toString());
    }
}
