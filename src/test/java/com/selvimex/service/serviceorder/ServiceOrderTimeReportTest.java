/*
 * Opens the service order time screen through a subclass that creates its options menu during
 * onCreate, waits for the report list to get an adapter, and checks its rows. Each test passes the
 * same technician and order in the intent and differs only in ENTITY_NAME and REPORT_TYPE.
 */
package com.selvimex.service.serviceorder;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.activity.ServiceOrderTimeGSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTimeReportTest {
    private StubServer server;

    /**
     * The screen with its options menu made right after onCreate, as a device makes it on the
     * first frame, before the report's answer can arrive (Robolectric draws no frame here).
     */
    public static class WithMenuCreatedActivity extends ServiceOrderTimeGSActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // RoboMenu is Robolectric's in-memory menu, so the call needs no toolbar or drawn
            // frame.
            onCreateOptionsMenu(new RoboMenu(this));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The network manager is set up from the application's services.properties asset before
        // any screen is built.
        NetworkFactory.getNetworkManager().init(RuntimeEnvironment.getApplication().getAssets().open("services.properties"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private ListAdapter report(String entityName, String reportType) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithMenuCreatedActivity.class);
        intent.putExtra("TECH_NAME", "Sam");
        intent.putExtra("TECH_USER_ID", "101");
        intent.putExtra("ENTITY_ID", "SO-5001");
        intent.putExtra("ENTITY_NAME", entityName);
        intent.putExtra("REPORT_TYPE", reportType);
        // setup() takes the screen through create, start and resume, so onCreate and the menu call
        // above have run before polling starts.
        ActivityController<WithMenuCreatedActivity> controller = Robolectric.buildActivity(WithMenuCreatedActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.timeDetailsListView);
        // The adapter appears once the report is shown, so the loop sleeps 25 ms and runs the main
        // looper up to 400 times, about ten seconds.
        for (int i = 0; i < 400 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no report shown", list.getAdapter());
        // The order number shown is the ENTITY_ID from the intent.
        assertEquals("SO-5001", ((TextView) controller.get().findViewById(R.id.soNumTxt)).getText().toString());
        return list.getAdapter();
    }

    @Test
    public void theTechniciansTimeOnTheOrderIsListedByActivity() throws Exception {
        ListAdapter rows = report("TechnicianActivityHistory", "Time Reported");
        assertEquals(2, rows.getCount());
        TextView first = (TextView) rows.getView(0, null, null).findViewById(android.R.id.text1);
        TextView firstTime = (TextView) rows.getView(0, null, null).findViewById(android.R.id.text2);
        assertEquals("Travel", first.getText().toString());
        // Each row's second line reads start - end and then the span: 08:00 to 08:45 gives 0h 45m.
        assertEquals("12/03/2026 08:00 - 12/03/2026 08:45  0h 45m", firstTime.getText().toString());
    }

    @Test
    public void theAttendanceReportModeListsOnlyAttendanceReports() throws Exception {
        // The attendance mode lists one row where the time mode lists two for the same order.
        ListAdapter rows = report("AttendanceReportUser", "Attendance Report");
        assertEquals(1, rows.getCount());
    }
}
